/*
 * Holds the selected single operation for display: id, date, sums and comment, the names and
 * accounts of its payer and payee, and its type and group names, as mutable JavaBean properties.
 * Unlike SingleOpBean it carries text instead of ids for related records and has no derived total,
 * so a caller wanting the balance subtracts sumOut from sumIn itself.
 */
package audit.singleopdetail;

import java.sql.Date;

/**
 * The selected single operation with the names of its payer, payee, type and group.
 */
public class SingleOpDetailSelectedBean
{
    protected Integer id;
    /**
     * java.sql.Date, the JDBC type for SQL DATE values.
     */
    protected Date date;
    /**
     * Boxed Double sums stay null until set; nothing here combines them, so a null sum is simply
     * kept.
     */
    protected Double sumIn;
    protected Double sumOut;
    protected String comment;
    /**
     * Payer and payee each keep a name and an account, like the two String fields of PersonBean.
     */
    protected String payerName;
    protected String payerAccount;
    protected String payeeName;
    protected String payeeAccount;
    protected String payTypeName;
    protected String payGroupName;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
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

    public String getPayerName()
    {
        return payerName;
    }

    public void setPayerName(String payerName)
    {
        this.payerName = payerName;
    }

    public String getPayerAccount()
    {
        return payerAccount;
    }

    public void setPayerAccount(String payerAccount)
    {
        this.payerAccount = payerAccount;
    }

    public String getPayeeName()
    {
        return payeeName;
    }

    public void setPayeeName(String payeeName)
    {
        this.payeeName = payeeName;
    }

    public String getPayeeAccount()
    {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount)
    {
        this.payeeAccount = payeeAccount;
    }

    public String getPayTypeName()
    {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName)
    {
        this.payTypeName = payTypeName;
    }

    public String getPayGroupName()
    {
        return payGroupName;
    }

    public void setPayGroupName(String payGroupName)
    {
        this.payGroupName = payGroupName;
    }

}
