package audit.paygroup;

import brisafen.CommonArcException;
import brisafen.DbUtils;

import audit.common.EditSaveAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Persists the dialog result; the form id selects skip (-1), insert (0) or update (other).
 */
public class PayGroupEditSaveAct implements EditSaveAct 
{

	/** 
	 * Spusti ulozeni zmen ve dialogu skupiny zuctovani do DB
	 * @param pool - connection pool
	 * @param frm - Aktualni hodnoty z dialogu
	 * @return - Stav podarilo/nepodarilo se provest operaci 
	 */
	@Override
	public boolean execute( ConnectionPool pool, Object frm ) throws Exception, CommonArcException 
	{
		// local variables
		PayGroupBean bean 	= new PayGroupBean();
		Connection	 conn	= null;

		// BODY ///////////////////////////////////////////////////////////////

		DbUtils.copyBeanProperties( frm, bean );

		conn = pool.getConnection();

		try {
			// The id comes from the dialog: -1 only on cancel, 0 for a new group after OK.
			switch ( bean.getId() ) {
				case ( -1 ):		// operace editace zrusena v dialogu
					break;
				case (  0 ):		// nova skupina zuctovani
					PayGroupMdl.createPayGroup( conn, bean );
					break;
				default:			// operace editace
					PayGroupMdl.savePayGroup( conn, bean );
					break;
			}
		} finally {
			conn.close();
		}

		// vysledek je vraceny pouze v pripade, ze doslo ke zmene v tabulce skupin plateb
		return bean.getId() != -1;
	}
}
