package audit.singleopdetail;

/**
 * Totals of the other single operations in the shown date range.
 */
public class SingleOpDetailChartTotalBean
{
    /**
     * Boxed, so a total stays null until set; unboxing it to a double then throws.
     */
    protected Double totalIn;
    protected Double totalOut;

    public Double getTotalIn()
    {
        return totalIn;
    }

    public void setTotalIn(Double totalIn)
    {
        this.totalIn = totalIn;
    }

    public Double getTotalOut()
    {
        return totalOut;
    }

    public void setTotalOut(Double totalOut)
    {
        this.totalOut = totalOut;
    }

}
