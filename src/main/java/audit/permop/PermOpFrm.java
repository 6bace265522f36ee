package audit.permop;

import audit.singleop.SingleOpFrm;

import java.util.List;

/**
 * Form of the permanent operation edit dialog: the single operation form plus the period and its choices.
 */
public class PermOpFrm extends SingleOpFrm
{
    /**
     * Declared again because this form extends SingleOpFrm, not PermOpBean, so it does not inherit
     * that class's period.
     */
    protected Integer period;
    /**
     * Choices for the period, given as an id list and a name list.
     */
    protected List<?> periodIdList;
    protected List<?> periodNameList;

    public Integer getPeriod()
    {
        return period;
    }

    public void setPeriod(Integer period)
    {
        this.period = period;
    }

    public List<?> getPeriodIdList()
    {
        return periodIdList;
    }

    public void setPeriodIdList(List<?> periodIdList)
    {
        this.periodIdList = periodIdList;
    }

    public List<?> getPeriodNameList()
    {
        return periodNameList;
    }

    public void setPeriodNameList(List<?> periodNameList)
    {
        this.periodNameList = periodNameList;
    }

}
