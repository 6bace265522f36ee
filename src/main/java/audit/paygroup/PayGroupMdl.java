package audit.paygroup;

import brisafen.CommonArcException;
import brisafen.DbUtils;
import brisafen.SqlUtils;

import audit.common.GlobalConstant;
import audit.person.PersonBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * PayGroupMdl
 * summary: Funkce pro zpracovani dat poloziek Skupiny zuctovani 
 */
public class PayGroupMdl 
{
	/** 
	 * Nacte polozku skupiny zuctovani z DB
	 * @param conn - DB connection
	 * @param id - identifikacni cislo skupiny zuctovani v DB
	 * @return Objekt reprezentujici polozku skupiny zuctovani z DB
	 * @throws Exception
	 */
	public static PayGroupBean loadPayGroup( Connection conn, int id ) throws Exception 
	{
		// local variables

		String				query;
		PreparedStatement	ps;
		ResultSet			rs;
		PayGroupBean	    tmp;

		// BODY ///////////////////////////////////////////////////////////////
		
		query = "SELECT pg.id , pg.owner_id, pg.name, pg.comment " +
				"FROM payment_group pg " +
				"WHERE pg.id = ?";
		
		ps = conn.prepareStatement( query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

		ps.setInt( 1, id );

		rs = ps.executeQuery();

		// Assumes at most one row per id; the helper decides what an unknown id yields.
		tmp = (PayGroupBean)DbUtils.getBeanFromResultSet( rs, PayGroupBean.class );
		
		rs.close();
		ps.close();
		
		return tmp;
	}

	/** 
	 * Vytvori seznam vsech skupin zuctovani z Db bez rozliseni vlastnika
	 * @param conn - DB connection
	 * @return Objekt s kolekci polozek skupin zuctovani
	 * @throws Exception
	 */
	public static List<?> loadPayGroupList( Connection conn ) throws Exception 
	{
		// local variables

		String				query;
		PreparedStatement	ps;
		ResultSet			rs;
		List<?>				tmp;

		// BODY ///////////////////////////////////////////////////////////////

		query = "SELECT pg.id , pg.owner_id, pg.name, pg.comment " +
				"FROM payment_group pg";
		
		ps = conn.prepareStatement( query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet( rs, PayGroupBean.class );
		
		rs.close();
		ps.close();
		
		return tmp;
	}

	/** 
	 * Vytvori seznam vsech skupin zuctovani z Db dle rozliseni parametru
	 * @param conn - DB connection
	 * @param ownerId - vlastnik skupin zuctovani
	 * @return Objekt s kolekci polozek skupin zuctovani
	 * @throws Exception
	 */
	public static List<?> loadPayGroupList( Connection conn, int ownerId ) throws Exception 
	{
		// local variables

		String				query;
		PreparedStatement	ps;
		ResultSet			rs;
		List<?>				tmp;

		// BODY ///////////////////////////////////////////////////////////////

		query = "SELECT pg.id , pg.owner_id, pg.name, pg.comment " + 
				"FROM payment_group pg " +
				"WHERE pg.owner_id = ? " +
				"ORDER BY pg.name";
		
		ps = conn.prepareStatement( query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

		ps.setInt( 1, ownerId );
		rs = ps.executeQuery();

		tmp = DbUtils.getBeanListFromResultSet( rs, PayGroupBean.class );
		
		rs.close();
		ps.close();
		
		return tmp;
	}
	
	/**
	 * Vytvori novou polozku skupiny zuctovani
	 * @param conn - connection to db
	 * @param bean - objekt obsahujici data pro ulozeni
	 * @throws Exception
	 */
	public static void createPayGroup(Connection conn, PayGroupBean bean ) throws Exception, CommonArcException {
		
		// local variables

		String				query;
		PreparedStatement	ps;
		List<?>				beansDup;
		ResultSet			rs;

		// BODY ///////////////////////////////////////////////////////////////
		
		// test na unikatnost libovolnych jmen skupiny zuctovani
		query = "SELECT pg.id , pg.owner_id, pg.name, pg.comment " +
				"FROM payment_group pg " +
				"WHERE LOWER(pg.name) = LOWER(?) AND pg.owner_id = ?";

		ps = conn.prepareStatement( query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

		ps.setString( 1, bean.getName() );
		ps.setInt( 2, bean.getOwnerId() );
		rs = ps.executeQuery();
		
		// Only the count of matching rows matters here, so the bean class used for mapping does
		// not affect the result.
		beansDup = DbUtils.getBeanListFromResultSet( rs, PersonBean.class );

		rs.close();
		ps.close();
		
		// new payment group is duplicite
		if ( beansDup != null && beansDup.size() > 0 ) {
			throw new CommonArcException( "error.edit.duplicitePayGroup", bean.getName(), GlobalConstant.RESOURCE_BUNDLE_NAME );
		} else {
			// without duplicity, creating is ok, thus
			
			query = "INSERT INTO payment_group (owner_id, name, comment) VALUES (?, ?, ?)";
			
			ps = conn.prepareStatement( query );
			
			ps.setInt( 1, bean.getOwnerId() );
			ps.setString( 2, bean.getName() );
			ps.setString( 3, bean.getComment() );
			
			ps.executeUpdate();
			ps.close();
		}
	}
	
	/** 
	 * Import polozky skupiny zuctovani do DB
	 * @param conn - connection to db
	 * @param bean - objekt obsahujici data pro ulozeni
	 * @throws Exception
	 */
	public static void importPayGroup(Connection conn, PayGroupBean bean ) throws Exception {
		
		// local variables

		String				query;
		PreparedStatement	ps;

		// BODY ///////////////////////////////////////////////////////////////

		query = "INSERT INTO payment_group (id, owner_id, name, comment) VALUES (?, ?, ?, ?)";
		
		ps = conn.prepareStatement( query );
		
		ps.setInt( 1, bean.getId() );
		ps.setInt( 2, bean.getOwnerId() );
		ps.setString( 3, bean.getName() );
		ps.setString( 4, bean.getComment() );
		
		ps.executeUpdate();
		ps.close();
	}
		
	/**
	 * Modifikuje polozku skupiny zuctovani
	 * @param conn - connection to db
	 * @param bean - objekt obsahujici data pro ulozeni
	 * @throws Exception
	 */
	public static void savePayGroup(Connection conn, PayGroupBean bean ) throws Exception, CommonArcException {

		// local variables

		String				query;
		PreparedStatement	ps;
		List<?>				beansDup;
		ResultSet			rs;

		// BODY ///////////////////////////////////////////////////////////////

		// test na unikatnost libovolnych jmen skupiny zuctovani
		query = "SELECT pg.id , pg.owner_id, pg.name, pg.comment " +
				"FROM payment_group pg " +
				"WHERE LOWER(pg.name) = LOWER(?) AND pg.id != ? AND pg.owner_id = ?";

		ps = conn.prepareStatement( query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

		ps.setString( 1, bean.getName() );
		ps.setInt( 2, bean.getId() );		
		ps.setInt( 3, bean.getOwnerId() );
		rs = ps.executeQuery();
		
		beansDup = DbUtils.getBeanListFromResultSet( rs, PersonBean.class );

		rs.close();
		ps.close();
		
		// updated group is duplicite
		if ( beansDup != null && beansDup.size() > 0 ) {
			throw new CommonArcException( "error.edit.duplicitePayGroup", bean.getName(), GlobalConstant.RESOURCE_BUNDLE_NAME );
		} else {
			// without duplicity, updating is ok, thus
			query = "UPDATE payment_group SET owner_id = ?, name = ?, comment = ? WHERE id = ?";
			
			ps = conn.prepareStatement( query );
			
			ps.setInt( 1, bean.getOwnerId() );
			ps.setString( 2, bean.getName() );
			ps.setString( 3, bean.getComment() );
			ps.setInt( 4, bean.getId() );
			
			ps.executeUpdate();
			ps.close();
		}
	}

	/** 
	 * Odstrani polozku skupiny zuctovani z DB pokud se nepouziva v ostatnich polozkach
	 * @param conn - connection to db
	 * @param id - identifikacni cislo skupiny zuctovani
	 * @throws Throwable
	 */
	public static void deletePayGroup(Connection conn, int id) throws Throwable
	{
		
		// local variables

		String				query;
		PreparedStatement	ps;

		// BODY ///////////////////////////////////////////////////////////////
		
		if ( SqlUtils.findNumOfUsages( conn, "operation", "group_id", Integer.valueOf( id ) ) > 0 ) {
			// skupina zuctovani se pouziva v existujicich operacich, tak nelze smazat
			throw new CommonArcException( "error.edit.invalidDelete", GlobalConstant.RESOURCE_BUNDLE_NAME );
		} else {
			query = "DELETE FROM payment_group WHERE id = ?";
			
			ps = conn.prepareStatement( query );
			ps.setInt( 1, id );

			ps.executeUpdate();
			ps.close();
		}
	}
}
