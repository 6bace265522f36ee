/*
 * Reads pay groups, pay types, perm ops, persons, single ops and users over one connection into a
 * DbIOBean, one list per kind, in the shape DbImporter.importFromBean consumes. Each list is
 * loaded in its own try block, so a load that fails in an unversioned database leaves only that
 * list empty while the others still load.
 */
package audit.dbio;

import audit.paygroup.PayGroupBean;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeBean;
import audit.paytype.PayTypeMdl;
import audit.permop.PermOpBean;
import audit.permop.PermOpMdl;
import audit.person.PersonBean;
import audit.person.PersonMdl;
import audit.singleop.SingleOpBean;
import audit.singleop.SingleOpMdl;
import audit.user.UserBean;
import audit.user.UserMdl;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class DbExporter
{

    /**
     * A database without a version row is older than the current schema and may lack a table or
     * column a list needs, so only the single operations, which have a query of their own for it,
     * must load there; in a versioned database every list must load.
     */
    public static DbIOBean exportToBean(Connection conn, String dbVersionOld) throws Exception
    {
	DbIOBean bean = new DbIOBean();
	List<?> payGroups = null;
	List<?> payTypes = null;
	List<?> permOps = null;
	List<?> persons = null;
	List<?> singleOps = null;
	List<?> users = null;
	// Empty lists are set before any load, so the returned bean holds no null list even when a
	// load fails and is swallowed; DbImporter calls size() on every list without null checks.
	bean.setPayGroups(new ArrayList<PayGroupBean>());
	bean.setPayTypes(new ArrayList<PayTypeBean>());
	bean.setPermOps(new ArrayList<PermOpBean>());
	bean.setPersons(new ArrayList<PersonBean>());
	bean.setSingleOps(new ArrayList<SingleOpBean>());
	bean.setUsers(new ArrayList<UserBean>());
	try
	{
	    payGroups = PayGroupMdl.loadPayGroupList(conn);
	} catch (Exception e)
	{
	    if (dbVersionOld != null) throw e;
	} finally
	{
	    // Runs whether or not the load threw. A failed load leaves payGroups null, so nothing is
	    // copied and the list stays empty; otherwise each item is cast from the untyped list and
	    // appended.
	    if (payGroups != null)
	    {
		for (int i = 0; i < payGroups.size(); i++)
		{
		    bean.getPayGroups().add((PayGroupBean) payGroups.get(i));
		}
	    }
	}
	try
	{
	    payTypes = PayTypeMdl.loadPayTypeList(conn);
	} catch (Exception e)
	{
	    if (dbVersionOld != null) throw e;
	} finally
	{
	    if (payTypes != null)
	    {
		for (int i = 0; i < payTypes.size(); i++)
		{
		    bean.getPayTypes().add((PayTypeBean) payTypes.get(i));
		}
	    }
	}
	try
	{
	    permOps = PermOpMdl.loadPermOpList(conn);
	} catch (Exception e)
	{
	    if (dbVersionOld != null) throw e;
	} finally
	{
	    if (permOps != null)
	    {
		for (int i = 0; i < permOps.size(); i++)
		{
		    bean.getPermOps().add((PermOpBean) permOps.get(i));
		}
	    }
	}
	try
	{
	    persons = PersonMdl.loadPersonList(conn);
	} catch (Exception e)
	{
	    if (dbVersionOld != null) throw e;
	} finally
	{
	    if (persons != null)
	    {
		for (int i = 0; i < persons.size(); i++)
		{
		    bean.getPersons().add((PersonBean) persons.get(i));
		}
	    }
	}
	// No catch here: a failure loading single ops propagates in versioned and unversioned
	// databases alike, and the unversioned case uses the older query.
	try
	{
	    if (dbVersionOld==null)
	    {
		singleOps = SingleOpMdl.loadSingleOpListDeprecated(conn);
	    }
	    else
	    {
		singleOps = SingleOpMdl.loadSingleOpList(conn);
	    }
	} finally
	{
	    if (singleOps != null)
	    {
		for (int i = 0; i < singleOps.size(); i++)
		{
		    bean.getSingleOps().add((SingleOpBean) singleOps.get(i));
		}
	    }
	}
	try
	{
	    users = UserMdl.loadUserList(conn);
	} catch (Exception e)
	{
	    if (dbVersionOld != null) throw e;
	} finally
	{
	    if (users != null)
	    {
		for (int i = 0; i < users.size(); i++)
		{
		    bean.getUsers().add((UserBean) users.get(i));
		}
	    }
	}

	return bean;
    }

}
