package audit.singleop;

import brisafen.DbUtils;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGridData;

import audit.common.GlobalConstant;
import audit.common.ListAct;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeMdl;
import audit.person.PersonMdl;

import java.sql.Connection;
import java.sql.Date;
import java.text.DateFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import snaq.db.ConnectionPool;

/**
 * Класс выполнения запросов к БД для выборки данных по проводкам для 
 * последующего отображения в виде списка на главной форме. Класс формирует на 
 * основе данных из БД объект, содержащий информацию для отображения проводок 
 * в таблице с помощью модели и отображения в виде списка на главной форме. 
 * Класс используется в случае предоставления пользователем данных 
 * о диапазоне выбираемых проводок.
 * @see ListAct
 */
public class SingleOpListAct implements ListAct
{
    /**
     * Выполняет выборку из БД данных о проводках пользователя, попадающих в
     * заданный диапазон дат. На основе полученных данных формирует объект, содержащий
     * информацию о записях в БД и необходимый для заполения таблицы организованной
     * посредством модели.
     * @param pool пул SQL соединений
     * @param activeUser текущий пользователь системы
     * @param from начальная дата диапазона
     * @param to конечная дата диапазона
     * @return объект со сведениями о записях в БД
     */
    @Override
    public DbGridData execute( ConnectionPool pool, int activeUser, Date from, Date to ) throws Exception
    {
        Connection conn = pool.getConnection();
        // создание объекта со скомпилированными сообщениями
        ResourceBundle rb = Utf8ResourceBundle.getBundle( GlobalConstant.RESOURCE_BUNDLE_NAME );
        // имена колонок таблицы
        String[] cols = { "comment", "sum_in", "sum_out", "sum_total" };
        // заголовки колонок таблицы
        String[] colTitles = { rb.getString( "singleOp.tableHead.date" ),
                               rb.getString( "singleOp.tableHead.type" ),
                               rb.getString( "singleOp.tableHead.group" ),
                               rb.getString( "singleOp.tableHead.payer" ),
                               rb.getString( "singleOp.tableHead.payee" ),
                               rb.getString( "singleOp.tableHead.comment" ),
                               rb.getString( "singleOp.tableHead.sumIn" ),
                               rb.getString( "singleOp.tableHead.sumOut" ),     
                               rb.getString( "singleOp.tableHead.sumTotal" ) };        
        List<?> beans = null;
        Vector<?> dataVector = null;
        try {
            // The connection must close only after the per-row lookups below, since they reuse it;
            // the finally block closes it on success and on failure.
            beans = SingleOpMdl.loadSingleOpList( conn, activeUser, from, to );
            dataVector = DbUtils.getDataVectorFromBeanList( beans, cols );
            Vector<String> payerNames = new Vector<String>();
            Vector<String> payeeNames = new Vector<String>();
            Vector<String> payGroupNames = new Vector<String>();
            Vector<String> payTypeNames = new Vector<String>();
            Vector<String> dates = new Vector<String>();
            for( int i = 0; i < beans.size(); i++ ){
                SingleOpBean bean = (SingleOpBean)beans.get( i );
                // A null payer, payee, group or type id is shown as the "not selected" text rather
                // than looked up, so operations without a reference still list.
                String unSel = rb.getString( "app.misc.unSel" );
                payerNames.add( bean.getPayerId() != null ? PersonMdl.loadPerson( conn, bean.getPayerId() ).getName() : unSel );
                payeeNames.add( bean.getPayeeId() != null ? PersonMdl.loadPerson( conn, bean.getPayeeId() ).getName() : unSel );
                payGroupNames.add( bean.getGroupId() != null ? PayGroupMdl.loadPayGroup( conn, bean.getGroupId() ).getName() : unSel );
                payTypeNames.add( bean.getTypeId() != null ? PayTypeMdl.loadPayType( conn, bean.getTypeId() ).getName() : unSel );      
                // The date is formatted with the default locale's date style, so the text in this
                // column depends on the JVM locale.
                dates.add( DateFormat.getDateInstance().format( bean.getDate() ) );
            }   
            // Columns are inserted at index 0, so the last insertion ends up leftmost; calling in
            // the order payee, payer, group, type, date yields date, type, group, payer, payee,
            // matching colTitles. Changing the call order reorders the columns without reordering
            // the titles.
            dataVector = DbUtils.addColumnToDataVector( dataVector, payeeNames, 0 );       
            dataVector = DbUtils.addColumnToDataVector( dataVector, payerNames, 0 );      
            dataVector = DbUtils.addColumnToDataVector( dataVector, payGroupNames, 0 );
            dataVector = DbUtils.addColumnToDataVector( dataVector, payTypeNames, 0 );
            dataVector = DbUtils.addColumnToDataVector( dataVector, dates, 0 );
        }
        finally {
            conn.close();
        }
        DbGridData data = new DbGridData();        
        data.setDataVector( dataVector );
        // Row identifiers are taken from the same bean list in the same order as the data rows, so
        // row i of the grid maps to the id at index i.
        data.setIdents( DbUtils.getPropertyListFromBeanList( beans, "id" ) );
        data.setColTitles( colTitles );     
        return data;
    }                           
}
