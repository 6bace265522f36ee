/*
 * Shows a modal, read-only dialog with the details of one operation: its date, amounts, type,
 * group, payer, payee and comment, plus two pie charts. A caller constructs it with the parent
 * frame and then calls initAndShow. That method stores the bean, builds the components through
 * initDialog and createMainPanel, and blocks in setVisible until the dialog is disposed.
 * createMainPanel loads the resource bundle into the shared rb field, which ActionManager later
 * reads for its error box. The bean is read as a SingleOpDetailBean that carries the selected
 * operation and a totals bean for the charts.
 */
package audit.singleopdetail;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.MessageBox;

import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The dialog is modal because the constructor passes true to JDialog, and each call to
 * createMainPanel builds all of its components anew.
 */
public class SingleOpDetailViewDialog extends JDialog {

    private static final long serialVersionUID = -2909240640460623976L;

    /**
     * Width and height in pixels for the default dim; pack later resizes the dialog to the
     * layouts' preferred size.
     */
    protected final int DIALOG_SIZEX = 450;
    protected final int DIALOG_SIZEY = 470;

    /**
     * Held as Object but cast to SingleOpDetailBean in createMainPanel and createCommentArea, so
     * any other type fails there with a ClassCastException.
     */
    protected Object bean;

    /**
     * Owner of the MessageBox that ActionManager shows when handling an event throws.
     */
    protected JFrame parentFrame;

    protected JButton btnOk;

    /**
     * Assigned in createMainPanel, so both charts are null until the panel has been built.
     */
    protected JFreeChart chrAmountOut;
    protected JFreeChart chrAmountIn;

    /**
     * Created from DIALOG_SIZEX and DIALOG_SIZEY only when still null, so a value already present
     * is kept.
     */
    protected Dimension dim;

    protected ActionManager actionManager;
    /**
     * Loaded in createMainPanel; ActionManager reads it in its error path, so it is null before
     * the panel exists.
     */
    protected ResourceBundle rb;

    /**
     * Stores the owner and makes the dialog modal; no component is created until initAndShow runs.
     */
    public SingleOpDetailViewDialog(JFrame parentFrame) {
        super(parentFrame, true);
        this.parentFrame = parentFrame;
    }

    /**
     * The bean must be set before initDialog, because createMainPanel and createCommentArea read
     * it. Because the dialog is modal, setVisible(true) does not return until the dialog is
     * disposed, for example by the OK button.
     */
    public void initAndShow(Object bean) {
        this.bean = bean;
        this.initDialog();
        this.setVisible(true);
    }

    /**
     * Each call adds a freshly built main panel, then pack sizes the window from the form layouts.
     */
    protected void initDialog() {
        if (dim == null) {
            dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);
        }

        if (this.actionManager == null) {
            this.actionManager = new ActionManager();
        }

