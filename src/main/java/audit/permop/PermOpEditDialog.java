/*
 * Modal Swing dialog that edits a permanent operation held in the inherited frm, which must
 * already be a PermOpFrm when initDialog builds the widgets from it. createMainPanel fills text
 * fields and id-backed combo boxes from the form and lays them out in two columns, and the inner
 * ActionManager handles every button and the month and year combos. OK writes the widget values
 * back into the form and turns a new record's id from -1 into 0, while Cancel sets the id to -1;
 * PermOpEditSaveAct then creates, updates or skips the record by that id. The plus buttons open
 * nested person, pay type or pay group dialogs and reload the combo lists once the nested dialog
 * reports success.
 */
package audit.permop;

import brisafen.CommonArcException;
import brisafen.DateUtils;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbComboBox;
import brisafen.swing.MessageBox;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.DialogManager;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Makes permanent operation editing.
 * 
 */
public class PermOpEditDialog extends BaseEditDialog {

	private static final long serialVersionUID = -8327494153086032678L;

	/**
	 * Initial window size in pixels; it is applied by setSize before pack recomputes the size from
	 * the layout.
	 */
	protected final int DIALOG_SIZEX = 435;
	protected final int DIALOG_SIZEY = 325;

	/**
	 * Created in initDialog from the size constants only when it is still null.
	 */
	protected Dimension dim;
	protected DialogManager dialogManager;

	/**
	 * A single listener instance serves all buttons and the month and year combos, and it tells
	 * them apart by event source.
	 */
	protected ActionManager actionManager;
	/**
	 * Loaded in createMainPanel and reused by ActionManager for the warning message boxes, so it
	 * is null until the panel has been built.
	 */
	protected ResourceBundle rb;

	// UI components
	protected JTextField txfSumIn, txfSumOut;
	protected JTextArea txaComment;
	protected JComboBox cmbDay, cmbMonth, cmbYear;
	/**
	 * Each DbComboBox pairs a name list with an id list, so its selection is set and read by id
	 * rather than by text.
	 */
	protected DbComboBox cmbPeriod, cmbPayer, cmbPayee, cmbType, cmbGroup;
	protected JButton btnAddPayer, btnAddPayee, btnAddType, btnAddGroup,
			btnOk, btnCanc;

	public PermOpEditDialog(JFrame parentFrame, DialogManager dialogManager) {
		super(parentFrame, dialogManager);
		// Kept in this class as well, because ActionManager uses it to open nested dialogs and to
		// reload the form.
		this.dialogManager = dialogManager;
	}

	@Override
	protected void initDialog() {
		if (dim == null) {
			dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);
		}
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		setSize(dim);
		// A null argument centres the window on the screen, using the size set on the previous
		// line.
		setLocationRelativeTo(null);
		setResizable(false);

