package audit.permop;

import audit.singleop.SingleOpBean;

/**
 * A permanent operation: its perm_operation row (with the period in months) joined with its operation row.
 */
public class PermOpBean extends SingleOpBean
{
    /**
     * Period in months; boxed, so it stays null until set.
     */
    protected Integer period;

    public Integer getPeriod()
    {
        return period;
    }

    public void setPeriod(Integer period)
    {
        this.period = period;
    }

}
