/*
 * Encrypts the form's password, passing the login along, and then creates a user for id 0 or
 * updates one for a positive id. It does nothing for -1.
 */
package audit.user;

import brisafen.DbUtils;

import java.sql.Connection;

import snaq.db.ConnectionPool;

public class UserEditSaveAct {
	public void execute(ConnectionPool pool, UserFrm frm) throws Exception {
		UserBean bean = new UserBean();
		DbUtils.copyBeanProperties(frm, bean);
		DbUtils.encryptBeanCol(bean, "passwd", bean.getLogin());

		Connection conn = pool.getConnection();
		try {
			switch (bean.getId()) {
				case -1:
					break;
				case 0:
					UserMdl.createUser(conn, bean);
					break;
				default:
					UserMdl.saveUser(conn, bean);
			}
		} finally {
			conn.close();
		}
	}
}
