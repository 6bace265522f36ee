/*
 * Applies the form returned by the edit dialog to the database according to its id: -1 means
 * cancelled and writes nothing, 0 inserts a new payment type, and any other id updates that row.
 */
package audit.paytype;

import brisafen.CommonArcException;
import brisafen.DbUtils;

import audit.common.EditSaveAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Saves temporary information to database.
 * 
 * 
 */
public class PayTypeEditSaveAct implements EditSaveAct {
    /**
     * 
     * Saves temporary information to database.
     * 
     */
    @Override
    public boolean execute(ConnectionPool cp, Object saveFrm) throws Exception, CommonArcException {
        PayTypeBean bean = new PayTypeBean();
        DbUtils.copyBeanProperties(saveFrm, bean);

        Connection con = cp.getConnection();
        
        try {
            switch (bean.getId()) {
            case -1:
                // do nothing (operation canceled)
                break;
            case 0:
                PayTypeMdl.createPayType(con, bean);
                break;
            default:
                PayTypeMdl.savePayType(con, bean);
            }
        } finally {
            con.close();
        }
        // Returns false only for a cancelled edit, so a true result means an insert or an update
        // ran.
        return (bean.getId().intValue() != -1);
    }


}
