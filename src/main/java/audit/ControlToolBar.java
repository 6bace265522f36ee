package audit;

import brisafen.Utf8ResourceBundle;

import audit.common.GlobalConstant;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Panel nástrojů s ovládacími tlačítky.
 */
public class ControlToolBar extends JToolBar {
    private static final long serialVersionUID = 7921210104202816080L;

    ResourceBundle rb;

    /**
     * Konstruktor třídy.
     */
    public ControlToolBar() {
        // Every other constructor chains here, so each tool bar is fixed in place and has rb
        // loaded.
        setFloatable(false);
        rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
    }

    /**
     * Konstruktor třídy.
     *
     * @param btnNew  Tlačitko "Nový".
     * @param btnEdit Tlačitko "Editovat".
     * @param btnDel  Tlačitko "Smazat".
     */
    public ControlToolBar(JButton btnNew, JButton btnEdit, JButton btnDel) {
        this();

        add(btnNew);
        add(btnEdit);
        add(btnDel);
    }

    /**
     * Konstruktor třídy.
     *
     * @param btnNew    Tlačitko "Nový".
     * @param btnEdit   Tlačitko "Editovat".
     * @param btnDel    Tlačitko "Smazat".
     * @param btnDetail Tlačitko "Detail".
     * @param btnReport Tlačitko "Report".
     * @param btnExport Tlačitko "Export".
     * @param btnFrom   Tlačitko "Výběr data od".
     * @param btnTo     Tlačitko "Výběr data do".
     */
    public ControlToolBar(JButton btnNew, JButton btnEdit, JButton btnDel,
                          JButton btnDetail, JButton btnReport, JButton btnExport, JButton btnFrom, JButton btnTo) {
        // Order on the bar is New, Edit, Delete, Detail, Report, Export, a separator, then the
        // date pair shown as "from - to".
        this(btnNew, btnEdit, btnDel);

        final JSeparator tmpSeparator = new JSeparator();
        tmpSeparator.setBorder(BorderFactory.createEtchedBorder());

        add(btnDetail);
        add(btnReport);
        add(btnExport);
        add(tmpSeparator);

        add(btnFrom);
        add(new JLabel("-"));
        add(btnTo);
    }

    /**
     * Konstruktor třídy.
     *
     * @param btnFrom Tlačitko "Výběr data od".
     * @param btnTo   Tlačitko "Výběr data do".
     */
    public ControlToolBar(JButton btnFrom, JButton btnTo) {
        // Only the date pair is added, with the separator placed ahead of it.
        this();

        final JSeparator tmpSeparator = new JSeparator();
        tmpSeparator.setBorder(BorderFactory.createEtchedBorder());

        add(tmpSeparator);
        add(btnFrom);
        add(new JLabel("-"));
        add(btnTo);
    }
}
