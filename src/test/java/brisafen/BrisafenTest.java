/*
 * Covers two brisafen helpers: adding a column to a table of row vectors, and adding a negative
 * number of days to a date.
 */
package brisafen;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class BrisafenTest {

	@Test
	public void columnCanBeAppendedAfterTheLastOne() throws Exception {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		table.add(new Vector<Object>(Arrays.asList("a", "b")));
		// Index 2 equals the row width, so the new value is appended after the last column.
		Vector<?> result = DbUtils.addColumnToDataVector(table, new Vector<Object>(Arrays.asList("c")), 2);
		assertEquals(Arrays.asList("a", "b", "c"), result.get(0));
	}

	@Test
	public void negativeDaysReachIntoEarlierMonths() {
		assertEquals(Date.valueOf("2026-02-28"), DateUtils.addDays(Date.valueOf("2026-03-01"), -1));
		// Going back 60 days from the first of the month walks through February (28 days) and
		// January (31) and ends on the last day of the year before.
		assertEquals(Date.valueOf("2025-12-31"), DateUtils.addDays(Date.valueOf("2026-03-01"), -60));
	}
}
