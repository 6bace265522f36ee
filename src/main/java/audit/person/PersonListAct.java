/*
 * Builds the grid data listing the active user's persons. It loads them through PersonMdl on a
 * pooled connection and closes that connection before building the grid. The grid has name,
 * account and comment columns with localized titles, and each bean's id serves as its row
 * identifier.
 */
package audit.person;

import brisafen.DbUtils;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGridData;

import audit.common.GlobalConstant;
import audit.common.ListAct;

import java.sql.Connection;
import java.util.List;
import java.util.ResourceBundle;

import snaq.db.ConnectionPool;

public class PersonListAct implements ListAct 
{
	public DbGridData execute(ConnectionPool connPool, int activeUser, java.sql.Date startDate,
			java.sql.Date finishDate) throws Exception 
	{
		Connection conn = connPool.getConnection();
		List<?> beans = null;
		
		try 
		{
			beans = PersonMdl.loadPersonList(conn, activeUser);
		}
		finally 
		{
			conn.close();
		}

		ResourceBundle rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
		// cols and colTitles are matched by position, so both must change together.
		String[] cols = {"name", "account", "comment"};
		String[] colTitles = {rb.getString("person.tableHead.name"), 
                              rb.getString("person.tableHead.account"), 
                              rb.getString("person.tableHead.comment")};
		
		DbGridData data = new DbGridData();
		data.setDataVector(DbUtils.getDataVectorFromBeanList(beans, cols));
		data.setIdents(DbUtils.getPropertyListFromBeanList(beans, "id"));
		data.setColTitles(colTitles);
		return data;
	}
}
