/*
 * Holds one list per record kind, passed from DbExporter to DbImporter; each setter stores the
 * given list itself, so later changes to that list show through the bean.
 */
package audit.dbio;

import audit.paygroup.PayGroupBean;
import audit.paytype.PayTypeBean;
import audit.permop.PermOpBean;
import audit.person.PersonBean;
import audit.singleop.SingleOpBean;
import audit.user.UserBean;

import java.util.List;

public class DbIOBean
{
    /**
     * Fields start null until set. DbExporter.exportToBean sets all six, and
     * DbImporter.importFromBean calls size() on every one, so a bean built any other way needs all
     * six set before import.
     */
    protected List<PayGroupBean> payGroups;
    protected List<PayTypeBean> payTypes;
    protected List<PermOpBean> permOps;
    protected List<PersonBean> persons;
    protected List<SingleOpBean> singleOps;
    protected List<UserBean> users;

    public List<PayGroupBean> getPayGroups()
    {
	return payGroups;
    }

    public void setPayGroups(List<PayGroupBean> payGroups)
    {
	this.payGroups = payGroups;
    }

    public List<PayTypeBean> getPayTypes()
    {
	return payTypes;
    }

    public void setPayTypes(List<PayTypeBean> payTypes)
    {
	this.payTypes = payTypes;
    }

    public List<PermOpBean> getPermOps()
    {
	return permOps;
    }

    public void setPermOps(List<PermOpBean> permOps)
    {
	this.permOps = permOps;
    }

    public List<PersonBean> getPersons()
    {
	return persons;
    }

    public void setPersons(List<PersonBean> persons)
    {
	this.persons = persons;
    }

    public List<SingleOpBean> getSingleOps()
    {
	return singleOps;
    }

    public void setSingleOps(List<SingleOpBean> singleOps)
    {
	this.singleOps = singleOps;
    }

    public List<UserBean> getUsers()
    {
	return users;
    }

    public void setUsers(List<UserBean> users)
    {
	this.users = users;
    }

}
