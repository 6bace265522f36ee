/*
 * Creates a person, a payment type and a group, then adds four single operations, one of them
 * outside the two-month range. It checks each chart dataset the stats action builds: by person,
 * type and group, per group, and by month.
 */
package audit.stats;

import static org.junit.Assert.assertEquals;

import audit.DbTestCase;
import audit.paygroup.PayGroupEditAct;
import audit.paygroup.PayGroupEditSaveAct;
import audit.paytype.PayTypeEditAct;
import audit.paytype.PayTypeEditSaveAct;
import audit.person.PersonEditAct;
import audit.person.PersonEditSaveAct;

import java.sql.Date;

import org.junit.Test;

public class StatsTest extends DbTestCase {

	@Test
	public void datasetsByPersonTypeGroupAndMonth() throws Throwable {
		int shop = saveRecord(new PersonEditAct(), new PersonEditSaveAct(), "person", -1, "Shop");
		int card = saveRecord(new PayTypeEditAct(), new PayTypeEditSaveAct(), "payment_type", -1, "Card");
		int food = saveRecord(new PayGroupEditAct(), new PayGroupEditSaveAct(), "payment_group", -1, "Food");

		// Sums for the range: Shop as payer pays out 30 + 10 = 40, and as payee takes in 100. Card
		// pays out 40. Food pays out 30, because the second operation has no group, and takes in
		// 100.
		singleOp("2026-03-02", 0, 30, shop, -1, card, food);
		singleOp("2026-03-20", 0, 10, shop, -1, card, -1);
		singleOp("2026-04-03", 100, 0, -1, shop, -1, food);
		// This operation lies after the range end, so its 7 and 7 appear in no dataset.
		singleOp("2026-05-03", 7, 7, shop, shop, card, food);
		StatsChartData scd = new StatsListAct().execute(pool, user, Date.valueOf("2026-03-01"),
				Date.valueOf("2026-04-30"));

		assertEquals(40.0, scd.getPersonOutDataset().getValue("Shop").doubleValue(), 0);
		assertEquals(100.0, scd.getPersonInDataset().getValue("Shop").doubleValue(), 0);
		assertEquals(40.0, scd.getTypeOutDataset().getValue("Card").doubleValue(), 0);
		assertEquals(30.0, scd.getGroupOutDataset().getValue("Food").doubleValue(), 0);
		assertEquals(100.0, scd.getGroupInDataset().getValue("Food").doubleValue(), 0);
		assertEquals(30.0, scd.getSingleGroupTypeOutDatasets().get("Food").getValue("Card").doubleValue(), 0);
		assertEquals(100.0, scd.getSingleGroupPersonInDatasets().get("Food").getValue("Shop").doubleValue(), 0);
		// Month keys join the year and an unpadded month with a dot, and the series key is empty.
		assertEquals(40.0, scd.getDateOutDataset().getValue("2026.3", "").doubleValue(), 0);
		assertEquals(100.0, scd.getDateInDataset().getValue("2026.4", "").doubleValue(), 0);
	}
}
