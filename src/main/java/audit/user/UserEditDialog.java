/*
 * Lets the user enter or change a login and a password with confirmation, reading and writing the
 * form object held by the base dialog. The panel is built from the form's current login and
 * password, and the title shows new or edit depending on whether the form id is -1. OK validates
 * the input and, only if it passes, writes the login and password back into the form and closes.
 * Cancel closes without touching the form, so a new user keeps id -1 after Cancel and gets 0 after
 * OK.
 */
package audit.user;

import brisafen.Parameters;
import brisafen.Utf8ResourceBundle;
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
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UserEditDialog extends BaseEditDialog {
	private static final long serialVersionUID = -3720438461948709217L;

	protected final int DIALOG_SIZEX = 230;
	protected final int DIALOG_SIZEY = 220;

	protected Dimension dim;
	protected ActionManager actionManager;

	ResourceBundle rb;

	protected JTextField txfLogin;
	protected JPasswordField psfPasswd;
	protected JPasswordField psfPasswdConf;
	protected JButton btnOk;
	protected JButton btnCanc;

	public UserEditDialog (JFrame parentFrame) {
		super(parentFrame);
	}

	@Override
	protected void initDialog() {
		// Size and listener are created only if they are unset, so a subclass that assigns them
		// earlier keeps its own.
		if (dim == null)
			dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);

		if (actionManager == null)
			actionManager = new ActionManager();

		setSize(dim);

		setLocationRelativeTo(null);

		setResizable(false);

		add(createMainPanel());

		// pack recomputes the window size from the layout's preferred sizes, so the fixed size set
		// above can be replaced.
		pack();
	}

	protected JPanel createMainPanel() {
		// Rows alternate between content and gaps. Labels and fields sit on the odd rows 1 to 11
		// and span four columns; the buttons sit on row 13, in columns 2 and 4.
		FormLayout tmpLayout = new FormLayout(
			"20px, " + CommonUtils.createBtnWidthLayout(2),
			"pref, 2px,"
			+ " pref, 9px,"
			+ " pref, 2px,"
			+ " pref, 9px,"
			+ " pref, 2px,"
			+ " pref, 16px,"
			+ " pref");

		JPanel tmpPanel = new JPanel(tmpLayout);
		tmpPanel.setBorder(Borders.DIALOG_BORDER);
		CellConstraints cc = new CellConstraints();

		rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);

		setTitle(((UserFrm) frm).getId() == -1 ?
			rb.getString("user.form.titleNew") : rb.getString("user.form.titleEdit"));

		JLabel lblLogin = new JLabel(rb.getString("user.form.login"));
		JLabel lblPasswd = new JLabel(rb.getString("user.form.passwd"));
		JLabel lblPasswdConf = new JLabel(rb.getString("user.form.passwdConf"));

		btnOk = new JButton(rb.getString("app.button.ok"));
		btnCanc = new JButton(rb.getString("app.button.cancel"));

		txfLogin = new JTextField(((UserFrm) frm).getLogin());
		// Both password fields start with the same stored value, so an unchanged edit passes the
		// match check.
		psfPasswd = new JPasswordField(((UserFrm) frm).getPasswd());
		psfPasswdConf = new JPasswordField(((UserFrm) frm).getPasswd());

		btnOk.addActionListener(actionManager);
		btnCanc.addActionListener(actionManager);

		tmpPanel.add(lblLogin, cc.xyw(1, 1, 4));
		tmpPanel.add(txfLogin, cc.xyw(1, 3, 4));
		tmpPanel.add(lblPasswd, cc.xyw(1, 5, 4));
		tmpPanel.add(psfPasswd, cc.xyw(1, 7, 4));
		tmpPanel.add(lblPasswdConf, cc.xyw(1, 9, 4));
		tmpPanel.add(psfPasswdConf, cc.xyw(1, 11, 4));
		tmpPanel.add(btnOk, cc.xy(2, 13));
		tmpPanel.add(btnCanc, cc.xy(4, 13));

		return tmpPanel;
	}

	protected class ActionManager implements ActionListener {
		private void btnOkClick() {
			UserFrm tmpFrm = (UserFrm) frm;

			String passwd1 = String.copyValueOf(psfPasswd.getPassword());
			String passwd2 = String.copyValueOf(psfPasswdConf.getPassword());

			if ("".equals(txfLogin.getText())) {
				new MessageBox(parentFrame).showInformBox(rb, "error.title.warning",
					"error.input.emptyLogin", "app.button.ok");
				return;
			}

			// A login already in the list is refused unless it is the one this form started with,
			// so saving an existing user without renaming it passes.
			if (tmpFrm.getLoginList().contains(txfLogin.getText())
				&& !tmpFrm.getLogin().equals(txfLogin.getText())) {
				new MessageBox(parentFrame).showInformBox(rb.getString("error.title.warning"),
					Parameters.addParams(rb.getString("error.input.dupliciteLogin"),
					txfLogin.getText()), rb.getString("app.button.ok"));
				return;
			}

			if (!passwd1.equals(passwd2)) {
				new MessageBox(parentFrame).showInformBox(rb, "error.title.warning",
					"error.login.differentPasswords", "app.button.ok");
				return;
			}

			// -1 becomes 0 to mark a confirmed new user; a positive id is left as it is.
			if (tmpFrm.getId() == -1)
				tmpFrm.setId(0);
			tmpFrm.setLogin(txfLogin.getText());
			tmpFrm.setPasswd(passwd1);

			dispose();
		}

		public void actionPerformed(ActionEvent e) {
			Object sender = e.getSource();

			if (sender.equals(btnOk))
				btnOkClick();

			if (sender.equals(btnCanc))
				dispose();
		}
	}
}
