/*
 * Builds the grid data that lists the active user's permanent operations. It loads the beans
 * through PermOpMdl and turns the comment and the three sums into rows. It then puts six display
 * columns in front of them: date, period name, type, group, payer and payee, each resolved for
 * every bean. All name lookups share one pooled connection, which the finally block closes before
 * the grid is assembled. Row identifiers are the beans' ids, in row order.
 */
package audit.permop;

import brisafen.DbUtils;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGridData;

import audit.common.GlobalConstant;
import audit.common.ListAct;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeMdl;
import audit.person.PersonMdl;

import java.sql.Connection;
import java.text.DateFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import snaq.db.ConnectionPool;

public class PermOpListAct implements ListAct
{
	public DbGridData execute(ConnectionPool connPool, int activeUser,
			java.sql.Date startDate, java.sql.Date finishDate) throws Exception
	{
		Connection conn = connPool.getConnection();
		
		ResourceBundle rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
		// Only the four trailing columns come straight from bean properties; the six leading ones
		// are inserted later, so colTitles lists all ten in final display order.
		String[] cols = {"comment", "sum_in", "sum_out", "sum_total"};
		String[] colTitles = {rb.getString("permOp.tableHead.date"),
			                  rb.getString("permOp.tableHead.period"), 
			                  rb.getString("permOp.tableHead.type"), 
 			                  rb.getString("permOp.tableHead.group"), 
			                  rb.getString("permOp.tableHead.payer"), 
			                  rb.getString("permOp.tableHead.payee"),
			                  rb.getString("permOp.tableHead.comment"),
			                  rb.getString("permOp.tableHead.sumIn"),
			                  rb.getString("permOp.tableHead.sumOut"),
			                  rb.getString("permOp.tableHead.sumTotal")};		
		List<?> beans = null;
		Vector<?> dataVector = null;
		
		try 
		{
			beans = PermOpMdl.loadPermOpList(conn, activeUser);
			dataVector = DbUtils.getDataVectorFromBeanList(beans, cols);
			
			Vector<String> payerNames = new Vector<String>();
			Vector<String> payeeNames = new Vector<String>();
			Vector<String> payTypeNames = new Vector<String>();
			Vector<String> payGroupNames = new Vector<String>();
			Vector<String> periodNames = new Vector<String>();
			Vector<String> dates = new Vector<String>();
			
			for (int i = 0; i < beans.size(); i++)
			{
				PermOpBean bean = (PermOpBean) beans.get(i);
				// A null foreign key shows this placeholder; each non-null key costs one extra
				// lookup query per row.
				String unSel = rb.getString("app.misc.unSel");
				
				payerNames.add((bean.getPayerId() != null) ? 
						PersonMdl.loadPerson(conn, bean.getPayerId()).getName() : unSel);
				payeeNames.add((bean.getPayeeId() != null) ?
						PersonMdl.loadPerson(conn, bean.getPayeeId()).getName() : unSel);
				payTypeNames.add((bean.getTypeId() != null) ? 
						PayTypeMdl.loadPayType(conn, bean.getTypeId()).getName() : unSel);
				payGroupNames.add((bean.getGroupId() != null) ? 
						PayGroupMdl.loadPayGroup(conn, bean.getGroupId()).getName() : unSel);				
				
				// period is a number of months
				switch(bean.getPeriod())
				{
					// Each case adds the label for that month count, e.g. a period of 3 adds the
					// permOp.period.quarterYear text.
					case 1:
						periodNames.add(rb.getString("permOp.period.month"));
						break;
					case 3:
						periodNames.add(rb.getString("permOp.period.quarterYear"));
						break;
					case 6:
						periodNames.add(rb.getString("permOp.period.halfYear"));
						break;
					case 12:
						periodNames.add(rb.getString("permOp.period.year"));
						break;
				}
				
				// Formats with the JVM default locale's default date style.
				dates.add(DateFormat.getDateInstance().format(bean.getDate()));
			}
			
			// Every column is inserted at index 0, so they are added in reverse display order:
			// payee goes in first and ends up sixth once dates, added last, take the first slot,
			// matching colTitles.
			dataVector = DbUtils.addColumnToDataVector(dataVector, payeeNames, 0);
			dataVector = DbUtils.addColumnToDataVector(dataVector, payerNames, 0);
			dataVector = DbUtils.addColumnToDataVector(dataVector, payGroupNames, 0);
			dataVector = DbUtils.addColumnToDataVector(dataVector, payTypeNames, 0);
			dataVector = DbUtils.addColumnToDataVector(dataVector, periodNames, 0);
			dataVector = DbUtils.addColumnToDataVector(dataVector, dates, 0);
		}
		finally 
		{
			// Returns the connection even when a lookup throws, in which case no grid is built.
			conn.close();
		}
		
		DbGridData data = new DbGridData();
		data.setDataVector(dataVector);
		// The ids follow the bean order, so a selected row maps back to its perm_operation id.
		data.setIdents(DbUtils.getPropertyListFromBeanList(beans, "id"));
		data.setColTitles(colTitles);
		return data;
	}
}
