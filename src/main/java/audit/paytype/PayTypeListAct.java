/*
 * Loads the payment types owned by the active user and turns them into grid data. The grid has a
 * name column and a comment column with localized titles, plus each bean's id taken from the same
 * list, so rows can be tied back to payment types.
 */
package audit.paytype;

import brisafen.DbUtils;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGridData;

import audit.common.GlobalConstant;
import audit.common.ListAct;

import java.sql.Connection;
import java.sql.Date;
import java.util.List;
import java.util.ResourceBundle;

import snaq.db.ConnectionPool;

/**
 * List of all payment types owned by the active user.
 * 
 * 
 */
public class PayTypeListAct implements ListAct {
    /**
     * 
     * List of all payment types owned by the active user.
     * 
     */
    @Override
    public DbGridData execute(ConnectionPool cp, int activeUser, Date startDate, Date endDate) throws Exception {
        Connection con = cp.getConnection();
        List<?> beans;
        try {
            beans = PayTypeMdl.loadPayTypeList(con, activeUser);
        } finally {
            // The connection is released as soon as the list is loaded, since building the grid
            // needs no database access.
            con.close();
        }

        ResourceBundle rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
        // vector construction
        String[] cols = {"name", "comment"};
        // Titles pair with cols by position, so both arrays must keep the same order and length.
        String[] colTitles = {rb.getString("payType.tableHead.name"), rb.getString("payType.tableHead.comment")};

        DbGridData data = new DbGridData();
        data.setDataVector(DbUtils.getDataVectorFromBeanList(beans, cols));
        data.setIdents(DbUtils.getPropertyListFromBeanList(beans, "id"));
        data.setColTitles(colTitles);

        return data;
    }
}
