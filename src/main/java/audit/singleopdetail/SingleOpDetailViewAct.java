/*
 * Builds the model for the single-operation detail view. It takes a connection from the pool,
 * loads the selected operation and the range totals, and closes the connection in finally even if
 * a query throws. It then replaces missing or blank payment type, group, payer and payee names and
 * accounts with "N/A" before wrapping both beans in a SingleOpDetailBean.
 */
package audit.singleopdetail;

import java.sql.Connection;
import java.sql.Date;

import snaq.db.ConnectionPool;

public class SingleOpDetailViewAct
{
    /**
     * The operationId argument is passed to both queries as the single_operation id, not as the
     * operation row id.
     */
    public Object execute(ConnectionPool pool, int operationId, Date from,
            Date to) throws Exception
    {
        SingleOpDetailSelectedBean selectedBean;
        SingleOpDetailChartTotalBean totalBean;

        Connection conn = pool.getConnection();
        try
        {
            selectedBean =
                SingleOpDetailMdl.loadSingleOpDetail(conn, operationId);
            totalBean =
                SingleOpDetailMdl.loadSingleOpDetailChartTotal(conn,
                        operationId, from, to);
        }
        finally
        {
            conn.close();
        }

        // Whitespace-only values count as blank because of the trim. For example, a type name of "
        // " is shown as "N/A", the same as a NULL from the left join.
        if (selectedBean.getPayTypeName() == null
                || "".compareTo(selectedBean.getPayTypeName().trim()) == 0)
            selectedBean.setPayTypeName("N/A");

        if (selectedBean.getPayGroupName() == null
                || "".compareTo(selectedBean.getPayGroupName().trim()) == 0)
            selectedBean.setPayGroupName("N/A");

        if (selectedBean.getPayerName() == null
                || "".compareTo(selectedBean.getPayerName().trim()) == 0)
            selectedBean.setPayerName("N/A");

        if (selectedBean.getPayeeName() == null
                || "".compareTo(selectedBean.getPayeeName().trim()) == 0)
            selectedBean.setPayeeName("N/A");

        if (selectedBean.getPayerAccount() == null
                || "".compareTo(selectedBean.getPayerAccount().trim()) == 0)
            selectedBean.setPayerAccount("N/A");

        if (selectedBean.getPayeeAccount() == null
                || "".compareTo(selectedBean.getPayeeAccount().trim()) == 0)
            selectedBean.setPayeeAccount("N/A");

        SingleOpDetailBean bean = new SingleOpDetailBean();
        bean.setSelectedBean(selectedBean);
        bean.setTotalBean(totalBean);

        return bean;
    }

}
