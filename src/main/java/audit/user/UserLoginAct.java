/*
 * Prepares a login form. A known user id loads that user's login; otherwise the login starts
 * empty. Either way the id is -1, and the form carries every stored login plus the pool.
 */
package audit.user;

import brisafen.DbUtils;

import java.sql.Connection;
import java.util.List;

import snaq.db.ConnectionPool;

public class UserLoginAct {
	public Object execute(ConnectionPool pool, int userId) throws Exception {
		UserBean bean = null;
		List<?> beans = null;

		Connection conn = pool.getConnection();
		try {
			if (userId > 0) {
				bean = UserMdl.loadUser(conn, userId);
				// Only the login preselects the active user; no password leaves the database.
				bean.setPasswd("");
				bean.setId(-1);
			} else {
				bean = new UserBean();
				bean.setId(-1);
				bean.setLogin("");
				bean.setPasswd("");
			}

			beans = UserMdl.loadUserList(conn);
		} finally {
			conn.close();
		}

		List<?> loginList = DbUtils.getPropertyListFromBeanList(beans, "login");

		UserFrm frm = new UserFrm();
		DbUtils.copyBeanProperties(bean, frm);
		frm.setLoginList(loginList);
		frm.setPool(pool);

		return frm;
	}
}
