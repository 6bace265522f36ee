/*
 * Two read queries behind the single-operation detail view. One loads the chosen single operation
 * with the names and accounts of its payer and payee and the names of its payment type and group.
 * The other sums the incoming and outgoing amounts of all other single operations within a date
 * range. Each maps the single result row into its bean through DbUtils and closes its statement in
 * a finally block, so the statement is released even when the query or the mapping throws.
 */
package audit.singleopdetail;

import brisafen.DbUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SingleOpDetailMdl
{
    /**
     * The person, payment_type and payment_group tables are left-joined, so the row is still
     * returned when those ids are NULL; the name and account columns then come back NULL. The
     * WHERE on so.id discards rows with no single_operation, so that first left join acts as an
     * inner join.
     */
    public static SingleOpDetailSelectedBean loadSingleOpDetail(Connection conn,
            int id) throws Exception
    {
        String query = "SELECT so.id, so.date, op.sum_in, op.sum_out, op.comment, pr.name AS payer_name, pr.account AS payer_account, pe.name AS payee_name, pe.account AS payee_account, pt.name AS pay_type_name, pg.name AS pay_group_name FROM operation op LEFT JOIN single_operation so ON op.id = so.operation_id LEFT JOIN person pr ON op.payer_id = pr.id LEFT JOIN person pe ON op.payee_id = pe.id LEFT JOIN payment_type pt ON op.type_id = pt.id LEFT JOIN payment_group pg ON op.group_id = pg.id WHERE so.id = ?";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try {
            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();

            SingleOpDetailSelectedBean tmp = 
                (SingleOpDetailSelectedBean) DbUtils.getBeanFromResultSet(rs,
                        SingleOpDetailSelectedBean.class);

            rs.close();

            return tmp;
        } finally {
            ps.close();
        }
    }
    
    public static SingleOpDetailChartTotalBean loadSingleOpDetailChartTotal(Connection conn,
            int id, Date from, Date to) throws Exception
    {
        // The selected id is excluded with so.id != ?, and both date bounds are inclusive.
        // Operation rows with no single_operation have a NULL so.id, which fails these
        // comparisons, so they add nothing to the totals.
        String query = "SELECT SUM(op.sum_in) AS total_in, SUM(op.sum_out) AS total_out FROM operation op LEFT JOIN single_operation so ON op.id = so.operation_id WHERE so.id != ? AND so.date >= ? AND so.date <= ?";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try {
            ps.setInt(1, id);
            ps.setDate(2, from);
            ps.setDate(3, to);

            ResultSet rs = ps.executeQuery();

            SingleOpDetailChartTotalBean tmp = 
                (SingleOpDetailChartTotalBean) DbUtils.getBeanFromResultSet(rs,
                        SingleOpDetailChartTotalBean.class);

            rs.close();

            return tmp;
        } finally {
            ps.close();
        }
    }
}
