package audit;

import brisafen.DateUtils;
import brisafen.Utf8ResourceBundle;

import audit.common.BaseEditDialog;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Formulář pro výběr data.
 */
public class DateEditDialog extends BaseEditDialog {
    private static final long serialVersionUID = 117403451701757130L;

    /* Specifické proměnné pro tento formulář */
    protected Dimension dim;
    protected ActionManager actionManager;
    protected ResourceBundle rb;

    protected Date firstDate = null, lastDate = null;
    protected JComboBox cmbDay, cmbMonth, cmbYear;
    protected JButton btnOk, btnCanc;

    /**
     * Konstruktor třídy.
     *
     * @param parentFrame Rodičovské rámec dialogového okna.
     */
    public DateEditDialog(JFrame parentFrame) {
        super(parentFrame);

    }

    /**
     * Inicializace dialogového okna
     *
     * @param firstDate Datum, od kterého vybíráme.
     * @param lastDate  Datum, do kterého vybíráme.
     * @param selDate   Vybrané datum.
     * @return Vrací "vrácené" datum.
     */
    public Date initAndShow(Date firstDate, Date lastDate, Date selDate) {
        // The bounds must be stored before super.initAndShow, because createMainPanel reads them
        // while building the year list. The result is cast back to Date because btnOkClick stores
        // a Date in frm.
        this.firstDate = firstDate;
        this.lastDate = lastDate;
        return (Date) super.initAndShow(selDate);
    }

    /**
     * Nastartování formuláře --- metoda volaná vnitřně.
     */
    @Override
    protected void initDialog() {
        if (dim == null) {
            dim = new Dimension(390, 75);
        }
        if (actionManager == null) {
            actionManager = new ActionManager();
        }

        setSize(dim);
        setLocationRelativeTo(null);
        setResizable(false);

        add(createMainPanel());

        pack();
    }

    /**
     * Metoda pro vytvoření hlavního panelu formuláře.
     *
     * @return Vrací vytvořený panel.
     */
    protected JPanel createMainPanel() {
        FormLayout tmpLayout = new FormLayout(
                "54px, 4px, 54px, 4px, 64px, 25px, pref, 10px, pref",
        "pref");
        JPanel tmpPanel = new JPanel(tmpLayout);
        tmpPanel.setBorder(Borders.DIALOG_BORDER);

        CellConstraints cc = new CellConstraints();

        rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
        setTitle(rb.getString("date.form.title"));

        // The year range is limited only when both bounds are given. If either one is null, both
        // are ignored.
        if (firstDate != null && lastDate != null) {
            cmbYear = DateUtils.createYearCBox(firstDate, lastDate, (Date) frm);
        } else {
            cmbYear = DateUtils.createYearCBox((Date) frm);
        }
        cmbMonth = DateUtils.createMonthCBox((Date) frm);
        // The day box is built last because it takes the month and year boxes to size its list.
        cmbDay = DateUtils.createDayCBox((Date) frm, cmbMonth, cmbYear);

        btnOk = new JButton(rb.getString("app.button.ok"));
        btnCanc = new JButton(rb.getString("app.button.cancel"));

        // Only month and year are listened to, because changing either rebuilds the day list, for
        // example when switching to February. The day box needs no handler.
        cmbMonth.addActionListener(actionManager);
        cmbYear.addActionListener(actionManager);
        btnOk.addActionListener(actionManager);
        btnCanc.addActionListener(actionManager);

        tmpPanel.add(cmbDay, cc.xy(1, 1));
        tmpPanel.add(cmbMonth, cc.xy(3, 1));
        tmpPanel.add(cmbYear, cc.xy(5, 1));
        tmpPanel.add(btnOk, cc.xy(7, 1));
        tmpPanel.add(btnCanc, cc.xy(9, 1));

        return tmpPanel;
    }

    /**
     * Vnitřní třída zajišťující zpracovani akci na formu.
     */
    protected class ActionManager implements ActionListener {
        /**
         * Obsluha události stisknutí tl. Ok.
         */
        private void btnOkClick() {
            // Builds "year-month-day", for example "2009-03-07". Date.valueOf throws
            // IllegalArgumentException unless each selected item prints as a number in that order.
            String strDate = cmbYear.getSelectedItem().toString() + "-";
            strDate += cmbMonth.getSelectedItem().toString() + "-";
            strDate += cmbDay.getSelectedItem().toString();

            frm = Date.valueOf(strDate);
            dispose();
        }

        public void actionPerformed(ActionEvent e) {
            Object sender = e.getSource();

            if (sender.equals(btnOk)) {
                btnOkClick();
            }
            if (sender.equals(btnCanc)) {
                dispose();
            }
            if (sender.equals(cmbMonth) || sender.equals(cmbYear)) {
                DateUtils.onMonthYearCBoxChange(cmbDay, cmbMonth, cmbYear);
            }
        }
    }
}
