/*
 * Builds the form object for the permanent-operation edit dialog. An existing record is loaded by
 * id, or a new one is filled with defaults; then the active user's person, pay type and pay group
 * lists are read on one pooled connection. After the connection is closed, the bean's properties
 * are copied onto a PermOpFrm. Each list is split into parallel id and name lists headed by a
 * localized unselected entry with id -1, and a fixed four-entry period list is added.
 */
package audit.permop;

import brisafen.DbUtils;
import brisafen.Utf8ResourceBundle;

import audit.common.EditAct;
import audit.common.GlobalConstant;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeMdl;
import audit.person.PersonMdl;

import java.sql.Connection;
import java.sql.Date;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;

import snaq.db.ConnectionPool;

/**
 * Performs an entity loading to edit form.
 * 
 */
public class PermOpEditAct implements EditAct {

	public Object execute(ConnectionPool cPool, int activeUser, int operationId)
			throws Exception {

		PermOpBean bean = null;
		List<?> pBeans = null;
		List<?> tBeans = null;
		List<?> gBeans = null;

		Connection con = cPool.getConnection();

		try {
			// A positive id loads the stored record; zero or a negative id builds a new record
			// with defaults instead.
			if (operationId > 0) {
				bean = PermOpMdl.loadPermOp(con, operationId);
				// A missing type, group, payer or payee id becomes -1, which matches the
				// placeholder id inserted at index 0 of each id list below, so the combo box opens
				// on the unselected entry.
				if (bean.getTypeId() == null)
					bean.setTypeId(-1);
				if (bean.getGroupId() == null)
					bean.setGroupId(-1);
				if (bean.getPayerId() == null)
					bean.setPayerId(-1);
				if (bean.getPayeeId() == null)
					bean.setPayeeId(-1);
			} else {
				bean = new PermOpBean();
				// mark new
				bean.setId(-1);
				bean.setOperationId(-1);
				// default values
				bean.setSumIn(0.0);
				bean.setSumOut(0.0);
				bean.setOwnerId(activeUser);
				bean.setTypeId(-1);
				bean.setGroupId(-1);
				bean.setPayerId(-1);
				bean.setPayeeId(-1);
				// Period 1 matches the first id in periodIds, so a new record starts on the first
				// period name.
				bean.setPeriod(1);
				Date sqlDate = new Date(
						new GregorianCalendar().getTimeInMillis());
				bean.setDate(sqlDate);
				bean.setComment("");
			}

			pBeans = PersonMdl.loadPersonList(con, activeUser);
			tBeans = PayTypeMdl.loadPayTypeList(con, activeUser);
			gBeans = PayGroupMdl.loadPayGroupList(con, activeUser);

		} finally {
			// Closing in finally returns the connection to the pool even when a load throws; the
			// code after this point works only on the lists already loaded.
			con.close();
		}

		// copy data to form obj
		PermOpFrm frm = new PermOpFrm();
		DbUtils.copyBeanProperties(bean, frm);

		ResourceBundle rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);

		// convert list of person beans to lists of ids and names.
		List<Object> pNames = DbUtils.getPropertyListFromBeanList(pBeans,
				"name");
		List<Object> pIds = DbUtils.getPropertyListFromBeanList(pBeans, "id");
		// Inserting at index 0 in both the name list and the id list keeps names and ids aligned
		// by position.
		pNames.add(0, rb.getString("app.misc.unSel"));
		pIds.add(0, -1);

		// convert list of paytype beans to lists of ids and names.
		List<Object> tNames = DbUtils.getPropertyListFromBeanList(tBeans,
				"name");
		List<Object> tIds = DbUtils.getPropertyListFromBeanList(tBeans, "id");
		tNames.add(0, rb.getString("app.misc.unSel"));
		tIds.add(0, -1);

		// convert list of pay group beans to lists of ids and names.
		List<Object> gNames = DbUtils.getPropertyListFromBeanList(gBeans,
				"name");
		List<Object> gIds = DbUtils.getPropertyListFromBeanList(gBeans, "id");
		gNames.add(0, rb.getString("app.misc.unSel"));
		gIds.add(0, -1);

		// period lists
		String[] periodNames = { rb.getString("permOp.period.month"),
				rb.getString("permOp.period.quarterYear"),
				rb.getString("permOp.period.halfYear"),
				rb.getString("permOp.period.year") };
		// Paired with periodNames by position, so each id at index i belongs to the name at the
		// same index.
		Integer[] periodIds = { 1, 3, 6, 12 };

		frm.setPersonIdList(pIds);
		frm.setPersonNameList(pNames);

		frm.setTypeIdList(tIds);
		frm.setTypeNameList(tNames);

		frm.setGroupIdList(gIds);
		frm.setGroupNameList(gNames);

		frm.setPeriodIdList(Arrays.asList(periodIds));
		frm.setPeriodNameList(Arrays.asList(periodNames));

		return frm;
	}

}
