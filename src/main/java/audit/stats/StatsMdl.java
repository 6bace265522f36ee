/*
 * Ranks or buckets one owner's money movements from in_out_view for reports. Every method binds
 * the owner and an inclusive date range into a fixed query, runs it on the caller's connection,
 * and maps each row to a StatsBean through DbUtils. On success it closes its statement and result
 * set and leaves the connection open for the caller. Ten methods group by a name column (payer,
 * payee, type or group), sum sum_out or sum_in, put the largest total first and cap the row count;
 * the four single-group ones also filter on one group_id. The two date methods return one total
 * per calendar month in chronological order, with no cap.
 */
package audit.stats;

import brisafen.DbUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class StatsMdl {
	/**
	 * Totals sum_out per payer_name for the owner with from and to both included. Example: rows
	 * A=10, A=5 and B=20 give B 20 and then A 15; with limit 1, only B comes back. A name with no
	 * rows in the range never appears.
	 */
	public static List<?> loadPersonOutStat(Connection conn,
			int ownerId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		// The aliases name and sum_total give every grouped query the same column shape, so all of
		// them map to the same StatsBean class.
		String query = "SELECT payer_name AS name, " +
				"SUM(sum_out) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		// Indexes follow the order of the ? marks in the query text: owner, from, to, limit.
		// Reordering the WHERE clauses means renumbering these.
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);
		ps.setInt(4, limit);

		rs = ps.executeQuery();

		// Mapping has to happen before the close below, because a closed result set can no longer
		// be read.
		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		// Only the statement and result set are closed here; the connection belongs to the caller,
		// who can run several of these queries on it.
		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Same ranking as loadPersonOutStat, but by payee_name over sum_in, so it lists who received
	 * the most.
	 */
	public static List<?> loadPersonInStat(Connection conn,
			int ownerId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT payee_name AS name, " +
				"SUM(sum_in) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);
		ps.setInt(4, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Ranks type_name by total sum_out; all rows of one type collapse into one bean.
	 */
	public static List<?> loadTypeOutStat(Connection conn,
			int ownerId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT type_name AS name, " +
				"SUM(sum_out) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);
		ps.setInt(4, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Ranks type_name by total sum_in, largest first, up to limit rows.
	 */
	public static List<?> loadTypeInStat(Connection conn,
			int ownerId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT type_name AS name, " +
				"SUM(sum_in) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);
		ps.setInt(4, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Ranks group_name by total sum_out, largest first, up to limit rows.
	 */
	public static List<?> loadGroupOutStat(Connection conn,
			int ownerId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT group_name AS name, " +
				"SUM(sum_out) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);
		ps.setInt(4, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Ranks group_name by total sum_in, largest first, up to limit rows.
	 */
	public static List<?> loadGroupInStat(Connection conn,
			int ownerId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT group_name AS name, " +
				"SUM(sum_in) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);
		ps.setInt(4, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Restricts the payer ranking to rows whose group_id equals groupId, on top of the owner and
	 * date filters.
	 */
	public static List<?> loadSingleGroupPersonOutStat(Connection conn,
			int ownerId, int groupId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT payer_name AS name, " +
				"SUM(sum_out) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND group_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		// group_id takes placeholder 2. Compared with the ungrouped methods, this moves the dates
		// to 3 and 4 and the limit to 5.
		ps.setInt(1, ownerId);
		ps.setInt(2, groupId);
		ps.setDate(3, from);
		ps.setDate(4, to);
		ps.setInt(5, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Payee ranking over sum_in, restricted to one group; it binds parameters in the same
	 * five-slot order.
	 */
	public static List<?> loadSingleGroupPersonInStat(Connection conn,
			int ownerId, int groupId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT payee_name AS name, " +
				"SUM(sum_in) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND group_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setInt(2, groupId);
		ps.setDate(3, from);
		ps.setDate(4, to);
		ps.setInt(5, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Type ranking over sum_out within one group.
	 */
	public static List<?> loadSingleGroupTypeOutStat(Connection conn,
			int ownerId, int groupId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT type_name AS name, " +
				"SUM(sum_out) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND group_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setInt(2, groupId);
		ps.setDate(3, from);
		ps.setDate(4, to);
		ps.setInt(5, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Type ranking over sum_in within one group.
	 */
	public static List<?> loadSingleGroupTypeInStat(Connection conn,
			int ownerId, int groupId, int limit, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT type_name AS name, " +
				"SUM(sum_in) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND group_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY name " +
				"ORDER BY sum_total DESC " +
				"LIMIT ?";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setInt(2, groupId);
		ps.setDate(3, from);
		ps.setDate(4, to);
		ps.setInt(5, limit);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Buckets sum_out by calendar month across the range. Example: three rows in one month with 5,
	 * 0 and 7 give one bean with sum_total 12. A month with no rows yields no bean rather than a
	 * zero total.
	 */
	public static List<?> loadDateOutStat(Connection conn,
			int ownerId, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		// Ordering by year before month puts December of one year ahead of January of the next.
		String query = "SELECT YEAR(date) AS year, " +
				"MONTH(date) AS month, " +
				"SUM(sum_out) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY year, month " +
				"ORDER BY year, month";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		// There is no limit placeholder here, so only three parameters are bound.
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}

	/**
	 * Monthly totals of sum_in, in the same shape and order as loadDateOutStat.
	 */
	public static List<?> loadDateInStat(Connection conn,
			int ownerId, Date from, Date to) throws Exception {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<?> tmp = null;
		String query = "SELECT YEAR(date) AS year, " +
				"MONTH(date) AS month, " +
				"SUM(sum_in) AS sum_total " +
				"FROM in_out_view " +
				"WHERE owner_id = ? " +
				"AND date >= ? AND date <= ? " +
				"GROUP BY year, month " +
				"ORDER BY year, month";

		ps = conn.prepareStatement(query,
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_UPDATABLE);
		ps.setInt(1, ownerId);
		ps.setDate(2, from);
		ps.setDate(3, to);

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet(rs, StatsBean.class);

		rs.close();
		ps.close();

		return tmp;
	}
}
