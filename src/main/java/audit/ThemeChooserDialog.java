/*
 * Shows a modal dialog for choosing a theme from a combo box. The box offers a default entry plus
 * every .zip file found directly in the skin folder. initAndShow from the base class stores the
 * current value in frm and calls initDialog, which builds the panel. OK writes the chosen entry's
 * path back into frm, so initAndShow returns it; Cancel leaves frm unchanged. Both buttons dispose
 * the dialog.
 */
package audit;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbComboBox;
import brisafen.swing.MessageBox;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ThemeChooserDialog extends BaseEditDialog {
	

	private static final long serialVersionUID = -3948203083214429479L;

	protected final int DIALOG_SIZEX = 250;
	protected final int DIALOG_SIZEY = 120;

	protected Dimension dim;
	protected ActionManager actionManager;

	
	protected ResourceBundle rb;
	
	protected DbComboBox cmbTheme;
	
	protected JTable tabLibs;
	
	public ThemeChooserDialog(JFrame parentFrame) {
		super(parentFrame);
	}


	/**
	 * Runs from initAndShow before the dialog is shown. actionManager must exist before
	 * createMainPanel registers it on the buttons.
	 */
	protected void initDialog () {
		
		if(dim == null) {
			dim = new Dimension (DIALOG_SIZEX, DIALOG_SIZEY);
		}
		
		if(actionManager == null) {
			actionManager = new ActionManager();
		}
		
		setSize(dim);
		setResizable(false);
		
		// If building the panel throws, the exception is shown in a message box and the dialog is
		// disposed, so it never becomes visible.
		try {
			add(createMainPanel());
		} catch (Exception e) {
			new MessageBox(null).showInformBox(rb, "error.title.warning", "app.button.ok", e);
			dispose();
			return;
		} finally {
			pack();
			// Centered once the final size is known; a null parent centers the dialog on the
			// screen rather than over the parent frame.
			setLocationRelativeTo(null);
		}
		
	}
	
	

	/**
	 * The 50px column is followed by the button columns, so the label and the combo span four
	 * columns, and OK and Cancel sit in columns 2 and 4. The rows are: label, 2px gap, combo, 16px
	 * gap, buttons. rb is loaded here, so it stays null until this method runs.
	 */
	protected JPanel createMainPanel() throws Exception{
		FormLayout tmpLayout = new FormLayout(
                "50, " + CommonUtils.createBtnWidthLayout(2),
	            "pref, 2px, pref, 16px, pref");
		
		JPanel tmpPanel = new JPanel (tmpLayout);
		tmpPanel.setBorder(Borders.DIALOG_BORDER);
		CellConstraints cc = new CellConstraints ();
		
		//Load resource bundle
		rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
		
		setTitle(rb.getString("theme.form.title"));		
		btnOk = new JButton(rb.getString("app.button.ok"));
		btnCanc = new JButton(rb.getString("app.button.cancel"));
		
		//create and fill combobox with available data
		cmbTheme = createThemeCombo();		
		
		btnOk.addActionListener (actionManager);
		btnCanc.addActionListener(actionManager);
		
		
		tmpPanel.add(new JLabel(rb.getString("theme.form.theme")), cc.xyw(1, 1, 4));
		tmpPanel.add(cmbTheme, cc.xyw (1, 3, 4));
				
		tmpPanel.add(btnOk, cc.xy(2, 5));
		tmpPanel.add(btnCanc, cc.xy (4, 5));
	
		return tmpPanel;
	}
	
	
	/**
	 * names and paths are filled in step, so the same index describes one entry in both lists.
	 */
	protected DbComboBox createThemeCombo() {
		
		//create lists
		List<String> names = new ArrayList<String>();
		List<String> paths = new ArrayList<String>();
        
		//fill default values
		names.add("java.default.theme");
		paths.add("");
        
		//folder with skins
		File folder = new File(GlobalConstant.DEFAULT_SKIN_DIR);
		File[] listOfFiles = folder.listFiles(); 
		// listFiles returns null when the folder is missing or unreadable; the empty array then
		// leaves only the default entry.
		if (listOfFiles == null) {
			listOfFiles = new File[0];
		}

		//go through file list and fill 
		for (int i = 0; i < listOfFiles.length; i++) 
		{
			String tmp = listOfFiles[i].getName();
			if (listOfFiles[i].isFile() && tmp.endsWith(".zip")) {
				// A file "blue.zip" is shown as "blue", while paths keeps its full path.
				tmp = tmp.substring(0, tmp.lastIndexOf("."));
				names.add(tmp);
				paths.add(listOfFiles[i].getPath());
			}
		}
		
		//create combobox, fill it and select right item
		DbComboBox combo = new DbComboBox(names, paths);
		// Preselects the entry that matches the value passed to initAndShow.
		combo.setSelectedId (frm);
		
		return combo;

	}
	
	
	protected class ActionManager implements ActionListener  {
			
		/**
		 * frm must be set before dispose. Once the modal dialog closes, initAndShow resumes and
		 * returns frm.
		 */
		private void btnOkClick() {
			frm  = cmbTheme.getSelectedId();
			dispose();
		}
		
		public void actionPerformed(ActionEvent e) {
			
			Object sender = e.getSource();
			
			if (sender.equals(btnOk)) {
				btnOkClick();
			}

			// Cancel does not touch frm, so the caller gets back the value it passed in.
			if (sender.equals(btnCanc)) {
				dispose();
			}
			
		}
		
		
	}
	
	
	
	
}
