package audit.user;

import brisafen.DbUtils;

import java.sql.Connection;
import java.util.List;

import snaq.db.ConnectionPool;

public class UserEditAct {
	public Object execute(ConnectionPool pool, int userId) throws Exception {
		UserBean bean = null;
		Connection conn = pool.getConnection();
		List<?> beans = null;

		try {
			// Only a positive id loads a stored user. Its password is decrypted with the login as
			// key, the same key the save step encrypts with.
			if (userId > 0) {
				bean = UserMdl.loadUser(conn, userId);
				DbUtils.decryptBeanCol(bean, "passwd", bean.getLogin());
			} else {
				bean = new UserBean();
				// The id -1 marks a new, unconfirmed user. It selects the dialog title and tells
				// the save step to do nothing.
				bean.setId(-1);
				bean.setLogin("");
				bean.setPasswd("");
			}

			beans = UserMdl.loadUserList(conn);
		} finally {
			// The connection goes back to the pool before the form is built, even when a load
			// fails.
			conn.close();
		}

		// Only the logins go to the form, for the duplicate check; other users' passwords stay
		// in the database.
		List<?> loginList = DbUtils.getPropertyListFromBeanList(beans, "login");

		UserFrm frm = new UserFrm();
		DbUtils.copyBeanProperties(bean, frm);
		frm.setLoginList(loginList);

		return frm;
	}
}
