/*
 * Swing dialog that edits a PersonFrm's name, account and comment and writes them back to the form
 * on OK. createMainPanel reads the inherited frm, so it must be set before initDialog runs. The
 * form id also carries the result: OK turns -1 into 0 and keeps positive ids, while Cancel sets
 * -1. PersonEditSaveAct reads these values as create, update or do nothing.
 */
package audit.person;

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

public class PersonEditDialog extends BaseEditDialog {
	
	private static final long serialVersionUID = 4229881460427934587L;

	/**
	 * pack() at the end of initDialog resizes the window to the panel's preferred size, which
	 * replaces this starting size.
	 */
	protected final int DIALOG_SIZEX = 415;
	protected final int DIALOG_SIZEY = 175;

	protected Dimension dim;
	protected ActionManager actionManager;
	
	protected ResourceBundle rb; 
	
	protected JTextField txfName;
	protected JTextField txfAccount;
	protected JTextArea txaComment;
	
	protected JButton btnOk;
	protected JButton btnCanc;
	
	public PersonEditDialog(JFrame parentFrame) {
		super(parentFrame);
	}
	
	public PersonEditDialog(JFrame parentFrame, DialogManager manager) {
		super(parentFrame, manager);
	}

	@Override
	protected void initDialog() {
		// Values already set are kept; only missing ones get defaults.
		if (dim == null) {
			dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);			
		}
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		setSize(dim);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		setResizable(false);
		
		add(createMainPanel());
		
		pack();
	}

	protected JPanel createMainPanel() {
		// Column 1 holds the text fields, then comes a 25px gap, then the button columns. The
		// placements below use columns 3 to 5, so createBtnWidthLayout(2) must supply at least
		// three columns.
		FormLayout tmpLayout = new FormLayout(
				"180px, 25px, " + CommonUtils.createBtnWidthLayout(2), 
				"pref, 2px, pref, 9px, pref, 2px, pref, 16px, pref");
		JPanel tmpPanel = new JPanel(tmpLayout);
		tmpPanel.setBorder(Borders.DIALOG_BORDER);
		
		CellConstraints cc = new CellConstraints();
		
		rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
				
		// Id -1 marks a new person, which selects the "new" title.
		setTitle((((PersonFrm) frm).getId() == -1) ? 
				rb.getString("person.form.titleNew") 
				: rb.getString("person.form.titleEdit"));
		
		JLabel lblName = new JLabel(rb.getString("person.form.name"));
		JLabel lblAccount = new JLabel(rb.getString("person.form.account"));
		JLabel lblComment = new JLabel(rb.getString("person.form.comment"));
		
		btnOk = new JButton(rb.getString("app.button.ok"));
		btnCanc = new JButton(rb.getString("app.button.cancel"));
		
		txfName = new JTextField(((PersonFrm) frm).getName());
		txfAccount = new JTextField(((PersonFrm) frm).getAccount());
		txaComment = createCommentArea();
		
		btnOk.addActionListener(actionManager);
		btnCanc.addActionListener(actionManager);
		
		tmpPanel.add(lblName, cc.xy(1, 1));
		tmpPanel.add(txfName, cc.xy(1, 3));
		
		tmpPanel.add(lblAccount, cc.xy(1, 5));
		tmpPanel.add(txfAccount, cc.xy(1, 7));
		
		tmpPanel.add(lblComment, cc.xy(3, 1));
		// Spanning rows 3 to 7 makes the comment area as tall as both text fields and their labels
		// in column 1.
		tmpPanel.add(new JScrollPane(txaComment), cc.xywh(3, 3, 3, 5));
		
		tmpPanel.add(btnOk, cc.xy(3, 9));
		tmpPanel.add(btnCanc, cc.xy(5, 9));
		
		return tmpPanel;
	}
	
	protected JTextArea createCommentArea() {
		JTextArea tmp = new JTextArea();
		tmp.setLineWrap(true);
		tmp.setWrapStyleWord(true);
		tmp.setText(((PersonFrm) frm).getComment());
		return tmp;
	}
	
	protected class ActionManager implements ActionListener {
		private void btnOkClick() {
			PersonFrm tmpFrm = (PersonFrm) frm;
			// -1 becomes 0 so the save step creates the person; positive ids are kept so it
			// updates instead.
			if (tmpFrm.getId() == -1) {
				tmpFrm.setId(0);
			}
			tmpFrm.setName(txfName.getText());
			tmpFrm.setAccount(txfAccount.getText());
			tmpFrm.setComment(txaComment.getText());
			dispose();
		}
		
		private void btnCancClick() {
			PersonFrm tmpFrm = (PersonFrm) frm;
			// Setting -1 even for an existing person makes the save step write nothing and return
			// false.
			tmpFrm.setId(-1);
			dispose();
		}
		
		public void actionPerformed(ActionEvent e) {
			Object sender = e.getSource();
			// Events from any other source are ignored.
			if (sender.equals(btnOk)) {
				btnOkClick();
			}
			if (sender.equals(btnCanc)) {
				btnCancClick();
			}
		}
	}
}
