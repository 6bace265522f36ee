/*
 * Drives login, password change and user deletion through the user actions and UserMdl, against
 * the user "alice" with password "secret" that the tests expect from DbTestCase.
 */
package audit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import audit.DbTestCase;
import audit.paygroup.PayGroupEditAct;
import audit.paygroup.PayGroupEditSaveAct;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.Test;

public class UserTest extends DbTestCase {

	/** Logs in as the login dialog's OK does: id -2 with the typed login and password. */
	private int login(String login, String passwd) throws Exception {
		// The form from UserLoginAct is filled as the dialog would fill it, and the save action
		// returns the logged-in user's id.
		UserFrm frm = (UserFrm) new UserLoginAct().execute(pool, user);
		frm.setId(-2);
		frm.setLogin(login);
		frm.setPasswd(passwd);
		return new UserLoginSaveAct().execute(pool, frm);
	}

	@Test
	public void newUserLogsInAgainWithItsPasswordOnly() throws Exception {
		UserFrm frm = (UserFrm) new UserLoginAct().execute(pool, user);
		assertEquals(Arrays.asList("alice"), frm.getLoginList());
		// The login form lists logins but no passwords, and its password field starts empty.
		assertNull(frm.getPasswdList());
		assertEquals("", frm.getPasswd());
		assertEquals(user, login("alice", "secret"));
		Connection conn = pool.getConnection();
		try {
			// The stored password must differ from the typed one, so it is not kept in clear.
			assertNotEquals("secret", UserMdl.loadUser(conn, user).getPasswd());
		} finally {
			conn.close();
		}
		try {
			// Any exception counts as refusal; returning normally reaches fail.
			login("alice", "wrong");
			fail("a wrong password was accepted");
		} catch (Exception e) {
			// refused
		}
	}

	@Test
	public void loginAndPasswordChange() throws Exception {
		UserFrm frm = (UserFrm) new UserEditAct().execute(pool, user);
		// The edit form, unlike the login form, comes back filled with the current clear password.
		assertEquals("secret", frm.getPasswd());
		assertNull(frm.getPasswdList());
		frm.setLogin("bob");
		frm.setPasswd("changed");
		new UserEditSaveAct().execute(pool, frm);
		assertEquals(user, login("bob", "changed"));
	}

	@Test
	public void deletedUserTakesItsDataAlong() throws Throwable {
		// A second user shows that deletion removes only the deleted user's rows.
		int other = newUser("carol", "pw");
		int group = saveRecord(new PayGroupEditAct(), new PayGroupEditSaveAct(), "payment_group", -1, "Home");
		singleOp("2026-01-10", 0, 5, -1, -1, -1, group);
		Connection conn = pool.getConnection();
		try {
			UserMdl.deleteUser(conn, user);
		} finally {
			conn.close();
		}
		// The single operation, its operation row and the payment group all go with the user, so
		// only carol's row is left, and it is the last id.
		assertEquals(0, count("single_operation"));
		assertEquals(0, count("operation"));
		assertEquals(0, count("payment_group"));
		assertEquals(1, count("user"));
		assertEquals(other, lastId("user"));
	}
}
