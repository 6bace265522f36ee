/*
 * Holder pairing the detail row of one selected single operation with the range totals of the
 * other operations; SingleOpDetailViewAct fills it and returns it to its caller.
 */
package audit.singleopdetail;

public class SingleOpDetailBean
{
    protected SingleOpDetailSelectedBean selectedBean;
    protected SingleOpDetailChartTotalBean totalBean;
    
    
    
    public SingleOpDetailSelectedBean getSelectedBean()
    {
        return selectedBean;
    }
    
    public void setSelectedBean(SingleOpDetailSelectedBean selectedBean)
    {
        this.selectedBean = selectedBean;
    }
    
    public SingleOpDetailChartTotalBean getTotalBean()
    {
        return totalBean;
    }
    
    public void setTotalBean(SingleOpDetailChartTotalBean totalBean)
    {
        this.totalBean = totalBean;
    }

}
