package audit.user;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbComboBox;
import brisafen.swing.MessageBox;

import audit.common.CommonUtils;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Modal login dialog that edits the passed UserFrm and returns it once the dialog closes.
 */
public class UserLoginDialog
	extends JDialog
{
	private static final long	serialVersionUID	= -2580998533845436725L;
	
	// размер окна логина
	protected final int 		DIALOG_SIZEX	= 302;
	protected final int			DIALOG_SIZEY	= 180;
	// размер окна 
	protected Dimension			dim;
	
	protected ResourceBundle	rb;
	// обработчик событий
	protected ActionManager	actionManager;
	// данные формы
	protected UserFrm			userFrm;
	// родительское окно
	protected JFrame			parentFrame;
	// элементы окна ввода логина 
	protected DbComboBox		cmbLogin;
	protected JPasswordField	psfPasswd;
	protected JButton			btnOk;
	protected JButton			btnNew;
	protected JButton			btnCanc;
	
	public UserLoginDialog(final JFrame parentFrame)
	{
		super(parentFrame, true);
		this.parentFrame = parentFrame;
	}
	
	/**
	 * Blocks in setVisible until the dialog is disposed, so the returned form holds whatever the
	 * buttons wrote into it.
	 */
	public UserFrm initAndShow(final UserFrm userFrm)
	{
		this.userFrm = userFrm;
		initDialog();
		setVisible(true);
		return this.userFrm;
	}
	
	protected void initDialog()
	{
		// инициализация формы
		if (dim == null)
		{
			dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);
		}
		if (actionManager == null)
		{
			actionManager = new ActionManager();
		}
		
		setSize(dim);
		setLocationRelativeTo(null);
		setResizable(false);
		
		try
		{
			add(createMainPanel());
		}
		catch (Exception e)
		{
			new MessageBox(null).showInformBox(rb, "error.title.warning", "app.button.ok", e);
		}
		
		// pack recalculates the size from the layout, replacing the fixed size set earlier.
		pack();
	}
	
	protected JPanel createMainPanel()
		throws Exception
	{
		// The image occupies column 1 of rows 1 to 8, fields span columns 3 to 5, and the buttons
		// sit in the odd columns of row 9.
		FormLayout tmpLayout = new FormLayout("76, 16px, " + CommonUtils.createBtnWidthLayout(2), "pref, 2px, pref, 9px, pref, 2px, pref, 16px, pref");
		JPanel tmpPanel = new JPanel(tmpLayout);
		tmpPanel.setBorder(Borders.DIALOG_BORDER);
		CellConstraints cc = new CellConstraints();
		
		// The bundle is loaded here, so if createMainPanel throws before this line, the error box
		// in initDialog receives a null rb.
		rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
		
		setTitle(rb.getString("user.loginForm.title"));
		JLabel lblLogin = new JLabel(rb.getString("user.loginForm.login"));
		JLabel lblPasswd = new JLabel(rb.getString("user.loginForm.passwd"));
		btnOk = new JButton(rb.getString("app.button.ok"));
		btnNew = new JButton(rb.getString("user.loginForm.new"));
		btnCanc = new JButton(rb.getString("app.button.cancel"));
		// список логинов, логины служат и идентификаторами
		cmbLogin = createLoginCBox();
		psfPasswd = new JPasswordField("");
		btnOk.addActionListener(actionManager);
		btnNew.addActionListener(actionManager);
		btnCanc.addActionListener(actionManager);
		// добавляем начинку формы
		JPanel imgPanel = new JPanel();
		imgPanel.add(new JLabel(new ImageIcon(CommonUtils.loadImage("media/keylogin.png", this))));
		tmpPanel.add(imgPanel, cc.xywh(1, 1, 1, 8));
		tmpPanel.add(lblLogin, cc.xyw(3, 1, 3));
		tmpPanel.add(cmbLogin, cc.xyw(3, 3, 3));
		tmpPanel.add(lblPasswd, cc.xyw(3, 5, 3));
		tmpPanel.add(psfPasswd, cc.xyw(3, 7, 3));
		tmpPanel.add(btnOk, cc.xy(1, 9));
		tmpPanel.add(btnNew, cc.xy(3, 9));
		tmpPanel.add(btnCanc, cc.xy(5, 9));
		return tmpPanel;
	}
	
	/**
	 * The combo uses each login as its own item id, so an item is selected by passing a login.
	 */
	protected DbComboBox createLoginCBox()
	{
		DbComboBox tmp = new DbComboBox(userFrm.getLoginList(), userFrm.getLoginList());
		// An empty login means nothing is preselected.
		if (!"".equals(userFrm.getLogin()))
		{
			tmp.setSelectedId(userFrm.getLogin());
		}
		return tmp;
	}
	
	protected class ActionManager
		implements ActionListener
	{
		private void btnOkClick()
		{
			// An id of -2 marks an existing user that was accepted through the login form; a refused
			// login gets back the -1 that a cancel leaves.
			String passwd = String.copyValueOf(psfPasswd.getPassword());
			userFrm.setId(-2);
			userFrm.setLogin((String) cmbLogin.getSelectedItem());
			userFrm.setPasswd(passwd);
			try
			{
				// The database looks the user up by login and password; with a wrong password no
				// row is found and the lookup throws.
				new UserLoginSaveAct().execute(userFrm.getPool(), userFrm);
				dispose();
			}
			catch (Exception e)
			{
				userFrm.setId(-1);
				userFrm.setPasswd("");
				new MessageBox(parentFrame).showInformBox(rb, "error.title.warning", "error.login.invalidPassword", "app.button.ok");
			}
		}
		
		private void btnNewClick()
		{
			// An id of -1 and empty fields are handed to the edit dialog as a new user.
			userFrm.setId(-1);
			userFrm.setLogin("");
			userFrm.setPasswd("");
			userFrm = (UserFrm) new UserEditDialog(parentFrame).initAndShow(userFrm);
			// The login dialog closes only when the edit dialog sets the id to 0; otherwise it
			// stays open.
			if (userFrm.getId()==0)
				dispose();
		}
		
		/**
		 * The checks are independent ifs, and each event matches at most one button.
		 */
		public void actionPerformed(final ActionEvent e)
		{
			Object sender = e.getSource();
			if (sender.equals(btnOk))
			{
				btnOkClick();
			}
			if (sender.equals(btnNew))
			{
				btnNewClick();
			}
			if (sender.equals(btnCanc))
			{
				dispose();
			}
		}
	}
}
