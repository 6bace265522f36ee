package audit.singleop;

import brisafen.DbUtils;
import brisafen.Utf8ResourceBundle;

import audit.common.EditAct;
import audit.common.GlobalConstant;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeMdl;
import audit.person.PersonMdl;

import java.sql.Connection;
import java.sql.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;

import snaq.db.ConnectionPool;

/**
 *
 * Loads SingleOp editation data into form
 */
public class SingleOpEditAct implements EditAct {
    
    /**
     * Load data and fill into SingleOpFrm
     * @param pool    The connection pool to use to access database
     * @param activeUser The id of active user.
     * @param operationId The SingleOperation id of the SingleOperation being
     *                edited, or -1 if this is an add.
     * @return SingleOpFrm filled with the loaded data and selection lists
     * @exception Exception if the application business logic throws
     *  an exception
     */
    public Object execute(ConnectionPool pool, int activeUser, int operationId)
        throws Exception {

        // work with database
        SingleOpBean    bean  = null;
        List<?>           pBeans = null;
        List<?>           tBeans = null;
        List<?>           gBeans = null;
        Connection conn = pool.getConnection();
        try {
            // Load existing SingleOperation or create a empty new one
            if (operationId > 0) {
                bean = SingleOpMdl.loadSingleOp(conn, operationId);
                // prevent null identifiers for conversions
                if (bean.getTypeId() == null){
                    // Missing references become -1, the same id as the "unselected" entry added at
                    // index 0 of each selection list. The form then shows that entry instead of
                    // facing a null.
                    bean.setTypeId(-1);
                }
                if (bean.getGroupId() == null){
                    bean.setGroupId(-1);
                }
                if (bean.getPayerId() == null){
                    bean.setPayerId(-1);
                }
                if (bean.getPayeeId() == null){
                    bean.setPayeeId(-1);
                }
            } else {
                bean = new SingleOpBean();
                // -1 ids mark a bean that has no stored row yet.
                bean.setId(-1);
                bean.setOperationId(-1);
                bean.setSumIn(0.0);
                bean.setSumOut(0.0);
                // A new operation belongs to the active user, and the selection lists below are
                // loaded for that same user.
                bean.setOwnerId(activeUser);
                bean.setTypeId(-1);
                bean.setGroupId(-1);
                bean.setPayerId(-1);
                bean.setPayeeId(-1);
                // Defaults to the current day, taken from the system clock in the JVM's default
                // time zone.
                Date date = new Date(
                    (new GregorianCalendar()).getTimeInMillis());
                bean.setDate(date);
                bean.setComment("");
            }

            // Create list of persons
            pBeans = PersonMdl.loadPersonList(conn, activeUser);

            // Create list of payTypes
            tBeans = PayTypeMdl.loadPayTypeList(conn, activeUser);

            // Create list of payGroups
            gBeans = PayGroupMdl.loadPayGroupList(conn, activeUser);
        } finally {
            // All database reads happen inside the try, so the connection is released before the
            // form is built and even if a load fails.
            conn.close();
        }

        // create form and fill form with data
        SingleOpFrm frm = new SingleOpFrm();
        DbUtils.copyBeanProperties(bean, frm);

        // process persons
        ResourceBundle rb =
            Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
        List<Object> pNames =
            DbUtils.getPropertyListFromBeanList(pBeans, "name");
        List<Object> pIds =
            DbUtils.getPropertyListFromBeanList(pBeans, "id");
        // add empty value
        pNames.add(0, rb.getString("app.misc.unSel"));
        // The id and name lists are parallel: index i in one matches index i in the other. The
        // placeholder must be inserted at position 0 in both, or every pair shifts by one.
        pIds.add(0, Integer.valueOf(-1));

        // process payTypes
        List<Object> tNames =
            DbUtils.getPropertyListFromBeanList(tBeans, "name");
        List<Object> tIds =
            DbUtils.getPropertyListFromBeanList(tBeans, "id");
        // add empty value
        tNames.add(0, rb.getString("app.misc.unSel"));
        tIds.add(0, Integer.valueOf(-1));

        // process payGroups
        List<Object> gNames =
            DbUtils.getPropertyListFromBeanList(gBeans, "name");
        List<Object> gIds =
            DbUtils.getPropertyListFromBeanList(gBeans, "id");
        // add empty value
        gNames.add(0, rb.getString("app.misc.unSel"));
        gIds.add(0, Integer.valueOf(-1));

        // fill prepared data to form
        frm.setPersonIdList(pIds);
        frm.setPersonNameList(pNames);
        frm.setTypeIdList(tIds);
        frm.setTypeNameList(tNames);
        frm.setGroupIdList(gIds);
        frm.setGroupNameList(gNames);
        return frm;
    }
}
