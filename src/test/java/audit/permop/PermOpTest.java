/*
 * Saves a monthly permanent operation, checks its period label in the list, then expands the
 * permanent operations into single ones twice to show that a second run adds nothing.
 */
package audit.permop;

import static org.junit.Assert.assertEquals;

import audit.DbTestCase;
import audit.common.CommonUtils;
import audit.common.GlobalConstant;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGridData;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;

public class PermOpTest extends DbTestCase {

	@Test
	public void monthlyOperationYieldsOneSingleOperationAMonthUpToToday() throws Exception {
		PermOpFrm frm = (PermOpFrm) new PermOpEditAct().execute(pool, user, -1);
		frm.setId(0);
		// The first day of the month three months back gives occurrences in months -3, -2, -1 and
		// 0, which is the four single operations asserted below.
		frm.setDate(Date.valueOf(LocalDate.now().withDayOfMonth(1).minusMonths(3)));
		frm.setSumOut(50.0);
		new PermOpEditSaveAct().execute(pool, frm);

		DbGridData data = new PermOpListAct().execute(pool, user, null, null);
		// Column 1 of the first list row holds the localized period label.
		assertEquals(Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME).getString("permOp.period.month"),
				((List<?>) data.getDataVector().get(0)).get(1));

		CommonUtils.createSingleOpsFromPermOps(pool);
		assertEquals(4, count("single_operation"));
		assertEquals(1, count("operation"));
		// Running the expansion again must not add rows for months that already have one.
		CommonUtils.createSingleOpsFromPermOps(pool);
		assertEquals(4, count("single_operation"));
	}
}
