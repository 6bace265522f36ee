package audit.person;

import brisafen.CommonArcException;
import brisafen.DbUtils;
import brisafen.SqlUtils;

import audit.common.GlobalConstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * Data manipulation for person bean
 */
public class PersonMdl {

    /**
     * @param conn database connection
     * @param id person's identifier
     * @return person bean
     * @throws java.lang.Exception error in data load
     */
    public static PersonBean loadPerson (Connection conn, int id)
            throws Exception {
        // The id is bound as a parameter, so at most the row with this exact id is read.
        String query = "SELECT pe.id , pe.owner_id, pe.name, pe.account, "
                + "pe.comment FROM person pe WHERE "
                + "pe.id = ?";
        PreparedStatement ps = conn.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ps.setInt(1, id);
        ResultSet rs = ps.executeQuery();
        PersonBean tmp = (PersonBean) DbUtils.getBeanFromResultSet(rs,
                PersonBean.class);
        rs.close();
        ps.close();
        return tmp;
    }

    /**
     * @param conn database connection
     * @return list of all persons
     * @throws java.lang.Exception error in data load
     */
    public static List<?> loadPersonList (Connection conn)
            throws Exception {
        // No owner filter: this returns the persons of every owner.
        String query = "SELECT pe.id , pe.owner_id, pe.name, pe.account, "
                + "pe.comment FROM person"
                + " pe";
        PreparedStatement ps = conn.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = ps.executeQuery();
        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PersonBean.class);
        rs.close();
        ps.close();
        return tmp;
    }

    /**
     * @param conn database connection
     * @param ownerId owner id.
     * @return user's person list
     * @throws java.lang.Exception error in data load
     */
    public static List<?> loadPersonList (Connection conn, int ownerId)
            throws Exception {
        // Only persons of the given owner are returned.
        String query = "SELECT pe.id , pe.owner_id, pe.name, pe.account, "
                + "pe.comment FROM person"
                + " pe WHERE pe.owner_id = ?";
        PreparedStatement ps = conn.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ps.setInt(1, ownerId);
        ResultSet rs = ps.executeQuery();
        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PersonBean.class);
        rs.close();
        ps.close();
        return tmp;
    }

    /**
     * @param conn database connection
     * @param bean person data bean
     * @throws java.lang.Exception error in data insertion
     * @throws CommonArcException error existing resource
     */
    public static void createPerson (Connection conn, PersonBean bean)
            throws Exception, CommonArcException {

        // person duplicite check
        String query = "SELECT pe.id , pe.owner_id, pe.name, pe.account, "
                + "pe.comment FROM person pe WHERE "
                + "LOWER(pe.name) = LOWER(?) AND pe.owner_id = ?";
        PreparedStatement ps = conn.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ps.setString(1, bean.getName());
        ps.setInt(2, bean.getOwnerId());
        ResultSet rs = ps.executeQuery();
        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PersonBean.class);
        rs.close();
        ps.close();
        // Names are compared case-insensitively within one owner. "Anna" and "anna" clash for the
        // same owner, but two owners may each have an "Anna". A null or empty result means no
        // clash.
        if (tmp != null && tmp.size() > 0) {
            throw new CommonArcException("error.edit.duplicitePerson",
                    bean.getName(),
                    GlobalConstant.RESOURCE_BUNDLE_NAME);
        }

        // The id column is not listed, so the bean's id is not used and the new row's id comes
        // from the database.
        query = "INSERT INTO person (owner_id, "
                + "name, account, comment) VALUES (?, ?, ?, ?)";
        ps = conn.prepareStatement(query);
        try {
            ps.setInt(1, bean.getOwnerId());
            ps.setString(2, bean.getName());
            ps.setString(3, bean.getAccount());
            ps.setString(4, bean.getComment());
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Creates persons from import.
     * @param conn database connection
     * @param bean person data bean
     * @throws java.lang.Exception error in data insertion
     */
    public static void importPerson (Connection conn, PersonBean bean)
            throws Exception {
        // Unlike createPerson, the import writes the bean's own id and runs no duplicate-name
        // check, so imported rows keep their ids.
        String query = "INSERT INTO person (id, "
                + "owner_id, name, account, comment) VALUES (?, ?, ?, ?, ?)";
        PreparedStatement ps = conn.prepareStatement(query);
        ps.setInt(1, bean.getId());
        ps.setInt(2, bean.getOwnerId());
        ps.setString(3, bean.getName());
        ps.setString(4, bean.getAccount());
        ps.setString(5, bean.getComment());
        ps.executeUpdate();
        ps.close();
    }

    /**
     * @param conn database connection
     * @param bean person data bean
     * @throws java.lang.Exception error in data update
     * @throws CommonArcException error existing resource
     */
    public static void savePerson (Connection conn, PersonBean bean)
            throws Exception, CommonArcException {

        // person duplicite check
        String query = "SELECT pe.id , pe.owner_id, pe.name, pe.account, "
                + "pe.comment FROM person pe WHERE "
                + "LOWER(pe.name) = LOWER(?) AND pe.id != ? AND pe.owner_id = ?";
        PreparedStatement ps = conn.prepareStatement(query,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ps.setString(1, bean.getName());
        // Excluding the person's own row lets a save keep its current name, or change only its
        // letter case, without matching itself.
        ps.setInt(2, bean.getId());
        // The check uses the owner being saved, so a person moved to another owner is checked
        // against that owner's names.
        ps.setInt(3, bean.getOwnerId());
        ResultSet rs = ps.executeQuery();
        List<?> tmp = DbUtils.getBeanListFromResultSet(rs, PersonBean.class);
        rs.close();
        ps.close();
        if (tmp != null && tmp.size() > 0) {
            throw new CommonArcException("error.edit.duplicitePerson",
                    bean.getName(),
                    GlobalConstant.RESOURCE_BUNDLE_NAME);
        }

        // owner_id is rewritten too, so a save can move the person to another owner.
        query = "UPDATE person SET owner_id = ?, "
                + "name = ?, account = ?, comment = ? WHERE id = ?";
        ps = conn.prepareStatement(query);
        try {
            ps.setInt(1, bean.getOwnerId());
            ps.setString(2, bean.getName());
            ps.setString(3, bean.getAccount());
            ps.setString(4, bean.getComment());
            ps.setInt(5, bean.getId());
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * @param conn database connection
     * @param id person's identifier
     * @throws java.lang.Exception error in data deletion
     * @throws CommonArcException error existing resource
     */
    public static void deletePerson (Connection conn, int id)
            throws Throwable {

        // usage constraint check
        if ((SqlUtils.findNumOfUsages(conn, "operation",
                                      "payer_id", Integer.valueOf(id)) > 0)
            || (SqlUtils.findNumOfUsages(conn, "operation",
                                         "payee_id", Integer.valueOf(id)) > 0)) {
            // Deletion is refused while any operation refers to this person as payer or payee. The
            // check runs before the DELETE, so nothing is removed when it fails.
            throw new CommonArcException("error.edit.invalidDelete",
                    GlobalConstant.RESOURCE_BUNDLE_NAME);
        }
        String query = "DELETE FROM person"
                + " WHERE id = ?";
        PreparedStatement ps = conn.prepareStatement(query);
        ps.setInt(1, id);
        ps.executeUpdate();
        ps.close();
    }
}
