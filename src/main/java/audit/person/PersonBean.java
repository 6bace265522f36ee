/*
 * Holds one person as five mutable properties with JavaBean get/set pairs; setters store their
 * argument unchecked, so empty or null names and accounts pass through as given.
 */
package audit.person;

/**
 * Row of the person table (a place of expenses or a source of income).
 */
public class PersonBean
{
    /**
     * Boxed Integer ids default to null, so a bean not yet filled in has no id or owner.
     */
    protected Integer id;
    protected Integer ownerId;
    protected String name;
    protected String account;
    protected String comment;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId)
    {
        this.ownerId = ownerId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

}
