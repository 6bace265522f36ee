/*
 * Reads and writes single operations, each a single_operation row (id, date) that points through
 * operation_id to an operation row holding owner, type, group, payer, payee, sums and comment.
 * Reads join the two tables and map the columns into SingleOpBean through DbUtils. Writes touch
 * the operation row before the single_operation row, because the latter stores the former's id. An
 * operation row can be referenced by several single_operation rows and by perm_operation rows, so
 * an update of it reaches all of them, and a delete removes it only once nothing references it.
 * Every method takes a Connection owned by the caller and closes the statements it opened before
 * returning.
 */
package audit.singleop;

import brisafen.DbUtils;
import brisafen.SqlUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class SingleOpMdl
{
    /**
     * Looks up by the single_operation id, not by the operation id, and fills the bean from the
     * joined row.
     */
    public static SingleOpBean loadSingleOp(Connection conn, int id) throws Exception
    {
        // The join condition sits in WHERE, so it acts as an inner join: a single_operation whose
        // operation row is missing is not returned.
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE so.id = ? AND op.id = so.operation_id";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setInt(1, id);
        
        ResultSet rs = ps.executeQuery();

        SingleOpBean tmp = (SingleOpBean) DbUtils.getBeanFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }

    
    /**
     * Returns the single operations of every owner, with no filter and no ordering.
     */
    public static List<?> loadSingleOpList(Connection conn) throws Exception
    {
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE op.id = so.operation_id";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = ps.executeQuery();

        List<?> tmp = DbUtils.getBeanListFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }

    /**
     * Same as loadSingleOpList(conn) except that the query does not select op.group_id, so the
     * group id of these beans is not read from the database.
     */
    public static List<?> loadSingleOpListDeprecated(Connection conn)
            throws Exception
    {
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE op.id = so.operation_id";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = ps.executeQuery();

        List<?> tmp = DbUtils.getBeanListFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }

    /**
     * Restricts the list to operations whose operation row has the given owner_id.
     */
    public static List<?> loadSingleOpList(Connection conn, int ownerId)
            throws Exception
    {
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE op.owner_id = ? AND op.id = so.operation_id";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setInt(1, ownerId);

        ResultSet rs = ps.executeQuery();

        List<?> tmp = DbUtils.getBeanListFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }


    /**
     * Both ends of the date range are inclusive, so passing the same date as from and to returns
     * that one day's operations.
     */
    public static List<?> loadSingleOpList(Connection conn, int ownerId, Date from, Date to) throws Exception
    {
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE op.owner_id = ? AND op.id = so.operation_id AND so.date >= ? AND so.date <= ?";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setInt(1, ownerId);
        ps.setDate(2, from);
        ps.setDate(3, to);

        ResultSet rs = ps.executeQuery();

        List<?> tmp = DbUtils.getBeanListFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }

    /**
     * Only sum_in and sum_out are selected, so the returned bean carries just the two totals over
     * the owner's range. When no row matches, SQL SUM yields NULL for both columns rather than
     * zero.
     */
    public static SingleOpBean loadSingleOpSum(Connection conn, int ownerId, Date from, Date to) throws Exception
    {
        String query = "SELECT SUM(op.sum_in) AS sum_in, SUM(op.sum_out) AS sum_out FROM single_operation so, operation op WHERE op.owner_id = ? AND op.id = so.operation_id AND so.date >= ? AND so.date <= ?";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setInt(1, ownerId);
        ps.setDate(2, from);
        ps.setDate(3, to);

        ResultSet rs = ps.executeQuery();

        SingleOpBean tmp = (SingleOpBean) DbUtils.getBeanFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }

    
    public static SingleOpBean loadFirstSingleOp(Connection conn, int ownerId) throws Exception
    {
        // Sorted ascending by date so the earliest operation comes first. Operations sharing that
        // date come in no defined order.
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE op.owner_id = ? AND op.id = so.operation_id ORDER BY so.date ASC";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setInt(1, ownerId);

        ResultSet rs = ps.executeQuery();

        SingleOpBean tmp = (SingleOpBean) DbUtils.getBeanFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }

    public static SingleOpBean loadLastSingleOp(Connection conn, int ownerId)
            throws Exception
    {
        // Same query as loadFirstSingleOp but sorted descending, so the latest date comes first.
        String query = "SELECT so.id , so.operation_id, so.date, op.owner_id, op.type_id, op.group_id, op.payer_id, op.payee_id, op.sum_in, op.sum_out, op.comment FROM single_operation so, operation op WHERE op.owner_id = ? AND op.id = so.operation_id ORDER BY so.date DESC";

        PreparedStatement ps =
            conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setInt(1, ownerId);

        ResultSet rs = ps.executeQuery();

        SingleOpBean tmp = (SingleOpBean) DbUtils.getBeanFromResultSet(rs,
                SingleOpBean.class);

        rs.close();
        ps.close();
        
        return tmp;
    }    
    

    /**
     * An operationId of -1 means the operation row does not exist yet: it is inserted first and
     * its id is copied into the bean. Any other value links the new single_operation to that
     * existing operation row. operationId must not be null, because intValue() is called on it.
     */
    public static void createSingleOp(Connection conn, SingleOpBean bean) throws Exception
    {
        String query = null;
        PreparedStatement ps = null;

        if (bean.getOperationId().intValue() == -1)
        {
            // insert operation
            query = "INSERT INTO operation (owner_id, type_id, group_id, payer_id, payee_id, sum_in, sum_out, comment) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    
            ps = conn.prepareStatement(query);
            ps.setInt(1, bean.getOwnerId());
            // A null or -1 id is written as SQL NULL rather than as -1. For example, typeId -1
            // stores a NULL type_id. The same mapping is used for group, payer and payee here and
            // in the import and save methods.
            ps.setObject(2, bean.getTypeId() == null || bean.getTypeId().intValue() == -1 ? null : bean.getTypeId());
            ps.setObject(3, bean.getGroupId() == null || bean.getGroupId().intValue() == -1 ? null : bean.getGroupId());
            ps.setObject(4, bean.getPayerId() == null || bean.getPayerId().intValue() == -1 ? null : bean.getPayerId());
            ps.setObject(5, bean.getPayeeId() == null || bean.getPayeeId().intValue() == -1 ? null : bean.getPayeeId());
            ps.setDouble(6, bean.getSumIn());
            ps.setDouble(7, bean.getSumOut());
            ps.setString(8, bean.getComment());
            
            ps.executeUpdate();
            
            ps.close();
            
            // The caller's bean receives the new operation id, which the single_operation insert
            // below then uses as its foreign key.
            bean.setOperationId(SqlUtils.findLastId(conn, "operation", "id"));
        }
        
        // insert single_operation
        query = "INSERT INTO single_operation (operation_id, date) VALUES (?, ?)";

        ps = conn.prepareStatement(query);
        ps.setInt(1, bean.getOperationId());
        ps.setDate(2, bean.getDate());

        ps.executeUpdate();

        ps.close();
        
    }

    /**
     * Inserts both rows with ids taken from the bean instead of generated ones, so existing ids in
     * the target tables must not collide. The operation row is inserted only once: the single
     * operations made from a permanent one share its operation row.
     */
    public static void importSingleOp(Connection conn, SingleOpBean bean) throws Exception {

        String query;
        PreparedStatement ps;

        // A count of zero means no earlier import created this operation id, so the operation row
        // is written with the id taken from the bean.
        if (SqlUtils.findNumOfUsages(conn, "operation", "id", bean.getOperationId()) == 0) {
            // insert operation
            query = "INSERT INTO operation (id, owner_id, type_id, group_id, payer_id, payee_id, sum_in, sum_out, comment) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

            ps = conn.prepareStatement(query);
            ps.setInt(1, bean.getOperationId());
            ps.setInt(2, bean.getOwnerId());
            ps.setObject(3, bean.getTypeId() == null || bean.getTypeId().intValue() == -1 ? null : bean.getTypeId());
            ps.setObject(4, bean.getGroupId() == null || bean.getGroupId().intValue() == -1 ? null : bean.getGroupId());
            ps.setObject(5, bean.getPayerId() == null || bean.getPayerId().intValue() == -1 ? null : bean.getPayerId());
            ps.setObject(6, bean.getPayeeId() == null || bean.getPayeeId().intValue() == -1 ? null : bean.getPayeeId());
            ps.setDouble(7, bean.getSumIn());
            ps.setDouble(8, bean.getSumOut());
            ps.setString(9, bean.getComment());

            ps.executeUpdate();

            ps.close();
        }
        
        // insert single_operation
        query = "INSERT INTO single_operation (id, operation_id, date) VALUES (?, ?, ?)";

        ps = conn.prepareStatement(query);
        // Unlike createSingleOp, the single_operation id comes from the bean rather than being
        // generated.
        ps.setInt(1, bean.getId());
        ps.setInt(2, bean.getOperationId());
        ps.setDate(3, bean.getDate());
        
        ps.executeUpdate();
        
        ps.close();
        
    }
    
    /**
     * Rewrites every operation column addressed by the bean's operationId, then the
     * single_operation row addressed by its id. Other single or permanent operations that share
     * the same operation row see the new values too. The second update can also repoint the single
     * operation to another operation id.
     */
    public static void saveSingleOp(Connection conn, SingleOpBean bean)
            throws Exception
    {
        // update operation
        String query = "UPDATE operation SET owner_id = ?, type_id = ?, group_id = ?, payer_id = ?, payee_id = ?, sum_in = ?, sum_out = ?, comment = ? WHERE id = ?";

        PreparedStatement ps = conn.prepareStatement(query);
        ps.setInt(1, bean.getOwnerId());
        ps.setObject(2, bean.getTypeId() == null || bean.getTypeId().intValue() == -1 ? null : bean.getTypeId());
        ps.setObject(3, bean.getGroupId() == null || bean.getGroupId().intValue() == -1 ? null : bean.getGroupId());
        ps.setObject(4, bean.getPayerId() == null || bean.getPayerId().intValue() == -1 ? null : bean.getPayerId());
        ps.setObject(5, bean.getPayeeId() == null || bean.getPayeeId().intValue() == -1 ? null : bean.getPayeeId());
        ps.setDouble(6, bean.getSumIn());
        ps.setDouble(7, bean.getSumOut());
        ps.setString(8, bean.getComment());
        ps.setInt(9, bean.getOperationId());

        ps.executeUpdate();
        
        ps.close();

        // update single_operation
        query = "UPDATE single_operation SET operation_id = ?, date = ? WHERE id = ?";

        ps = conn.prepareStatement(query);
        ps.setInt(1, bean.getOperationId());
        ps.setDate(2, bean.getDate());
        ps.setInt(3, bean.getId());

        ps.executeUpdate();
        
        ps.close();
        
    }

    public static void deleteSingleOp(Connection conn, int id) throws Throwable
    {
        // The row is loaded first because its operation id is needed after the single_operation
        // row is gone.
        SingleOpBean tmp = loadSingleOp(conn, id);
        Integer tmpOpId = tmp.getOperationId();

        // delete single_operation
        String query = "DELETE FROM single_operation WHERE id = ?";

        PreparedStatement ps = conn.prepareStatement(query);
        ps.setInt(1, id);
        
        ps.executeUpdate();

        ps.close();

        // Usages are counted only after the delete, so the removed row is not counted. For
        // example, an operation shared by two single operations stays after the first delete
        // (count 1) and is removed after the second (count 0).
        int count = SqlUtils.findNumOfUsages(conn, "single_operation", "operation_id", tmpOpId);
        // References from perm_operation also keep the operation row alive.
        count += SqlUtils.findNumOfUsages(conn, "perm_operation", "operation_id", tmpOpId);
        
        if (count == 0)
        {
            // delete operation only if there are no usages left
            ps = conn.prepareStatement("DELETE FROM operation WHERE id = ?");
            ps.setInt(1, tmpOpId);
            
            ps.executeUpdate();
            
            ps.close();
        }                
    }

}
