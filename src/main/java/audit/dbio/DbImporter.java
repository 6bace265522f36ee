/*
 * Writes the contents of a DbIOBean into a database over one connection, calling each kind's Mdl
 * import method once per item.
 */
package audit.dbio;

import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeMdl;
import audit.permop.PermOpMdl;
import audit.person.PersonMdl;
import audit.singleop.SingleOpMdl;
import audit.user.UserMdl;

import java.sql.Connection;

public class DbImporter
{

    public static void importFromBean(Connection conn, DbIOBean bean) throws Exception
    {
	// Fixed order: users, pay groups, pay types, persons, perm ops, then single ops. The first
	// failing import stops the rest, and no commit or rollback happens here.
	try
	{
	    for (int i = 0; i < bean.getUsers().size(); i++)
	    {
		UserMdl.importUser(conn, bean.getUsers().get(i));
	    }
	    for (int i = 0; i < bean.getPayGroups().size(); i++)
	    {
		PayGroupMdl.importPayGroup(conn, bean.getPayGroups().get(i));
	    }
	    for (int i = 0; i < bean.getPayTypes().size(); i++)
	    {
		PayTypeMdl.importPayType(conn, bean.getPayTypes().get(i));
	    }
	    for (int i = 0; i < bean.getPersons().size(); i++)
	    {
		PersonMdl.importPerson(conn, bean.getPersons().get(i));
	    }
	    for (int i = 0; i < bean.getPermOps().size(); i++)
	    {
		PermOpMdl.importPermOp(conn, bean.getPermOps().get(i));
	    }
	    for (int i = 0; i < bean.getSingleOps().size(); i++)
	    {
		SingleOpMdl.importSingleOp(conn, bean.getSingleOps().get(i));
	    }
	} catch (Exception e)
	{
	    // The error is printed to standard output, then rethrown unchanged.
	    System.out.println(e.toString());
	    throw e;
	}

    }

}
