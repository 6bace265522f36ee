package audit.paygroup;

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
 * PayGroupListAct
 * summary: Vytvoreni seznamu skupin plateb
 */
public class PayGroupListAct implements ListAct 
{

	/**
	 * Vytvoreni seznamu skupin plateb  
	 * @param pool - connection pool
	 * @param activeUser - systemove id aktivniho uzivatele
	 * @param from - zacatek obdobi
	 * @param to - konec obdobi
	 * @return seznam skupin plateb pro tabulku ve formulari
	 */
	@Override
	public DbGridData execute( ConnectionPool pool, int activeUser, Date from, Date to ) throws Exception 
	{
		// local variables

		List<?>			beans;
		Connection		conn;
		ResourceBundle	rb;
		
		// BODY ///////////////////////////////////////////////////////////////
		
		conn = pool.getConnection();
		 
		try {
			// Only groups owned by the active user are listed, sorted by name; from and to are not
			// used.
			beans = PayGroupMdl.loadPayGroupList( conn, activeUser );
		} finally {
			conn.close();
		}
		
		rb = Utf8ResourceBundle.getBundle( GlobalConstant.RESOURCE_BUNDLE_NAME );
		
		String[]	cols		= { "name", "comment" };
		String[]	colTitles	= { rb.getString( "payGroup.tableHead.name" ), rb.getString( "payGroup.tableHead.comment" ) } ;

		DbGridData  data     	= new DbGridData();
		
		// Column order in cols must match colTitles, so the grid shows name then comment.
		data.setDataVector( DbUtils.getDataVectorFromBeanList( beans, cols ) );
		// Row identifiers are the group ids, aligned with data rows by list position.
		data.setIdents( DbUtils.getPropertyListFromBeanList( beans, "id" ) );
		data.setColTitles( colTitles );

		return data;
	}
}
