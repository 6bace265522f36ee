/*
 * Swing dialog for editing a pay group's name and comment, held in the inherited frm (a
 * PayGroupFrm). initDialog creates the listener and then builds the panel; createMainPanel and
 * createCommentArea read frm for the title and starting field values, so frm must be set before
 * they run. The ActionManager writes the result back into frm and closes the dialog. The id in frm
 * carries the outcome: PayGroupEditSaveAct treats -1 as cancelled, 0 as insert and any other value
 * as update.
 */
package audit.paygroup;

import brisafen.Utf8ResourceBundle;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.DialogManager;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//
// PayGroupEditDialog
// summary: Dialog okna pro editaci skupiny zuctovani
//
public class PayGroupEditDialog extends BaseEditDialog 
{
	// class constants

	private static final long serialVersionUID = 3586147911995811061L;

	// class variables

	protected final int DIALOG_SIZEX = 415;
	protected final int DIALOG_SIZEY = 170;
	protected Dimension	dim;
	protected ActionManager actionManager;
	
	// components of edit dialog
	
	protected ResourceBundle rb;
	protected JTextField	txfName;
	protected JTextArea		txaComment;
	protected JButton		btnOk;
	protected JButton		btnCanc;

	//
	// Interni trida spolecna pro vsechny akce pouzivane v dialogu
	//
	protected class ActionManager implements ActionListener 
	{
		private void btnOkClick()
		{
			PayGroupFrm	tmpFrm = (PayGroupFrm)PayGroupEditDialog.this.frm;
			
			// A new group comes from PayGroupEditAct with id -1. OK changes it to 0 so the save
			// step inserts it instead of treating it as cancelled; an existing id such as 42 is
			// kept and leads to an update.
			if ( tmpFrm.getId() == -1 ) {
				tmpFrm.setId( 0 );
			}

			tmpFrm.setName( PayGroupEditDialog.this.txfName.getText() );
			tmpFrm.setComment( PayGroupEditDialog.this.txaComment.getText() );

			PayGroupEditDialog.this.dispose();
		}
		
		private void btnCancClick()
		{
			PayGroupFrm	tmpFrm = (PayGroupFrm)PayGroupEditDialog.this.frm;
			
			// Setting -1, even for an existing group, makes PayGroupEditSaveAct skip the database
			// and return false.
			tmpFrm.setId( -1 );
			PayGroupEditDialog.this.dispose();
		}
		
		public void actionPerformed( ActionEvent e )
		{
			Object sender = e.getSource();

			// btnOk and btnCanc are the buttons created in createMainPanel, so events from any
			// other source are ignored.
			if ( sender.equals( btnOk ) ) {
				btnOkClick();
			}
			if ( sender.equals( btnCanc ) ) {
				btnCancClick();
			}
		}
	}
	
	/**
	 * Konstruktor dialogu pro editaci Skupiny zuctovani
	 * @param parentFrame
	 */
	public PayGroupEditDialog( JFrame parentFrame )
	{
		super( parentFrame );
	}
		
	/**
	 * Konstruktor dialogu pro editaci Skupiny zuctovani
	 * @param parentFrame
	 * @param manager - instance DialogManageru
	 */
	public PayGroupEditDialog( JFrame parentFrame, DialogManager manager )
	{
		super( parentFrame, manager );
	}

	/** 
	 * Inicializace vlastniho dialogu
	 */
	@Override
	protected void initDialog()
	{
		// setup dialog properties
		if ( dim == null ) {
			dim = new Dimension( DIALOG_SIZEX, DIALOG_SIZEY );
		}
		
		// setup action manager
		if ( actionManager == null ) {
			// Must exist before createMainPanel runs below, since that method registers it on both
			// buttons.
			actionManager = new ActionManager();
		}

		setSize( dim );
		setLocationRelativeTo( null );

		setResizable( false );

		add( createMainPanel() );
		
		// pack resizes the window to the layout's preferred size, so the dim applied earlier does
		// not set the final size.
		pack();
	}

	/** 
	 * Vytvoreni hlavniho panelu s ovladacimi prvky
	 */
	protected JPanel createMainPanel() 
	{
		JPanel tmpPanel;
		FormLayout tmpLayout;
		CellConstraints cc;
		JLabel lblName;
		JLabel lblComment;

		// Columns 1 and 2 are fixed, and the helper supplies the rest. The comment area spans
		// columns 3 to 5 and Cancel sits in column 5, so the helper string must yield at least
		// three columns. Rows 3 to 6 hold the text fields, and row 8 holds the buttons.
		tmpLayout 	= new FormLayout( "180px, 25px, " + CommonUtils.createBtnWidthLayout( 2 ),
									  "pref, 2px, pref, 9px, pref, 28px, 16px, pref" );
		tmpPanel	= new JPanel( tmpLayout );
		cc			= new CellConstraints();
		rb			= Utf8ResourceBundle.getBundle( GlobalConstant.RESOURCE_BUNDLE_NAME );

		tmpPanel.setBorder( Borders.DIALOG_BORDER );
		
		// Id -1 marks a group not yet stored, so it gets the new-group title; every other id gets
		// the edit title.
		setTitle( ( ( PayGroupFrm )frm ).getId() == -1 ? rb.getString( "payGroup.form.titleNew" ) : rb.getString( "payGroup.form.titleEdit" ) );

		lblName 	= new JLabel( rb.getString( "payGroup.form.name" ) );
		lblComment 	= new JLabel( rb.getString( "payGroup.form.comment" ) );
		btnOk 		= new JButton( rb.getString( "app.button.ok" ) );
		btnCanc 	= new JButton( rb.getString( "app.button.cancel" ) );
		txfName		= new JTextField( ( ( PayGroupFrm )frm ).getName() ); 
		txaComment 	= createCommentArea();
		
		// setup action listeners
		btnOk.addActionListener( actionManager );
		btnCanc.addActionListener( actionManager );
		
		// setup main panel
		tmpPanel.add( lblName,			cc.xy( 1, 1 ) );
		tmpPanel.add( txfName,			cc.xy( 1, 3 ) );
		tmpPanel.add( lblComment,		cc.xy( 3, 1 ) );
		// The scroll pane keeps long comments inside the fixed four-row span rather than growing
		// the dialog.
		tmpPanel.add( new JScrollPane( txaComment ), cc.xywh( 3, 3, 3, 4 ) );
		tmpPanel.add( btnOk,			cc.xy( 3, 8 ) );
		tmpPanel.add( btnCanc,			cc.xy( 5, 8 ) );

		return tmpPanel;
	}

	/** 
	 * Vytvoreni policka pro zaznam textu
	 * @return Objekt politka
	 */
	protected JTextArea createCommentArea()
	{
		JTextArea tmp = new JTextArea();
		
		// Wrapping at word boundaries avoids a horizontal scrollbar in the narrow column.
		tmp.setLineWrap( true );
		tmp.setWrapStyleWord( true );
		tmp.setText( ( ( PayGroupFrm )frm ).getComment() );
		return tmp;
	}
}
