/*
 * Stores and loads permanent operations, each a perm_operation row (date, period) pointing at an
 * operation row that holds owner, type, group, payer, payee, sums and comment. The loaders join
 * the two tables and map each row onto a PermOpBean. Create, import and save write the operation
 * row first and the perm_operation row second. Delete removes the perm_operation row and then the
 * operation row if nothing else references it. Callers supply the connection and close it; these
 * methods never commit or roll back.
 */
package audit.permop;

import brisafen.DbUtils;
import brisafen.SqlUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class PermOpMdl
{
	public static PermOpBean loadPermOp(Connection conn, int id) throws Exception
	{
		// All three loaders select the same columns, so the bean mapping sees the same property
		// names whether one entry or a list is loaded.
		String query = "SELECT pm.id , pm.operation_id, pm.date, pm.period, " +
			"op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, " +
			"op.sum_in, op.sum_out, op.comment " +
			"FROM perm_operation pm, operation op " +
			"WHERE pm.id = ? AND op.id = pm.operation_id";
		
		PreparedStatement ps = conn.prepareStatement(query, 
				ResultSet.TYPE_SCROLL_INSENSITIVE, 
				ResultSet.CONCUR_UPDATABLE);
		try {
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			PermOpBean tmp = (PermOpBean) DbUtils.getBeanFromResultSet(rs, PermOpBean.class);
			rs.close();
			return tmp;
		} finally {
			ps.close();
		}
	}
	
	/**
	 * No owner filter: returns the permanent operations of every owner.
	 */
	public static List<?> loadPermOpList(Connection conn) throws Exception
	{
		String query = "SELECT pm.id , pm.operation_id, pm.date, pm.period, " +
			"op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, " +
			"op.sum_in, op.sum_out, op.comment " +
			"FROM perm_operation pm, operation op " +
			"WHERE op.id = pm.operation_id";
		
		PreparedStatement ps = conn.prepareStatement(query, 
				ResultSet.TYPE_SCROLL_INSENSITIVE, 
				ResultSet.CONCUR_UPDATABLE);
		ResultSet rs = ps.executeQuery();
		List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PermOpBean.class);
		rs.close();
		ps.close();
		return tmp;
	}
	
	/**
	 * Limited to operations whose owner_id equals ownerId; PermOpListAct passes the active user
	 * here.
	 */
	public static List<?> loadPermOpList(Connection conn, int ownerId) throws Exception
	{
		String query = "SELECT pm.id , pm.operation_id, pm.date, pm.period, " +
		"op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, " +
		"op.sum_in, op.sum_out, op.comment " +
		"FROM perm_operation pm, operation op " +
		"WHERE op.owner_id = ? AND op.id = pm.operation_id";
	
		PreparedStatement ps = conn.prepareStatement(query, 
				ResultSet.TYPE_SCROLL_INSENSITIVE, 
				ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ResultSet rs = ps.executeQuery();
		List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PermOpBean.class);
		rs.close();
		ps.close();
		return tmp;		
	}
	
	public static void createPermOp(Connection conn, PermOpBean bean) throws Exception
	{
		String query = null;
		PreparedStatement ps = null;
		
		// An operationId of -1 means there is no operation row yet: one is inserted and its id
		// read back. Any other value makes the new permanent entry reuse an existing operation
		// row, which can then be shared.
		if (bean.getOperationId() == -1)
		{
			query = "INSERT INTO operation (owner_id, type_id, group_id, " +
			"payer_id, payee_id, sum_in, sum_out, comment) " +
			"VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			ps = conn.prepareStatement(query);
			ps.setInt(1, bean.getOwnerId());
			// Both null and -1 store SQL NULL for the optional references, e.g. a typeId of -1 is
			// written as NULL.
			ps.setObject(2, (bean.getTypeId() != null && bean.getTypeId() != -1) ? bean.getTypeId() : null);
			ps.setObject(3, (bean.getGroupId() != null && bean.getGroupId() != -1) ? bean.getGroupId() : null);
			ps.setObject(4, (bean.getPayerId() != null && bean.getPayerId() != -1) ? bean.getPayerId() : null);
			ps.setObject(5, (bean.getPayeeId() != null && bean.getPayeeId() != -1) ? bean.getPayeeId() : null);
			ps.setDouble(6, bean.getSumIn());
			ps.setDouble(7, bean.getSumOut());
			ps.setString(8, bean.getComment());
			ps.executeUpdate();
			ps.close();
			// The new id must be on the bean before the perm_operation insert below reads it with
			// getOperationId.
			bean.setOperationId(SqlUtils.findLastId(conn, "operation", "id"));
		}
		
		query = "INSERT INTO perm_operation (operation_id, date, period) " + 
			"VALUES (?, ?, ?)";
		ps = conn.prepareStatement(query);
		ps.setInt(1, bean.getOperationId());
		ps.setDate(2, bean.getDate());
		ps.setInt(3, bean.getPeriod());
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * Writes both rows with the ids already on the bean, so imported entries keep their links.
	 * Unlike createPermOp it always inserts an operation row, even when operationId is -1.
	 */
	public static void importPermOp(Connection conn, PermOpBean bean) throws Exception
	{
		String query = "INSERT INTO operation (id, owner_id, type_id, group_id, " +
			"payer_id, payee_id, sum_in, sum_out, comment) " +
			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setInt(1, bean.getOperationId());
		ps.setInt(2, bean.getOwnerId());
		ps.setObject(3, (bean.getTypeId() != null && bean.getTypeId() != -1) ? bean.getTypeId() : null);
		ps.setObject(4, (bean.getGroupId() != null && bean.getGroupId() != -1) ? bean.getGroupId() : null);
		ps.setObject(5, (bean.getPayerId() != null && bean.getPayerId() != -1) ? bean.getPayerId() : null);
		ps.setObject(6, (bean.getPayeeId() != null && bean.getPayeeId() != -1) ? bean.getPayeeId() : null);
		ps.setDouble(7, bean.getSumIn());
		ps.setDouble(8, bean.getSumOut());
		ps.setString(9, bean.getComment());
		ps.executeUpdate();
		ps.close();
	
		query = "INSERT INTO perm_operation (id, operation_id, date, period) " + 
			"VALUES (?, ?, ?, ?)";
		ps = conn.prepareStatement(query);
		ps.setInt(1, bean.getId());
		ps.setInt(2, bean.getOperationId());
		ps.setDate(3, bean.getDate());
		ps.setInt(4, bean.getPeriod());
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * Updates the operation row by operationId first, so the change shows in every entry that
	 * shares that row; it then updates the perm_operation row by its own id.
	 */
	public static void savePermOp(Connection conn, PermOpBean bean) throws Exception
	{
		String query = "UPDATE operation SET owner_id = ?, type_id = ?, " +
			"group_id = ?, payer_id = ?, payee_id = ?, " +
			"sum_in = ?, sum_out = ?, comment = ? " + 
			"WHERE id = ?";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setInt(1, bean.getOwnerId());
		ps.setObject(2, (bean.getTypeId() != null && bean.getTypeId() != -1) ? bean.getTypeId() : null);
		ps.setObject(3, (bean.getGroupId() != null && bean.getGroupId() != -1) ? bean.getGroupId() : null);
		ps.setObject(4, (bean.getPayerId() != null && bean.getPayerId() != -1) ? bean.getPayerId() : null);
		ps.setObject(5, (bean.getPayeeId() != null && bean.getPayeeId() != -1) ? bean.getPayeeId() : null);
		ps.setDouble(6, bean.getSumIn());
		ps.setDouble(7, bean.getSumOut());
		ps.setString(8, bean.getComment());
		ps.setInt(9, bean.getOperationId());
		ps.executeUpdate();
		ps.close();
		
		query = "UPDATE perm_operation SET operation_id = ?, date = ?, period = ? " +
			"WHERE id = ?";
		ps = conn.prepareStatement(query);
		ps.setInt(1, bean.getOperationId());
		ps.setDate(2, bean.getDate());
		ps.setInt(3, bean.getPeriod());
		ps.setInt(4, bean.getId());
		ps.executeUpdate();
		ps.close();		
	}
	
	public static void deletePermOp(Connection conn, int id) throws Throwable
	{
		// The operation id is read first because the perm_operation row that holds it is deleted
		// next.
		Integer tmpOpId = loadPermOp(conn, id).getOperationId();
		
		String query = "DELETE FROM perm_operation WHERE id = ?";
		PreparedStatement ps = conn.prepareStatement(query);
		ps.setInt(1, id);
		ps.executeUpdate();
		ps.close();

		// Usages are counted after this row is gone, so the operation row is deleted only when no
		// single or permanent operation still uses it; otherwise only the permanent entry goes.
		int count = SqlUtils.findNumOfUsages(conn, "single_operation", "operation_id", tmpOpId);
		count += SqlUtils.findNumOfUsages(conn, "perm_operation", "operation_id", tmpOpId);

		if (count == 0)
		{
			ps = conn.prepareStatement("DELETE FROM operation WHERE id = ?");
			ps.setInt(1, tmpOpId);
			ps.executeUpdate();
			ps.close();
		}
	}
}
