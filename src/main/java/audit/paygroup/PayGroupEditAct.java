package audit.paygroup;

import brisafen.DbUtils;

import audit.common.EditAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Loads a pay group into a form for the edit dialog; a non-positive payGroupId yields a blank
 * group owned by the active user.
 */
public class PayGroupEditAct implements EditAct 
{

	@Override
	public Object execute( ConnectionPool pool, int activeUser, int payGroupId ) throws Exception 
	{

		// local variables

		PayGroupBean bean 	= null;
		Connection	 conn	= null;

		// BODY ///////////////////////////////////////////////////////////////

		conn = pool.getConnection();

		try {
			if ( payGroupId > 0 ) {
				bean = PayGroupMdl.loadPayGroup( conn, payGroupId );
			} else {
				bean = new PayGroupBean();
				// Id -1 marks a new, unsaved group; the dialog uses it to pick the "new" title and
				// to map to 0 on OK.
				bean.setId( -1 );
				bean.setOwnerId( activeUser );
				bean.setName( "" );
				bean.setComment( "" );
			}
		} finally {
			// The connection is returned to the pool before the form is built, since copying bean
			// properties needs no database access.
			conn.close();
		}
		
		PayGroupFrm frm = new PayGroupFrm();
		DbUtils.copyBeanProperties(bean, frm);
		
		return frm;
	}
}
