/*
 * Holds one single operation as mutable JavaBean properties: its own id, the id of the operation
 * row it points at, and the date, owner, type, group, payer, payee, sums and comment. Type, group,
 * payer and payee are kept only as ids, and getSumTotal derives the balance from the two sums
 * instead of storing it.
 */
package audit.singleop;

import java.sql.Date;

/**
 * A single operation: its single_operation row joined with the operation row it points at.
 */
public class SingleOpBean
{
    protected Integer id;
    protected Integer operationId;
    /**
     * java.sql.Date rather than java.util.Date, the type JDBC uses for SQL DATE values.
     */
    protected Date date;
    protected Integer ownerId;
    protected Integer typeId;
    protected Integer groupId;
    protected Integer payerId;
    protected Integer payeeId;
    /**
     * Incoming and outgoing amounts as boxed Double; both must be set before getSumTotal is
     * called.
     */
    protected Double sumIn;
    protected Double sumOut;
    protected String comment;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getOperationId()
    {
        return operationId;
    }

    public void setOperationId(Integer operationId)
    {
        this.operationId = operationId;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public Integer getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId)
    {
        this.ownerId = ownerId;
    }

    public Integer getTypeId()
    {
        return typeId;
    }

    public void setTypeId(Integer typeId)
    {
        this.typeId = typeId;
    }

    public Integer getGroupId()
    {
        return groupId;
    }

    public void setGroupId(Integer groupId)
    {
        this.groupId = groupId;
    }

    public Integer getPayerId()
    {
        return payerId;
    }

    public void setPayerId(Integer payerId)
    {
        this.payerId = payerId;
    }

    public Integer getPayeeId()
    {
        return payeeId;
    }

    public void setPayeeId(Integer payeeId)
    {
        this.payeeId = payeeId;
    }

    public Double getSumIn()
    {
        return sumIn;
    }

    public void setSumIn(Double sumIn)
    {
        this.sumIn = sumIn;
    }

    public Double getSumOut()
    {
        return sumOut;
    }

    public void setSumOut(Double sumOut)
    {
        this.sumOut = sumOut;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    /**
     * Read-only balance shown in the grid's sum_total column.
     */
    public Double getSumTotal()
    {
        // Unboxes both sums, so a null sumIn or sumOut throws NullPointerException; for example
        // sumIn 100.0 and sumOut 30.5 give 69.5.
        return sumIn - sumOut;
    }

}
