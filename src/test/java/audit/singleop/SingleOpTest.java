/*
 * Builds persons and single operations through the DbTestCase helpers, then checks the list action
 * for a one-month range, editing and deleting through the form and model, and the detail view's
 * totals.
 */
package audit.singleop;

import static org.junit.Assert.assertEquals;

import audit.DbTestCase;
import audit.common.GlobalConstant;
import audit.person.PersonEditAct;
import audit.person.PersonEditSaveAct;
import audit.singleopdetail.SingleOpDetailBean;
import audit.singleopdetail.SingleOpDetailViewAct;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGridData;

import java.sql.Connection;
import java.sql.Date;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SingleOpTest extends DbTestCase {
	/**
	 * FROM and TO bound the range, and both ends are inclusive: an operation on TO's day counts in
	 * the detail totals.
	 */
	private static final Date FROM = Date.valueOf("2026-03-01");
	private static final Date TO = Date.valueOf("2026-03-31");

	/**
	 * Saves a new person record, passing -1 as the id, and returns the id that saveRecord reports.
	 */
	private int person(String name) throws Throwable {
		return saveRecord(new PersonEditAct(), new PersonEditSaveAct(), "person", -1, name);
	}

	private List<?> row(DbGridData data, int i) {
		return (List<?>) data.getDataVector().get(i);
	}

	@Test
	public void createdListedEditedAndDeletedWithinTheRange() throws Throwable {
		int me = person("Me");
		int shop = person("Shop");
		// From the assertions, singleOp takes the date, the in sum, the out sum, then payer,
		// payee, type and group ids, where -1 leaves a field unselected.
		int op = singleOp("2026-03-05", 0, 12.5, me, shop, -1, -1);
		// This operation falls the day after TO, so the list must leave it out.
		singleOp("2026-04-01", 100, 0, -1, -1, -1, -1);
		String unSel = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME).getString("app.misc.unSel");

		DbGridData data = new SingleOpListAct().execute(pool, user, FROM, TO);
		assertEquals(Arrays.asList(op), data.getIdents());
		// Expected columns: formatted date, two unselected ids, payer, payee, the helper's "op
		// <date>" text, in, out and in minus out, here 0 - 12.5 = -12.5.
		assertEquals(Arrays.asList(DateFormat.getDateInstance().format(Date.valueOf("2026-03-05")), unSel, unSel,
				"Me", "Shop", "op 2026-03-05", 0.0, 12.5, -12.5), row(data, 0));

		SingleOpFrm frm = (SingleOpFrm) new SingleOpEditAct().execute(pool, user, op);
		assertEquals(Integer.valueOf(shop), frm.getPayeeId());
		assertEquals(Integer.valueOf(-1), frm.getTypeId());
		frm.setSumIn(20.0);
		frm.setPayeeId(-1);
		new SingleOpEditSaveAct().execute(pool, frm);
		data = new SingleOpListAct().execute(pool, user, FROM, TO);
		// Columns 4 to 8 after the edit: payee now unselected, and the balance is 20 - 12.5 = 7.5.
		assertEquals(Arrays.asList(unSel, "op 2026-03-05", 20.0, 12.5, 7.5), row(data, 0).subList(4, 9));

		Connection conn = pool.getConnection();
		try {
			SingleOpMdl.deleteSingleOp(conn, op);
		} finally {
			conn.close();
		}
		assertEquals(0, new SingleOpListAct().execute(pool, user, FROM, TO).getIdents().size());
		// One operation row is still counted after the single operation is deleted.
		assertEquals(1, count("operation"));
	}

	@Test
	public void detailViewTotalsTheOtherOperationsOfTheRange() throws Throwable {
		int op = singleOp("2026-03-05", 1, 10, person("Me"), -1, -1, -1);
		singleOp("2026-03-31", 5, 20, -1, -1, -1, -1);
		singleOp("2026-04-01", 7, 30, -1, -1, -1, -1);
		// Only the TO-day operation is counted in the totals (5 in, 20 out): the selected
		// operation is left out, and so is the one after TO.
		SingleOpDetailBean detail = (SingleOpDetailBean) new SingleOpDetailViewAct().execute(pool, op, FROM, TO);
		assertEquals("Me", detail.getSelectedBean().getPayerName());
		// An unset payee reads "N/A" here, while the list shows the unSel text.
		assertEquals("N/A", detail.getSelectedBean().getPayeeName());
		assertEquals(Double.valueOf(10), detail.getSelectedBean().getSumOut());
		assertEquals(Double.valueOf(5), detail.getTotalBean().getTotalIn());
		assertEquals(Double.valueOf(20), detail.getTotalBean().getTotalOut());
	}
}