		add(createMainPanel());
		// pack sizes the window to the preferred size of the form layout after the main panel has
		// been added.
		pack();
	}

	protected JPanel createMainPanel() {
		// Thirteen columns and twenty-five rows; odd rows hold components, and even rows are 2px
		// gaps between a label and its field or 9px gaps between field groups. Columns 1 to 7 form
		// the left side and 9 to 13 the right side, and column 8 is the 25px gap between them.
		FormLayout tmpLayout = new FormLayout(
				"60px, 4px, 60px, 4px, 40px, 4px, 26px, 25px, 76px, 14px, 46px, 4px, 26px",
				"pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 16px, pref");
		JPanel tmpPanel = new JPanel(tmpLayout);
		tmpPanel.setBorder(Borders.DIALOG_BORDER);
		CellConstraints cc = new CellConstraints();

		// Must be loaded before the title and labels below, since they all read their text from
		// it.
		rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);

		// set title according operation
		setTitle(((PermOpFrm) frm).getId() == -1 ? rb
				.getString("permOp.form.titleNew") : rb
				.getString("permOp.form.titleEdit"));

		// init labels
		JLabel lblDate = new JLabel(rb.getString("permOp.form.date"));
		JLabel lblPeriod = new JLabel(rb.getString("permOp.form.period"));
		JLabel lblSumIn = new JLabel(rb.getString("permOp.form.sumIn"));
		JLabel lblSumOut = new JLabel(rb.getString("permOp.form.sumOut"));
		JLabel lblPayer = new JLabel(rb.getString("permOp.form.payer"));
		JLabel lblPayee = new JLabel(rb.getString("permOp.form.payee"));
		JLabel lblType = new JLabel(rb.getString("permOp.form.type"));
		JLabel lblGroup = new JLabel(rb.getString("permOp.form.group"));
		JLabel lblComment = new JLabel(rb.getString("permOp.form.comment"));

		// init buttons
		btnOk = new JButton(rb.getString("app.button.ok"));
		btnCanc = new JButton(rb.getString("app.button.cancel"));
		// open nested dialogs buttons
		btnAddPayer = new JButton("+");
		btnAddPayee = new JButton("+");
		btnAddType = new JButton("+");
		btnAddGroup = new JButton("+");

		// init text boxes
		txfSumIn = new JTextField(((PermOpFrm) frm).getSumIn().toString());
		// Both sums are shown with Double.toString, which assumes the form's sums are never null;
		// the edit action sets 0.0 for a new record.
		txfSumOut = new JTextField(((PermOpFrm) frm).getSumOut().toString());

		// init combo boxes
		cmbYear = DateUtils.createYearCBox(((PermOpFrm) frm).getDate());
		cmbMonth = DateUtils.createMonthCBox(((PermOpFrm) frm).getDate());
		// The day combo receives the month and year combos as well as the date, and the same three
		// boxes are later passed to DateUtils when the month or year changes.
		cmbDay = DateUtils.createDayCBox(((PermOpFrm) frm).getDate(), cmbMonth,
				cmbYear);
		cmbPayer = createPayerCBox();
		cmbPayee = createPayeeCBox();
		cmbType = createTypeCBox();
		cmbGroup = createGroupCBox();
		cmbPeriod = createPeriodCBox();

		// init text area
		txaComment = createCommentArea();

		// set buttons' tool tips
		btnAddPayer.setToolTipText(rb.getString("permOp.form.addPayer"));
		btnAddPayee.setToolTipText(rb.getString("permOp.form.addPayee"));
		btnAddType.setToolTipText(rb.getString("permOp.form.addType"));
		btnAddGroup.setToolTipText(rb.getString("permOp.form.addGroup"));

		// add action listeners
		cmbMonth.addActionListener(actionManager);
		// Only month and year get the listener; a change to the day alone triggers nothing.
		cmbYear.addActionListener(actionManager);

		btnOk.addActionListener(actionManager);
		btnCanc.addActionListener(actionManager);

		btnAddPayer.addActionListener(actionManager);
		btnAddPayee.addActionListener(actionManager);
		btnAddType.addActionListener(actionManager);
		btnAddGroup.addActionListener(actionManager);

		// set no side margin on buttons
		Insets noHMargin = btnAddPayer.getMargin();
		// The margin is taken from one plus button with its horizontal insets zeroed, then applied
		// to all four plus buttons so that "+" fits the 26px column.
		noHMargin.left = 0;
		noHMargin.right = 0;
		btnAddPayer.setMargin(noHMargin);
		btnAddPayee.setMargin(noHMargin);
		btnAddType.setMargin(noHMargin);
		btnAddGroup.setMargin(noHMargin);

		// left column components
		tmpPanel.add(lblSumIn, cc.xyw(1, 1, 7));
		tmpPanel.add(txfSumIn, cc.xyw(1, 3, 7));
		tmpPanel.add(lblSumOut, cc.xyw(1, 5, 7));
		tmpPanel.add(txfSumOut, cc.xyw(1, 7, 7));
		tmpPanel.add(lblDate, cc.xyw(1, 9, 7));
		tmpPanel.add(cmbDay, cc.xy(1, 11));
		tmpPanel.add(cmbMonth, cc.xy(3, 11));
		tmpPanel.add(cmbYear, cc.xyw(5, 11, 3));
		tmpPanel.add(lblPayer, cc.xyw(1, 13, 7));
		tmpPanel.add(cmbPayer, cc.xyw(1, 15, 5));
		tmpPanel.add(btnAddPayer, cc.xy(7, 15));
		tmpPanel.add(lblType, cc.xyw(1, 17, 7));
		tmpPanel.add(cmbType, cc.xyw(1, 19, 5));
		tmpPanel.add(btnAddType, cc.xy(7, 19));

		// right column components
		tmpPanel.add(lblComment, cc.xyw(9, 1, 5));
		// The comment area spans rows 3 to 11, the same height as the left column from the income
		// field down to the date combos.
		tmpPanel.add(new JScrollPane(txaComment), cc.xywh(9, 3, 5, 9));
		tmpPanel.add(lblPayee, cc.xyw(9, 13, 3));
		tmpPanel.add(cmbPayee, cc.xyw(9, 15, 3));
		tmpPanel.add(btnAddPayee, cc.xy(13, 15));
		tmpPanel.add(lblGroup, cc.xyw(9, 17, 3));
		tmpPanel.add(cmbGroup, cc.xyw(9, 19, 3));
		tmpPanel.add(btnAddGroup, cc.xy(13, 19));
		tmpPanel.add(lblPeriod, cc.xyw(1, 21, 7));
		tmpPanel.add(cmbPeriod, cc.xyw(1, 23, 7));
		// OK sits in column 9 and Cancel spans columns 11 to 13, on the last row below the period
		// combo.
		tmpPanel.add(btnOk, cc.xy(9, 25));
		tmpPanel.add(btnCanc, cc.xyw(11, 25, 3));

		return tmpPanel;
	}

	// build combo box components
	protected DbComboBox createPayerCBox() {
		DbComboBox tmp = new DbComboBox(((PermOpFrm) frm).getPersonNameList(),
				((PermOpFrm) frm).getPersonIdList());
		// The selection is made by id; an id of -1 selects the unselected entry at the head of the
		// list.
		tmp.setSelectedId(((PermOpFrm) frm).getPayerId());
		return tmp;
	}

	protected DbComboBox createPayeeCBox() {
		DbComboBox tmp = new DbComboBox(((PermOpFrm) frm).getPersonNameList(),
				((PermOpFrm) frm).getPersonIdList());
		tmp.setSelectedId(((PermOpFrm) frm).getPayeeId());
		return tmp;
	}

	protected DbComboBox createTypeCBox() {
		DbComboBox tmp = new DbComboBox(((PermOpFrm) frm).getTypeNameList(),
				((PermOpFrm) frm).getTypeIdList());
		tmp.setSelectedId(((PermOpFrm) frm).getTypeId());
		return tmp;
	}

	protected DbComboBox createGroupCBox() {
		DbComboBox tmp = new DbComboBox(((PermOpFrm) frm).getGroupNameList(),
				((PermOpFrm) frm).getGroupIdList());
		tmp.setSelectedId(((PermOpFrm) frm).getGroupId());
		return tmp;
	}

	protected DbComboBox createPeriodCBox() {
		DbComboBox tmp = new DbComboBox(((PermOpFrm) frm).getPeriodNameList(),
				((PermOpFrm) frm).getPeriodIdList());
		// The stored period must be one of the ids 1, 3, 6 or 12 from the period id list for a
		// matching entry to be selected.
		tmp.setSelectedId(((PermOpFrm) frm).getPeriod());
		return tmp;
	}

	protected JTextArea createCommentArea() {
		JTextArea tmp = new JTextArea();
		// Wrapping at word boundaries keeps long comments inside the fixed-width scroll pane
		// without a horizontal scroll bar.
		tmp.setLineWrap(true);
		tmp.setWrapStyleWord(true);
		tmp.setText(((PermOpFrm) frm).getComment());
		return tmp;
	}

	protected class ActionManager implements ActionListener {

		// nested dialogs ids
		private static final int NESTED_DIALOG_PAYER = 0;
		/**
		 * These ids choose the nested dialog in showNestedDialog, and which combo selects the new
		 * entry afterwards.
		 */
		private static final int NESTED_DIALOG_PAYEE = 1;
		private static final int NESTED_DIALOG_TYPE = 2;
		private static final int NESTED_DIALOG_GROUP = 3;

		// convert text field data to doubles,
		// build the date string from the combo boxes and place it
		// to date attribute and close the dialog
		private void btnOkClick() {
			// Year, month and day items are joined with hyphens into the form that
			// java.sql.Date.valueOf parses.
			String strDate = cmbYear.getSelectedItem().toString() + "-";
			strDate += cmbMonth.getSelectedItem().toString() + "-";
			strDate += cmbDay.getSelectedItem().toString();

			PermOpFrm tmpFrm = (PermOpFrm) frm;

			try {
				// The setters run in order, so a failure partway through leaves earlier fields
				// already written into the form while the dialog stays open. An
				// IllegalArgumentException from Date.valueOf is not caught here; it reaches the
				// Throwable handler in actionPerformed.
				tmpFrm.setDate(Date.valueOf(strDate));
				tmpFrm.setSumIn(CommonUtils.strToNonNegDouble(txfSumIn
						.getText()));
				tmpFrm.setSumOut(CommonUtils.strToNonNegDouble(txfSumOut
						.getText()));
				tmpFrm.setComment(txaComment.getText());
				tmpFrm.setPayerId((Integer) cmbPayer.getSelectedId());
				tmpFrm.setPayeeId((Integer) cmbPayee.getSelectedId());
				tmpFrm.setTypeId((Integer) cmbType.getSelectedId());
				tmpFrm.setGroupId((Integer) cmbGroup.getSelectedId());
				tmpFrm.setPeriod((Integer) cmbPeriod.getSelectedId());
			} catch (CommonArcException ex) {
				(new MessageBox(parentFrame)).showInformBox(rb,
						"error.title.warning", "app.button.ok", ex);
				// Returning here skips the id change and dispose, so the user can correct the
				// input.
				return;
			}

			// Id 0 is the value PermOpEditSaveAct treats as a request to create a record; an
			// existing id is left as it is, so the record is updated.
			if (tmpFrm.getId() == -1) {
				tmpFrm.setId(0);
			}
			// The outer instance is disposed, since plain this would refer to the listener.
			PermOpEditDialog.this.dispose();
		}

		// show dialogs which called from update buttons
		private void showNestedDialog(int id) throws Exception,
				CommonArcException {

			// dialog to show
			int auditId = 0;
			// Payer and payee both open the person dialog; auditId stays 0 only if id matches none
			// of the four constants.
			switch (id) {
			case NESTED_DIALOG_PAYER:
				// person dialog
				auditId = GlobalConstant.AUDIT_PERSON_ID;
				break;
			case NESTED_DIALOG_PAYEE:
				// person dialog
				auditId = GlobalConstant.AUDIT_PERSON_ID;
				break;
			case NESTED_DIALOG_TYPE:
				// pay type dialog
				auditId = GlobalConstant.AUDIT_PAY_TYPE_ID;
				break;
			case NESTED_DIALOG_GROUP:
				// pay group dialog
				auditId = GlobalConstant.AUDIT_PAY_GROUP_ID;
				break;
			}

			// show dialog, if operation was completed successfully
			if (dialogManager.showDialog(auditId,
					((PermOpFrm) frm).getOwnerId(), -1, parentFrame)) {
				// load actual dialog form
				frm = dialogManager
						.getDialogForm(GlobalConstant.AUDIT_PERM_OP_ID,
								((PermOpFrm) frm).getOwnerId(),
								((PermOpFrm) frm).getId());
				// save index values of combo box components
				int selPayer = cmbPayer.getSelectedIndex();
				// Indexes, not ids, are saved, so after the reload each unaffected combo gets back
				// the entry at the same position in its new list.
				int selPayee = cmbPayee.getSelectedIndex();
				int selType = cmbType.getSelectedIndex();
				int selGroup = cmbGroup.getSelectedIndex();

				PermOpFrm tmpFrm = (PermOpFrm) frm;

				// refresh combo box components
				cmbPayer.setItems(tmpFrm.getPersonNameList(),
						tmpFrm.getPersonIdList());
				// Payer and payee are both refreshed from the reloaded person list, because either
				// nested person dialog can change it. The period combo is not refreshed.
				cmbPayee.setItems(tmpFrm.getPersonNameList(),
						tmpFrm.getPersonIdList());
				cmbType.setItems(tmpFrm.getTypeNameList(),
						tmpFrm.getTypeIdList());
				cmbGroup.setItems(tmpFrm.getGroupNameList(),
						tmpFrm.getGroupIdList());

				// Only the combo whose plus button was pressed moves to the new entry; the other
				// three get their saved indexes back.
				switch (id) {
				case NESTED_DIALOG_PAYER:
					// Persons and types come in the order of their ids, so the newly added entry
					// is last in the reloaded list.
					cmbPayer.setSelectedIndex(tmpFrm.getPersonIdList().size() - 1);
					cmbPayee.setSelectedIndex(selPayee);
					cmbType.setSelectedIndex(selType);
					cmbGroup.setSelectedIndex(selGroup);
					break;
				case NESTED_DIALOG_PAYEE:
					cmbPayer.setSelectedIndex(selPayer);
					cmbPayee.setSelectedIndex(tmpFrm.getPersonIdList().size() - 1);
					cmbType.setSelectedIndex(selType);
					cmbGroup.setSelectedIndex(selGroup);
					break;
				case NESTED_DIALOG_TYPE:
					cmbPayer.setSelectedIndex(selPayer);
					cmbPayee.setSelectedIndex(selPayee);
					cmbType.setSelectedIndex(tmpFrm.getTypeIdList().size() - 1);
					cmbGroup.setSelectedIndex(selGroup);
					break;
				case NESTED_DIALOG_GROUP:
					cmbPayer.setSelectedIndex(selPayer);
					cmbPayee.setSelectedIndex(selPayee);
					cmbType.setSelectedIndex(selType);
					// groups come by name: the group just added has the highest id
					cmbGroup.setSelectedId(Collections.max((List<Integer>) tmpFrm.getGroupIdList()));
					break;
				}

			}
		}

		// totally cancel saving operation
		private void btnCancClick() {
			PermOpFrm tmpFrm = (PermOpFrm) frm;
			// Id -1 makes PermOpEditSaveAct skip saving and return false, even for an existing
			// record.
			tmpFrm.setId(-1);
			PermOpEditDialog.this.dispose();
		}

		public void actionPerformed(ActionEvent e) {

			try {
				// The event source is compared with each component in turn; each component appears
				// in only one of the checks below.
				Object sender = e.getSource();

				if (sender.equals(btnOk)) {
					btnOkClick();
				}
				if (sender.equals(btnCanc)) {
					btnCancClick();
				}

				if (sender.equals(btnAddPayer)) {
					showNestedDialog(NESTED_DIALOG_PAYER);
				}
				if (sender.equals(btnAddPayee)) {
					showNestedDialog(NESTED_DIALOG_PAYEE);
				}
				if (sender.equals(btnAddType)) {
					showNestedDialog(NESTED_DIALOG_TYPE);
				}
				if (sender.equals(btnAddGroup)) {
					showNestedDialog(NESTED_DIALOG_GROUP);
				}

				// After a month or year change, the three date boxes are handed to DateUtils so
				// the day combo can be updated.
				if (sender.equals(cmbMonth) || sender.equals(cmbYear)) {
					DateUtils.onMonthYearCBoxChange(cmbDay, cmbMonth, cmbYear);
				}
			} catch (Throwable ex) {
				(new MessageBox(parentFrame)).showInformBox(rb,
						"error.title.warning", "app.button.ok", ex);
			}
		}
	}
}
