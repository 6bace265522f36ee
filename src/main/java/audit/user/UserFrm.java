package audit.user;

import java.util.List;

/**
 * Form of the login and user edit dialogs: the user plus all logins and their passwords.
 */
public class UserFrm extends UserBean
{
    protected List<?> loginList;
    protected List<?> passwdList;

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

}
