package audit.user;

import java.util.List;

import snaq.db.ConnectionPool;

/**
 * Form of the login and user edit dialogs: the user plus all logins, and the pool the login dialog
 * checks the typed password against.
 */
public class UserFrm extends UserBean
{
    protected List<?> loginList;
    protected List<?> passwdList;
    /**
     * The login dialog gets only this form, so the pool for checking the typed password travels
     * inside it.
     */
    protected ConnectionPool pool;

    public List<?> getLoginList()
    {
        return loginList;
    }

    public void setLoginList(List<?> loginList)
    {
        this.loginList = loginList;
    }

    public List<?> getPasswdList()
    {
        return passwdList;
    }

    public void setPasswdList(List<?> passwdList)
    {
        this.passwdList = passwdList;
    }

    public ConnectionPool getPool()
    {
        return pool;
    }

    public void setPool(ConnectionPool pool)
    {
        this.pool = pool;
    }

}
