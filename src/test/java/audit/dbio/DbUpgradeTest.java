/*
 * Checks the rebuild path of an outdated database: every table is exported to a bean, the HSQLDB
 * files are dropped and recreated empty, and the bean is imported back. Row counts per table must
 * match those taken before. A second import into the filled database must fail without adding
 * users. A separate test checks version string comparison.
 */
package audit.dbio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import audit.DbTestCase;
import audit.common.CommonMdl;
import audit.common.CommonUtils;
import audit.common.GlobalConstant;
import audit.permop.PermOpEditAct;
import audit.permop.PermOpEditSaveAct;
import audit.permop.PermOpFrm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;

import org.junit.Test;

public class DbUpgradeTest extends DbTestCase {
	private static final String[] TABLES = {"user", "person", "payment_type", "payment_group", "operation",
		"single_operation", "perm_operation"};

	@Test
	public void exportedDataComesBackIntoTheRebuiltDatabase() throws Exception {
		newUser("bob", "pw");
		PermOpFrm frm = (PermOpFrm) new PermOpEditAct().execute(pool, user, -1);
		frm.setId(0);
		// This permanent operation starts on the first day of the month two months back, so
		// createSingleOpsFromPermOps has past dates to generate single operations for.
		frm.setDate(Date.valueOf(LocalDate.now().withDayOfMonth(1).minusMonths(2)));
		frm.setSumIn(3.0);
		new PermOpEditSaveAct().execute(pool, frm);
		CommonUtils.createSingleOpsFromPermOps(pool);
		singleOp("2026-01-10", 0, 5, -1, -1, -1, -1);
		int[] before = new int[TABLES.length];
		for (int i = 0; i < TABLES.length; i++) {
			before[i] = count(TABLES[i]);
		}

		// as Main.init rebuilds an outdated database
		Connection conn = pool.getConnection();
		DbIOBean data = DbExporter.exportToBean(conn, CommonMdl.getDbVersion(conn));
		CommonMdl.dropHSqlDbDatabase(conn);
		conn.close();
		CommonUtils.closeDbProperly(pool, GlobalConstant.DB_TYPE_HSQLDB);
		CommonUtils.deleteHsqlDbDatabase(mainInfo.getDbNameWithLocation());
		pool = CommonMdl.createConnectionPool(mainInfo);
		CommonUtils.createAllTablesIfNotExist(pool, GlobalConstant.DB_TYPE_HSQLDB, mainInfo.getDbNameWithLocation());
		// No users yet, which shows that the recreated database starts empty.
		assertEquals(0, count("user"));
		DbImporter.importFromBean(pool.getConnection(), data);

		for (int i = 0; i < TABLES.length; i++) {
			assertEquals(TABLES[i], before[i], count(TABLES[i]));
		}
		Connection again = pool.getConnection();
		try {
			// Importing the same data again hits ids that already exist. The SQLException is
			// expected, and the user count must stay as it was.
			DbImporter.importFromBean(again, data);
			fail("rows whose ids are taken were imported without an error");
		} catch (SQLException e) {
			assertEquals(before[0], count("user"));
		} finally {
			again.close();
		}
	}

	@Test
	public void versionComparison() {
		assertEquals(Integer.valueOf(1), CommonUtils.compareVersions("1.1.0", null));
		assertEquals(Integer.valueOf(1), CommonUtils.compareVersions("1.1.0", "1.0.9"));
		// Missing trailing parts compare as equal here, while an extra non-zero part makes the
		// version greater. A null version is always the smaller one.
		assertEquals(Integer.valueOf(0), CommonUtils.compareVersions("1.1.0", "1.1"));
		assertEquals(Integer.valueOf(-1), CommonUtils.compareVersions("1.1.0", "1.1.0.1"));
		assertEquals(Integer.valueOf(-1), CommonUtils.compareVersions(null, "1.1.0"));
	}
}
