/*
 * Holds one payment group as four mutable properties, each read and written through a get/set pair
 * in JavaBean naming; setters store their argument without any check.
 */
package audit.paygroup;

/**
 * Row of the payment_group table.
 */
public class PayGroupBean
{
    /**
     * Boxed types, so each field, the id included, stays null until its setter runs.
     */
    protected Integer id;
    protected Integer ownerId;
    protected String name;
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

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

}
