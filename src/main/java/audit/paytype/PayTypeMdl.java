package audit.paytype;

import brisafen.CommonArcException;
import brisafen.DbUtils;
import brisafen.SqlUtils;

import audit.common.GlobalConstant;
import audit.person.PersonBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * Model of payment type entry.
 * 
 * 
 */
public class PayTypeMdl {
    
    /**
     * 
     * Returns payment type with given id.
     * @param con database connection
     * @param id payment type id
     * @return payment type with given id
     * @throws Exception 
     * 
     */
    public static PayTypeBean loadPayType(Connection con, int id) throws Exception{
        // The query matches by primary key, so it yields at most one row.
        String query = "" +
                "SELECT pt.id " +
                ", pt.owner_id " +
                ", pt.name " +
                ", pt.comment " +
                "FROM payment_type pt " +
                "WHERE pt.id = ?";
        
        // The result set is scrollable, which is needed because DbUtils reads rows into beans.
        PreparedStatement ps = con.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        ps.setInt(1, id);

        ResultSet rs = ps.executeQuery();

        PayTypeBean tmp = (PayTypeBean) DbUtils.getBeanFromResultSet(rs, PayTypeBean.class);
        rs.close();
        ps.close();

        return tmp;
    }

    /**
     * 
     * Returns list of all payment types for any owner.
     * @param con database connection
     * @return list of all payment types for any owner
     * @throws Exception 
     * 
     */
    public static List<?> loadPayTypeList(Connection con) throws Exception{
        // All owners' rows are returned here; the overload below limits the list to one owner.
        String query = "" +
                "SELECT pt.id " +
                ", pt.owner_id " +
                ", pt.name " +
                ", pt.comment " +
                "FROM payment_type pt";
        
        PreparedStatement ps = con.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        ResultSet rs = ps.executeQuery();

        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PayTypeBean.class);
        rs.close();
        ps.close();

        return tmp;
    }
    
    /**
     * 
     * Returns list of all payment types owned by owner given by ownerId.
     * @param con database connection
     * @return list of all payment types owner is owner of
     * @throws Exception 
     * 
     */
    public static List<?> loadPayTypeList(Connection con, int ownerId) throws Exception{
        String query = "" +
                "SELECT pt.id " +
                ", pt.owner_id " +
                ", pt.name " +
                ", pt.comment " +
                "FROM payment_type pt " +
                "WHERE pt.owner_id = ?";
        
        PreparedStatement ps = con.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        ps.setInt(1, ownerId);
        
        ResultSet rs = ps.executeQuery();

        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PayTypeBean.class);
        rs.close();
        ps.close();

        return tmp;
    }
 
    /**
     * 
     * Creates new payment type with values given by fromPayType.
     * @param con database connection
     * @param fromPayType source payment type bean
     * @throws Exception 
     * 
     */
    public static void createPayType(Connection con, PayTypeBean fromPayType) 
        throws Exception, CommonArcException {

        // first we check that the name is unique for the owner
        String query =  "" +
                "SELECT pt.id " +
                ", pt.owner_id " +
                ", pt.name " +
                ", pt.comment " +
                "FROM payment_type pt " +
                "WHERE LOWER(pt.name) = LOWER(?) " +
                "AND pt.owner_id = ?";
        
        PreparedStatement ps = con.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        ps.setString(1, fromPayType.getName());
        ps.setInt(2, fromPayType.getOwnerId());
        
        ResultSet rs = ps.executeQuery();
        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PersonBean.class);
        
        rs.close();
        ps.close();
        
        // A match throws before the insert, so no row is written when the name is taken. The check
        // and the insert run as separate statements.
        if (tmp != null && tmp.size() > 0){
            // duplicity
            throw new CommonArcException("error.edit.duplicitePayType", fromPayType.getName(), GlobalConstant.RESOURCE_BUNDLE_NAME);
        }
        
        // save new payment type
        query = "" +
                "INSERT INTO payment_type (owner_id, name, comment) " +
                "VALUES (?, ?, ?)";
        
        ps = con.prepareStatement(query);

        ps.setInt(1, fromPayType.getOwnerId());
        ps.setString(2, fromPayType.getName());
        ps.setString(3, fromPayType.getComment());
        
        ps.executeUpdate();
        ps.close();
    }

    /**
     * Imports payment type keeping its given id.
     * @param con database connection
     * @param fromPayType source payment type bean
     * @throws Exception 
     */
    public static void importPayType(Connection con, PayTypeBean fromPayType) throws Exception {
        // import payment type
        String query = "" +
                "INSERT INTO payment_type (id, owner_id, name, comment) " +
                "VALUES (?, ?, ?, ?)";

        PreparedStatement ps = con.prepareStatement(query);

        ps.setInt(1, fromPayType.getId());
        ps.setInt(2, fromPayType.getOwnerId());
        ps.setString(3, fromPayType.getName());
        ps.setString(4, fromPayType.getComment());

        // execute
        ps.executeUpdate();
        ps.close();
    }
    
    /**
     * 
     * Saves changes on given payment type.
     * @param con database connection
     * @param payType payment type bean with changes to be saved
     * @throws Exception 
     * 
     */
    public static void savePayType(Connection con, PayTypeBean payType) 
        throws Exception, CommonArcException {
        // check for duplicity name
        String query = "" +
                "SELECT pt.id " +
                ", pt.owner_id " +
                ", pt.name " +
                ", pt.comment " +
                "FROM payment_type pt " +
                "WHERE LOWER(pt.name) = LOWER(?) " +
                "AND pt.id != ? " +
                "AND pt.owner_id = ?";

        PreparedStatement ps = con.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setString(1, payType.getName());
        ps.setInt(2, payType.getId());
        ps.setInt(3, payType.getOwnerId());
        
        ResultSet rs = ps.executeQuery();
        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PersonBean.class);
        
        rs.close();
        ps.close();
        
        if (tmp != null && tmp.size() > 0){
            // duplicity
            throw new CommonArcException("error.edit.duplicitePayType", payType.getName(), GlobalConstant.RESOURCE_BUNDLE_NAME);
        }

        // The owner is rewritten from the bean, so the bean must carry the correct ownerId, not
        // just the changed fields.
        query = "" +
        		"UPDATE payment_type " +
        		"SET owner_id = ?, name = ?, comment =? " +
        		"WHERE id = ?";

        ps = con.prepareStatement(query);

        ps.setInt(1, payType.getOwnerId());
        ps.setString(2, payType.getName());
        ps.setString(3, payType.getComment());
        ps.setInt(4, payType.getId());

        ps.executeUpdate();

        ps.close();
    }

    
    /**
     * 
     * Deletes payment type with id.
     * @param con database connection
     * @param id payment type id
     * @throws Throwable 
     * 
     */
    public static void deletePayType(Connection con, int id) throws Throwable {
        int lc = 0;
        // check if payment type is used in any operation entry
        // if it is used, refuse the deletion
        lc = SqlUtils.findNumOfUsages(con, "operation", "type_id", id);
        if (lc > 0) {
            throw new CommonArcException("error.edit.invalidDelete", GlobalConstant.RESOURCE_BUNDLE_NAME);
        }

        // Deleting an id that does not exist changes no rows and raises no error.
        String query = "" +
                "DELETE FROM payment_type " +
                "WHERE id = ?";


        PreparedStatement ps = con.prepareStatement(query);

        ps.setInt(1, id);

        ps.executeUpdate();
        ps.close();
    }
}
