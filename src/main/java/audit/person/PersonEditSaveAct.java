/*
 * Copies the dialog's form into a PersonBean and acts on its id: -1 writes nothing, 0 creates the
 * person and any other value updates it. It returns true unless the id is -1.
 */
package audit.person;

import brisafen.CommonArcException;
import brisafen.DbUtils;

import audit.common.EditSaveAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

public class PersonEditSaveAct implements EditSaveAct {
	public boolean execute(ConnectionPool connPool, Object frm) throws Exception, CommonArcException {
		PersonBean bean = new PersonBean(); 
		DbUtils.copyBeanProperties(frm, bean);
		Connection conn = connPool.getConnection();
		try 
		{
			switch(bean.getId()) {
			case -1:
				break;				
			case 0:
				PersonMdl.createPerson(conn, bean);
				break;
			default:
				PersonMdl.savePerson(conn, bean);
				break;
			}
		}
		finally 
		{
			conn.close();
		}
		return (bean.getId() != -1);
	}
}
