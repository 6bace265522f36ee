/*
 * Reads and writes rows of the user table over a JDBC connection that the caller supplies; no
 * method closes that connection, only the statements it prepares. Every value is passed as a bound
 * parameter of a PreparedStatement. DbUtils turns result rows into UserBean objects, either one
 * bean or a list for all users. createUser leaves the id to the database, while importUser writes
 * a known id. deleteUser removes the user's rows in dependent tables before the user row itself.
 */
package audit.user;

import brisafen.DbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class UserMdl
{
	
	/**
	 * загрузка пользователя по идентификационнму номеру
	 */
	public static UserBean loadUser(final Connection conn, final int id)
		throws Exception
	{
		String query = "SELECT " + "us.id , " + "us.login, " + "us.passwd " + "FROM " + "user" + " us " + "WHERE " +
				"us.id = ?";
		PreparedStatement ps = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		try {
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			// The bean is built from the scrollable result set that was requested when the
			// statement was prepared.
			UserBean tmp = (UserBean) DbUtils.getBeanFromResultSet(rs, UserBean.class);
			rs.close();
			return tmp;
		} finally {
			ps.close();
		}
	}
	
	/**
	 * загрузка пользователя по логину+паролю
	 */
	public static UserBean loadUser(final Connection conn, final String login, final String passwd)
		throws Exception
	{
		// The password is compared exactly as given. UserLoginSaveAct passes the value after
		// DbUtils.encryptBeanCol, so a caller must pass the stored form and not plain text.
		String query = "SELECT " + "us.id , " + "us.login, " + "us.passwd " + "FROM " + "user" + " us " + "WHERE " +
				"us.login = ? AND " + "us.passwd = ?";
		PreparedStatement ps = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		try {
			ps.setString(1, login);
			ps.setString(2, passwd);
			ResultSet rs = ps.executeQuery();
			UserBean tmp = (UserBean) DbUtils.getBeanFromResultSet(rs, UserBean.class);
			rs.close();
			return tmp;
		} finally {
			ps.close();
		}
	}
	
	/**
	 * загрузка списка пользователей
	 */
	public static List<?> loadUserList(final Connection conn)
		throws Exception
	{
		// There is no WHERE clause, so each row of the user table becomes one UserBean in the
		// returned list.
		String query = "SELECT " + "us.id, " + "us.login, " + "us.passwd " + "FROM " + "user" + " us";
		PreparedStatement ps = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		ResultSet rs = ps.executeQuery();
		List<?> tmp = DbUtils.getBeanListFromResultSet(rs, UserBean.class);
		rs.close();
		ps.close();
		return tmp;
	}
	
	/**
	 * создание нового пользователя
	 */
	public static void createUser(final Connection conn, final UserBean bean)
		throws Exception
	{
		// The id column is left out so that the database assigns it. UserLoginSaveAct reads the
		// new id afterwards through SqlUtils.findLastId on the same connection.
		String query = "INSERT INTO " + "user" + " (login, passwd) " + "VALUES (?, ?)";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setString(1, bean.getLogin());
		ps.setString(2, bean.getPasswd());
		// запись в БД
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * создание пользователя при импорте.
	 * id пользователя изначально уже известен.
	 */
	public static void importUser(final Connection conn, final UserBean bean)
		throws Exception
	{
		// Unlike createUser, this writes the id from the bean, so the imported row keeps its known
		// id.
		String query = "INSERT INTO " + "user" + " (id, login, passwd) " + "VALUES (?, ?, ?)";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setInt(1, bean.getId());
		ps.setString(2, bean.getLogin());
		ps.setString(3, bean.getPasswd());
		// запись в БД
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * изменение информации о пользователе
	 */
	public static void saveUser(final Connection conn, final UserBean bean)
		throws Exception
	{
		// Both columns are overwritten, so the bean must carry the current login and password even
		// when only one of them changes.
		String query = "UPDATE " + "user" + " SET " + "login = ?, " + "passwd = ? " + "WHERE id = ?";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setString(1, bean.getLogin());
		ps.setString(2, bean.getPasswd());
		ps.setInt(3, bean.getId());
		// запись в БД
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * удаление пользователя с подчиненными таблицами
	 */
	public static void deleteUser(final Connection conn, final int id)
		throws Exception
	{
		// These rows are found through a subquery on operation by owner_id. They must be deleted
		// before the user's operation rows, or the subquery would match nothing and they would
		// stay.
		String query =
		"DELETE FROM " + "perm_operation" + " " +
					"WHERE operation_id IN (SELECT op.id FROM " + "operation" + " op WHERE op.owner_id = ?)";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();

		query =
		"DELETE FROM " + "single_operation" + " " +
				"WHERE operation_id IN (SELECT op.id FROM " + "operation" + " op WHERE op.owner_id = ?)";
		ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();
		
		// This runs only after both tables that refer to operations through the subquery have been
		// cleared.
		query = "DELETE FROM " + "operation" + " WHERE owner_id = ?";
		ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();
		
		query = "DELETE FROM " + "payment_type" + " WHERE owner_id = ?";
		ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();	
		
		query = "DELETE FROM " + "payment_group" + " WHERE owner_id = ?";
		ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();
		
		query = "DELETE FROM " + "person" + " WHERE owner_id = ?";
		ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();
		
		// The user row goes last, after every table that stores this id as owner_id.
		query = "DELETE FROM " + "user" + " WHERE id = ?";
		ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		// запись в БД
		ps.executeUpdate();
		ps.close();
	}

}