        this.setSize(dim);
        // A null component centres the window on the screen using the size set just before; pack
        // below can still change that size.
        this.setLocationRelativeTo(null);
        this.setResizable(false);
        this.add(this.createMainPanel());
        this.pack();
    }

    /**
     * Puts five titled panels into a four-column wrapper grid. The 205px left column stacks the
     * operation, payer and payee panels in rows 1, 3 and 5. The comment panel spans columns 3 to 4
     * and rows 1 to 5. The chart panel spans all four columns in row 7, and the OK button sits in
     * column 4, row 9, after a 16px gap.
     */
    protected JPanel createMainPanel() {
        FormLayout wrapperLayout = new FormLayout("205px, 15px, 150px, pref",
                "pref, 2px, pref, 2px, pref, 2px, pref, 16px, pref");

        FormLayout mainLayout = new FormLayout("80px, 5px, 120px",
                "pref, 2px, pref, 2px, pref, 2px, pref, 2px, pref");

        FormLayout personLayout = new FormLayout("80px, 5px, 120px",
                "pref, 2px, pref");

        // Starts with no columns and one 150px row; the two appended columns fill their cells and
        // grow with equal weight 1.0, so the two charts split the width evenly.
        FormLayout chartsLayout = new FormLayout("", "150px");
        chartsLayout.appendColumn(new ColumnSpec(ColumnSpec.FILL,
                Sizes.MINIMUM, 1.0));
        chartsLayout.appendColumn(new ColumnSpec(ColumnSpec.FILL,
                Sizes.MINIMUM, 1.0));

        CellConstraints cc = new CellConstraints();

        // Must run before every getString call below; it also sets the rb field used by
        // ActionManager.
        rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);

        this.setTitle(rb.getString("singleOpDetail.view.title"));

        // Every shown value comes from getSelectedBean; only the chart totals come from
        // getTotalBean.
        SingleOpDetailBean detail = (SingleOpDetailBean) bean;
        btnOk = new JButton(rb.getString("app.button.ok"));
        btnOk.addActionListener(this.actionManager);

        JPanel panMain = new JPanel(mainLayout);
        String tmpTitle = rb.getString("singleOpDetail.view.operation");
        panMain.setBorder(BorderFactory.createTitledBorder(tmpTitle));
        panMain.add(new JLabel(rb.getString("singleOpDetail.view.date")),
                cc.xy(1, 1));
        panMain.add(new JLabel(rb.getString("singleOp.form.sumIn")),
                cc.xy(1, 3));
        panMain.add(new JLabel(rb.getString("singleOp.form.sumOut")),
                cc.xy(1, 5));
        panMain.add(new JLabel(rb.getString("singleOp.form.type")),
                cc.xy(1, 7));
        panMain.add(new JLabel(rb.getString("singleOp.form.group")),
                cc.xy(1, 9));
        // Uses the default-locale date format in its DEFAULT style; values go into column 3 as
        // plain-style Text labels, beside the captions in column 1.
        panMain.add(
                new Text(DateFormat.getDateInstance().format(
                        detail.getSelectedBean().getDate())), cc.xy(3, 1));
        // sumIn and sumOut must be non-null here, because toString is called on them directly.
        panMain.add(new Text(detail.getSelectedBean().getSumIn().toString()),
                cc.xy(3, 3));
        panMain.add(new Text(detail.getSelectedBean().getSumOut().toString()),
                cc.xy(3, 5));
        panMain.add(new Text(detail.getSelectedBean().getPayTypeName()), cc.xy(
                3, 7));
        panMain
                .add(new Text(detail.getSelectedBean().getPayGroupName()), cc
                        .xy(3, 9));

        // The payer and payee panels use the same personLayout object and the same cells: name in
        // row 1 and account in row 3.
        JPanel panPayer = new JPanel(personLayout);
        tmpTitle = rb.getString("singleOp.form.payer");
        panPayer.setBorder(BorderFactory.createTitledBorder(tmpTitle));
        panPayer.add(new JLabel(rb.getString("person.form.name")), cc.xy(1, 1));
        panPayer.add(new JLabel(rb.getString("person.form.account")), cc.xy(1,
                3));
        panPayer.add(new Text(detail.getSelectedBean().getPayerName()), cc.xy(
                3, 1));
        panPayer.add(new Text(detail.getSelectedBean().getPayerAccount()), cc
                .xy(3, 3));

        JPanel panPayee = new JPanel(personLayout);
        tmpTitle = rb.getString("singleOp.form.payee");
        panPayee.setBorder(BorderFactory.createTitledBorder(tmpTitle));
        panPayee.add(new JLabel(rb.getString("person.form.name")), cc.xy(1, 1));
        panPayee.add(new JLabel(rb.getString("person.form.account")), cc.xy(1,
                3));
        panPayee.add(new Text(detail.getSelectedBean().getPayeeName()), cc.xy(
                3, 1));
        panPayee.add(new Text(detail.getSelectedBean().getPayeeAccount()), cc
                .xy(3, 3));

        JPanel panComment = new JPanel(new BorderLayout());
        tmpTitle = rb.getString("singleOp.form.comment");
        panComment.setBorder(BorderFactory.createTitledBorder(tmpTitle));
        panComment.add(this.createCommentArea());

        // Each pie has two slices: the selected operation's amount, and the totals bean's value
        // under the remain label. For example, sumOut 20 and totalOut 80 give slices of 20 and 80,
        // so the selected slice covers 20%.
        DefaultPieDataset amountOutDataset = new DefaultPieDataset();
        amountOutDataset.setValue(rb.getString("singleOp.chart.selected"),
                detail.getSelectedBean().getSumOut());
        amountOutDataset.setValue(rb.getString("singleOp.chart.remain"),
                detail.getTotalBean().getTotalOut());

        DefaultPieDataset amountInDataset = new DefaultPieDataset();
        amountInDataset.setValue(rb.getString("singleOp.chart.selected"),
                detail.getSelectedBean().getSumIn());
        amountInDataset.setValue(rb.getString("singleOp.chart.remain"), detail
                .getTotalBean().getTotalIn());

        // The boolean arguments turn the legend and tooltips on and URL generation off.
        this.chrAmountOut = ChartFactory.createPieChart(rb
                .getString("singleOp.chart.outname"), amountOutDataset, true,
                true, false);
        this.chrAmountIn = ChartFactory.createPieChart(rb
                .getString("singleOp.chart.inname"), amountInDataset, true,
                true, false);

        // A new JPanel's background gives the current look-and-feel panel colour, so the charts
        // match the dialog.
        this.chrAmountOut.setBackgroundPaint(new JPanel().getBackground());
        this.chrAmountIn.setBackgroundPaint(new JPanel().getBackground());

        JPanel panChart = new JPanel(chartsLayout);
        tmpTitle = rb.getString("singleOp.form.charts");
        panChart.setBorder(BorderFactory.createTitledBorder(tmpTitle));
        panChart.add(new ChartPanel(chrAmountOut), cc.xy(1, 1));
        panChart.add(new ChartPanel(chrAmountIn), cc.xy(2, 1));

        JPanel panWrapper = new JPanel(wrapperLayout);
        // DIALOG_BORDER adds the standard JGoodies dialog padding around the wrapper grid.
        panWrapper.setBorder(Borders.DIALOG_BORDER);
        panWrapper.add(panMain, cc.xy(1, 1));
        panWrapper.add(panPayer, cc.xy(1, 3));
        panWrapper.add(panPayee, cc.xy(1, 5));
        panWrapper.add(panComment, cc.xywh(3, 1, 2, 5));
        panWrapper.add(panChart, cc.xywh(1, 7, 4, 1));
        panWrapper.add(this.btnOk, cc.xy(4, 9));

        return panWrapper;
    }

    /**
     * Builds a read-only text area that wraps at word boundaries. The area's own border is
     * removed, and the surrounding scroll pane draws the frame.
     */
    protected JScrollPane createCommentArea() {
        JTextArea tmp = new JTextArea();
        tmp.setBorder(null);
        tmp.setLineWrap(true);
        tmp.setWrapStyleWord(true);
        tmp.setEditable(false);
        tmp.setText(((SingleOpDetailBean) bean).getSelectedBean().getComment());

        return new JScrollPane(tmp);
    }

    /**
     * A JLabel that keeps the default font name and size but forces plain style, so values look
     * different from the caption labels.
     */
    protected class Text extends JLabel {
        private static final long serialVersionUID = 5149883352637763716L;

        public Text(String text) {
            super(text);

            Font tmp = this.getFont();
            this.setFont(new Font(tmp.getName(), Font.PLAIN, tmp.getSize()));
        }
    }

    /**
     * Handles only the OK button; disposing the dialog ends the modal setVisible call in
     * initAndShow. Any Throwable goes to a MessageBox owned by parentFrame, built with the warning
     * title and OK button keys.
     */
    protected class ActionManager implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            try {
                Object sender = e.getSource();
                // Events from any source other than btnOk are ignored.
                if (sender.equals(btnOk)) {
                    SingleOpDetailViewDialog.this.dispose();
                }
            } catch (Throwable ex) {
                new MessageBox(parentFrame).showInformBox(rb, "error.title.warning",
                        "app.button.ok", ex);
            }
        }

    }
}
