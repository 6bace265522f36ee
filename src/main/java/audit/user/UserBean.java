package audit.user;

/**
 * Row of the user table; the password is stored encrypted with the login as phrase.
 */
public class UserBean
{
    protected Integer id;
    protected String login;
    /**
     * Holds the encrypted text; since the login is the phrase, changing a login needs the password
     * encrypted again.
     */
    protected String passwd;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public String getPasswd()
    {
        return passwd;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

}
