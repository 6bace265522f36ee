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
				DbUtils.decryptBeanCol(bean, "passwd", bean.getLogin());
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

		if (beans != null) {
			for (int i = 0; i < beans.size(); i++)
				DbUtils.decryptBeanCol(beans.get(i), "passwd", ((UserBean) beans.get(i)).getLogin());
		}

		List<?> loginList = DbUtils.getPropertyListFromBeanList(beans, "login");
		List<?> passwdList = DbUtils.getPropertyListFromBeanList(beans, "passwd");

		UserFrm frm = new UserFrm();
		DbUtils.copyBeanProperties(bean, frm);
		frm.setLoginList(loginList);
		frm.setPasswdList(passwdList);

		return frm;
	}
}
