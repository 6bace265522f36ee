package audit.user;

import brisafen.DbUtils;
import brisafen.SqlUtils;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Класс-Action: сохранение нового пользователя в БД либо загрузка существующего
 */
public class UserLoginSaveAct
{
	public UserLoginSaveAct()
	{
	}
	
	/**
	 * Returns the new generated id when the form id is 0, otherwise the id loaded by login and
	 * password; throws when no user has that login and password.
	 */
	public int execute(final ConnectionPool pool, final UserFrm frm)
		throws Exception
	{
		UserBean bean = new UserBean();
		
		DbUtils.copyBeanProperties(frm, bean);
		// The password is encrypted with the login as an extra argument, so any login change
		// alters the stored value.
		DbUtils.encryptBeanCol(bean, "passwd", bean.getLogin());
		
		Connection conn = pool.getConnection();
		try
		{
			if (bean.getId() == 0)
			{
				// новый пользователь - запись в БД
				UserMdl.createUser(conn, bean);
				// The last id is read on the same connection right after the insert.
				bean.setId(SqlUtils.findLastId(conn, "user", "id"));
			}
			else
			{
				// Any nonzero id, including -1 and -2, takes this lookup path.
				bean = UserMdl.loadUser(conn, bean.getLogin(), bean.getPasswd());
			}
		}
		finally
		{
			conn.close();
		}
		return bean.getId();
	}
}
