/*
 * Builds the PayTypeFrm that the edit dialog shows. A positive id loads that payment type from the
 * database, while zero or a negative id yields a blank entry owned by the active user.
 */
package audit.paytype;

import brisafen.DbUtils;

import audit.common.EditAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Loads information about one payment type into form.
 * 
 * 
 */
public class PayTypeEditAct implements EditAct {
    /**
     * 
     * Loads information about one payment type into form.
     * 
     */
    @Override
    public Object execute(ConnectionPool cp, int activeUser, int payTypeId) throws Exception {
        PayTypeBean bean = null;
        Connection con = cp.getConnection();
        try {
            if (payTypeId > 0){
                bean = PayTypeMdl.loadPayType(con, payTypeId);
            } else {
                bean = new PayTypeBean();
                // Id -1 marks a new entry: PayTypeEditDialog turns it into 0 on OK, and
                // PayTypeEditSaveAct inserts a row for id 0.
                bean.setId(-1);
                bean.setOwnerId(activeUser);
                bean.setName("");
                bean.setComment("");
            }
        } finally {
            con.close();
        }
        PayTypeFrm frm = new PayTypeFrm();
        DbUtils.copyBeanProperties(bean, frm);

        return frm;
    }
}
