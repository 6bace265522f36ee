/*
 * Prepares the person edit form. A positive personId loads the stored person; any other value
 * builds a blank bean with id -1, owned by the active user. The bean is copied into a PersonFrm
 * after the connection is closed.
 */
package audit.person;

import brisafen.DbUtils;

import audit.common.EditAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

public class PersonEditAct implements EditAct
{
	public Object execute(ConnectionPool connPool, int activeUser, int personId) throws Exception
	{
		PersonBean bean = null;
		Connection conn = connPool.getConnection();
		
        try
        {
        	if (personId > 0)
        	{
        		bean = PersonMdl.loadPerson(conn, personId);
        	}
        	else
        	{
        		// Empty strings instead of nulls let the dialog fill its text fields directly.
        		bean = new PersonBean();
        		bean.setId(-1);
        		bean.setOwnerId(activeUser);
        		bean.setName("");
        		bean.setAccount("");
        		bean.setComment("");
        	}
        }
		finally
		{
			conn.close();
		}
		
		PersonFrm frm = new PersonFrm();
		DbUtils.copyBeanProperties(bean, frm);
		return frm;
	}
}
