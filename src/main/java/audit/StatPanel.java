package audit;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Panel with title and control rows spanning two columns, then a scrolling category tree in a
 * fixed 250px column beside a scrolling chart that takes the remaining width.
 */
public class StatPanel extends JPanel {
	
	private static final long serialVersionUID = 8398359189312492219L;

	protected ChartPanel  chartPanel;
	
	public StatPanel(JPanel titlePanel, 
			         JToolBar controlPanel, 
			         JFreeChart chart, 
			         StatTree tree) {
		
		//Create layout for main panel
		setLayout(createChartPanelLayout());

		//Create cell constraints for getting better code view
	    CellConstraints cc = new CellConstraints ();
		
		//Create and fill chart panel with scrollbars
	    JPanel chPanel = new JPanel();
		chPanel.setLayout(createChartScrollLayout());
		// The chart panel starts empty so setChart can apply the background before the chart is
		// shown; setChart needs this field to exist first.
		chartPanel = new ChartPanel(null);
		setChart(chart);
		chPanel.add(chartPanel, cc.xy (1, 1));

		//Create and fill category tree panel (without scrollbars)
		JPanel trPanel = new JPanel();
		trPanel.setLayout(new FormLayout(
				"pref",
		        "pref"));		
	    // The tree takes the panel background so it blends in with the form behind it.
	    tree.setBackground(getBackground());		
		trPanel.add(tree, cc.xy(1,1));

		add(titlePanel, cc.xyw(1, 1, 2));
		add(controlPanel, cc.xyw(1, 2, 2));
		// Column 1 is the fixed 250px column from createChartPanelLayout, so the tree scrolls
		// inside it rather than widening it.
		add(new JScrollPane(trPanel), cc.xy (1, 3));
		add(new JScrollPane(chPanel), cc.xy (2, 3));

	}
	
	
	/**
	 * Replaces the shown chart and repaints its background to match this panel; chart must not be
	 * null.
	 */
	public void setChart(JFreeChart chart) {
		
		//Set chart background to panel background
		chart.setBackgroundPaint(getBackground());
		
		//Set the chart to the chart panel
		chartPanel.setChart(chart);
		    
	}
	
	
	
	protected FormLayout createChartScrollLayout() {
		
	    FormLayout tmpLayout = new FormLayout();    
	    
	    //Append one column with minimum width and one row with minimum height
	    tmpLayout.appendColumn(new ColumnSpec(ColumnSpec.FILL, Sizes.MINIMUM, 1f));
	    // Minimum size with grow weight 1 lets the chart fill the scroll pane while the scroll
	    // pane can still shrink it.
	    tmpLayout.appendRow(new RowSpec(RowSpec.FILL, Sizes.MINIMUM, 1f));
	    
		return tmpLayout;
	}
	
	
	 protected FormLayout createChartPanelLayout() {
			
	    // Column 1 is fixed at 250px for the tree; rows are appended below so the constructor's
	    // row numbers 1 to 3 match.
	    FormLayout tmpLayout = new FormLayout ("250px");
	    
	    //Append a growing column for the chart, two rows for title and controls and a growing content row
	    tmpLayout.appendColumn(new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1f));
	    tmpLayout.appendRow(new RowSpec(RowSpec.TOP, Sizes.MINIMUM, 0));
	    tmpLayout.appendRow(new RowSpec(RowSpec.TOP, Sizes.MINIMUM, 0));
	    // Only this row grows, so the title and control rows keep their minimum height when the
	    // panel is resized.
	    tmpLayout.appendRow(new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1f));
	    
        return tmpLayout;
	 }
	 

	    
	    /**
	     * Walks the whole component tree depth first and gives every component this panel's
	     * background, including the chart inside each ChartPanel.
	     */
	    protected void updateComponentsBackground(final Container c) {
			final Component[] comps = c.getComponents();
			for(int i = 0; i < comps.length; i++) {
				comps[i].setBackground(getBackground());
				if(comps[i] instanceof Container) {
					updateComponentsBackground((Container)comps[i]);
				}
	    	
				// A ChartPanel's own background does not cover the chart drawing, so the chart's
				// background paint is set as well.
				if(comps[i] instanceof ChartPanel) {
					((ChartPanel)comps[i]).getChart().setBackgroundPaint(getBackground());
				}
			}
	    }

}
