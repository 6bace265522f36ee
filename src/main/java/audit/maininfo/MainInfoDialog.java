/*
 * Lets the user edit the database settings held in a MainInfo. The dialog casts frm to MainInfo to
 * fill a type combo box and four text fields, and on OK it writes the edited values back and marks
 * the settings initialized. Choosing HSQLDB disables the server, login and password fields and
 * shows a matching help text from the resource bundle. ActionManager handles both buttons and the
 * combo box, and Cancel closes the dialog without changing frm.
 */
package audit.maininfo;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbComboBox;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MainInfoDialog extends BaseEditDialog
{

    private static final long serialVersionUID = 4039473336098643531L;
    protected Dimension dim;
    
    protected ActionManager actionManager;
    ResourceBundle rb;
    protected DbComboBox cmbDbType;
    protected JTextField txfDbName;
    protected JTextField txfDbServer;
    protected JTextField txfDbLogin;
    protected JTextField txfDbPasswd;
    protected JTextArea txaInfo;
    protected JButton btnOk;
    protected JButton btnCanc;

    public MainInfoDialog(JFrame parentFrame)
    {
	super(parentFrame);
    }

    @Override
    protected void initDialog()
    {
	// Size and listener are created only when still null, so values set before initDialog runs are
	// kept.
	if (dim == null)
	{
	    dim = new Dimension(395, 270);
	}
	if (actionManager == null)
	{
	    actionManager = new ActionManager();
	}
	this.setSize(dim);
	this.setLocationRelativeTo(null);
	this.setResizable(false);
	this.add(createMainPanel());
	this.pack();
    }

    protected JPanel createMainPanel()
    {
	// Two fixed columns, then the button columns; rows alternate content (odd) and spacing (even),
	// so row 17 holds the buttons and rows 7 to 15 hold the info area.
	FormLayout tmpLayout = new FormLayout("160px, 25px, " + CommonUtils.createBtnWidthLayout(2), "pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 16px, pref");
	JPanel tmpPanel = new JPanel(tmpLayout);
	tmpPanel.setBorder(Borders.DIALOG_BORDER);
	CellConstraints cc = new CellConstraints();
	// The bundle is kept in rb because onCmbDbTypeChange later reads its help texts from it.
	rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
	setTitle(rb.getString("mainInfo.form.title"));
	JLabel lblDbType = new JLabel(rb.getString("mainInfo.form.dbType"));
	JLabel lblDbServer = new JLabel(rb.getString("mainInfo.form.dbServer"));
	JLabel lblDbName = new JLabel(rb.getString("mainInfo.form.dbName"));
	JLabel lblDbLogin = new JLabel(rb.getString("mainInfo.form.dbLogin"));
	JLabel lblDbPasswd = new JLabel(rb.getString("mainInfo.form.dbPasswd"));
	JLabel lblInfo = new JLabel(rb.getString("mainInfo.form.info"));
	cmbDbType = createDbTypeCBox();
	txfDbServer = new JTextField(((MainInfo) frm).getDbServer());
	txfDbName = new JTextField(((MainInfo) frm).getDbName());
	txfDbLogin = new JTextField(((MainInfo) frm).getDbLogin());
	txfDbPasswd = new JTextField(((MainInfo) frm).getDbPasswd());
	txaInfo = createInfoArea();
	btnOk = new JButton(rb.getString("app.button.ok"));
	btnCanc = new JButton(rb.getString("app.button.cancel"));
	cmbDbType.addActionListener(actionManager);
	btnOk.addActionListener(actionManager);
	btnCanc.addActionListener(actionManager);
	// Called once after all fields and rb exist, to set the initial enabled state and help text
	// for the type read from frm; calling it earlier would hit null fields.
	actionManager.onCmbDbTypeChange();
	tmpPanel.add(lblDbType, cc.xy(1, 1));
	tmpPanel.add(cmbDbType, cc.xy(1, 3));
	tmpPanel.add(lblDbServer, cc.xyw(3, 1, 3));
	tmpPanel.add(txfDbServer, cc.xyw(3, 3, 3));
	tmpPanel.add(lblDbName, cc.xyw(3, 5, 3));
	tmpPanel.add(txfDbName, cc.xyw(3, 7, 3));
	tmpPanel.add(lblDbLogin, cc.xyw(3, 9, 3));
	tmpPanel.add(txfDbLogin, cc.xyw(3, 11, 3));
	tmpPanel.add(lblDbPasswd, cc.xyw(3, 13, 3));
	tmpPanel.add(txfDbPasswd, cc.xyw(3, 15, 3));
	tmpPanel.add(lblInfo, cc.xyw(1, 5, 1));
	tmpPanel.add(new JScrollPane(txaInfo), cc.xywh(1, 7, 1, 9));
	tmpPanel.add(btnOk, cc.xy(3, 17));
	tmpPanel.add(btnCanc, cc.xy(5, 17));
	return tmpPanel;
    }

    protected DbComboBox createDbTypeCBox()
    {
	// items and idents are index-aligned: position 0 shows hsqldb with id DB_TYPE_HSQLDB, and
	// position 1 shows mysql with DB_TYPE_MYSQL.
	List<String> items = new ArrayList<String>();
	List<Integer> idents = new ArrayList<Integer>();
	items.add("hsqldb");
	items.add("mysql");
	idents.add(GlobalConstant.DB_TYPE_HSQLDB);
	idents.add(GlobalConstant.DB_TYPE_MYSQL);
	DbComboBox tmp = new DbComboBox(items, idents);
	tmp.setSelectedId(((MainInfo) frm).getDbType());
	return tmp;
    }

    protected JTextArea createInfoArea()
    {
	JTextArea tmp = new JTextArea();
	tmp.setLineWrap(true);
	tmp.setWrapStyleWord(true);
	tmp.setText("");
	return tmp;
    }

    protected class ActionManager implements ActionListener
    {

	protected void btnOkClick()
	{
	    // Text is copied as shown, even from disabled fields, so HSQLDB settings keep whatever
	    // server, login and password the fields held.
	    MainInfo info = (MainInfo) frm;
	    info.setDbType((Integer) cmbDbType.getSelectedId());
	    info.setDbServer(txfDbServer.getText());
	    info.setDbName(txfDbName.getText());
	    info.setDbLogin(txfDbLogin.getText());
	    info.setDbPasswd(txfDbPasswd.getText());
	    info.setInitialized(true);
	    MainInfoDialog.this.dispose();
	}

	protected void onCmbDbTypeChange()
	{
	    // Any id other than DB_TYPE_HSQLDB takes the second branch and enables the fields.
	    if ((Integer) cmbDbType.getSelectedId() == GlobalConstant.DB_TYPE_HSQLDB)
	    {
		txfDbServer.setEnabled(false);
		txfDbLogin.setEnabled(false);
		txfDbPasswd.setEnabled(false);
		txaInfo.setText(rb.getString("mainInfo.form.hInfo"));
	    } else
	    {
		txfDbServer.setEnabled(true);
		txfDbLogin.setEnabled(true);
		txfDbPasswd.setEnabled(true);
		txaInfo.setText(rb.getString("mainInfo.form.mInfo"));
	    }
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	    // The three checks are independent; each compares the event source with one component.
	    Object sender = e.getSource();
	    if (sender.equals(btnOk))
	    {
		btnOkClick();
	    }
	    if (sender.equals(btnCanc))
	    {
		MainInfoDialog.this.dispose();
	    }
	    if (sender.equals(cmbDbType))
	    {
		onCmbDbTypeChange();
	    }
	}

    }

}
