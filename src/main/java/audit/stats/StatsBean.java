package audit.stats;

/**
 * One row of a statistics query: a name or a year and month with its total.
 */
public class StatsBean
{
    /**
     * A row fills either name or year and month; the fields it leaves out stay null, so readers
     * pick by query.
     */
    protected String name;
    protected Double sumTotal;
    protected Integer year;
    protected Integer month;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Double getSumTotal()
    {
        return sumTotal;
    }

    public void setSumTotal(Double sumTotal)
    {
        this.sumTotal = sumTotal;
    }

    public Integer getYear()
    {
        return year;
    }

    public void setYear(Integer year)
    {
        this.year = year;
    }

    public Integer getMonth()
    {
        return month;
    }

    public void setMonth(Integer month)
    {
        this.month = month;
    }

}
