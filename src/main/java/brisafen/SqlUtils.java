package brisafen;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL utilities
 */
public class SqlUtils {

	/**
	 * Find last id in database (highest value)
	 * 
	 * @param tabName
	 * @param colName
	 * @return last id in database (highest value)
	 * @throws Exception
	 */
	public static int findLastId(Connection conn, String tabName, String colName) throws Exception {
		// Table and column names cannot be bound as parameters, so they go into the SQL text as
		// given.
		String query = "SELECT " + colName + " FROM " + tabName + " ORDER BY " + colName + " DESC LIMIT 1";
		PreparedStatement ps = conn.prepareStatement(query);
		int tmp;
		try {
			ResultSet rs = ps.executeQuery();

			// -1 means no rows. A NULL value reads as 0.
			tmp = rs.next() ? rs.getInt(colName) : -1;

			rs.close();
		} finally {
			ps.close();
		}

		return tmp;
	}

	/**
	 * Find number of usages to delete
	 * 
	 * @param tabName
	 * @param colName
	 * @param colCond
	 * @return int
	 */
	public static int findNumOfUsages(Connection conn, String tabName, String colName, Object colCond)
			throws SQLException {
		String[] colNames = {
			colName
		};
		Object[] colConds = {
			colCond
		};
		return findNumOfUsages(conn, tabName, colNames, colConds);
	}

	/**
	 * Find number of usages to delete matching conditions on more than one column
	 * 
	 * @param tabName
	 * @param colNames
	 * @param colConds
	 * @return int
	 */
	public static int findNumOfUsages(Connection conn, String tabName, String[] colNames, Object[] colConds)
			throws SQLException {
		// Mismatched arrays count as no usages.
		if (colNames.length != colConds.length) {
			return 0;
		}

		String query = "SELECT COUNT(*) FROM " + tabName + " WHERE ";
		for (int i = 0; i < colNames.length; i++) {
			// e.g. {"a", "b"} gives "a = ? AND b = ?". A null condition never matches under SQL
			// "=".
			query += colNames[i] + " = ?" + (i < colNames.length - 1 ? " AND " : "");
		}
		PreparedStatement ps = conn.prepareStatement(query);
		int tmp;
		try {
			for (int i = 0; i < colConds.length; i++) {
				ps.setObject(i + 1, colConds[i]);
			}

			ResultSet rs = ps.executeQuery();
			tmp = rs.next() ? rs.getInt(1) : 0;
			rs.close();
		} finally {
			ps.close();
		}

		return tmp;
	}

}
