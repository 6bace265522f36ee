package audit;

import audit.common.CommonMdl;
import audit.common.CommonUtils;
import audit.common.EditAct;
import audit.common.EditSaveAct;
import audit.maininfo.MainInfo;
import audit.singleop.SingleOpEditAct;
import audit.singleop.SingleOpEditSaveAct;
import audit.singleop.SingleOpFrm;
import audit.user.UserFrm;
import audit.user.UserLoginSaveAct;

import brisafen.SqlUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import snaq.db.ConnectionPool;

/**
 * A fresh HSQLDB file database in a temporary folder, opened as Main.init opens it, with one user.
 */
public abstract class DbTestCase {
	/**
	 * Each test gets its own empty folder and so a new database, deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected MainInfo mainInfo;
	protected ConnectionPool pool;
	protected int user;

	@Before
	public void openDatabase() throws Exception {
		mainInfo = new MainInfo();
		// The database files are created under the temporary folder.
		mainInfo.setDefaultDir(folder.getRoot().getPath());
		pool = CommonMdl.createConnectionPool(mainInfo);
		CommonUtils.createAllTablesIfNotExist(pool, mainInfo.getDbType(), mainInfo.getDbNameWithLocation());
		// Every test starts with one user; its id is in user.
		user = newUser("alice", "secret");
	}

	@After
	public void closeDatabase() throws Exception {
		// Runs before TemporaryFolder deletes the folder, since JUnit rules wrap @Before and
		// @After.
		CommonUtils.closeDbProperly(pool, mainInfo.getDbType());
	}

	/** Saves a new user as the login dialog's New button does. */
	protected int newUser(String login, String passwd) throws Exception {
		UserFrm frm = new UserFrm();
		// Id 0 marks a new user.
		frm.setId(0);
		frm.setLogin(login);
		frm.setPasswd(passwd);
		return new UserLoginSaveAct().execute(pool, frm);
	}

	/** Saves a place, payment type or payment group (id -1: a new one) as its edit dialog's OK does. */
	protected int saveRecord(EditAct edit, EditSaveAct save, String table, int id, String name) throws Throwable {
		// The form class differs per catalog, so its setters are found by reflection; it must
		// declare setId(Integer) and setName(String).
		Object frm = edit.execute(pool, user, id);
		// Id -1 loads a blank form; the save expects 0 for a new record.
		frm.getClass().getMethod("setId", Integer.class).invoke(frm, id == -1 ? 0 : id);
		frm.getClass().getMethod("setName", String.class).invoke(frm, name);
		save.execute(pool, frm);
		// The new id is read back from the table, so no other insert may run in between.
		return id == -1 ? lastId(table) : id;
	}

	/** Saves a new single operation of the user as its edit dialog's OK does; -1 means none. */
	protected int singleOp(String date, double in, double out, int payer, int payee, int type, int group)
			throws Exception {
		SingleOpFrm frm = (SingleOpFrm) new SingleOpEditAct().execute(pool, user, -1);
		frm.setId(0);
		frm.setDate(Date.valueOf(date));
		frm.setSumIn(in);
		frm.setSumOut(out);
		frm.setPayerId(payer);
		frm.setPayeeId(payee);
		frm.setTypeId(type);
		frm.setGroupId(group);
		frm.setComment("op " + date);
		new SingleOpEditSaveAct().execute(pool, frm);
		return lastId("single_operation");
	}

	protected int lastId(String table) throws Exception {
		Connection conn = pool.getConnection();
		try {
			return SqlUtils.findLastId(conn, table, "id");
		} finally {
			conn.close();
		}
	}

	protected int count(String table) throws Exception {
		Connection conn = pool.getConnection();
		try {
			// The table name is put into the SQL text as given, so only the fixed names used by
			// these tests are passed.
			ResultSet rs = conn.prepareStatement("SELECT COUNT(*) FROM " + table).executeQuery();
			// COUNT(*) always returns exactly one row.
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}
}
