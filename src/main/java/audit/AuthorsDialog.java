/*
 * Shows a non-resizable about dialog with an image, a table of authors and a table of bundled
 * libraries with versions, plus OK and Cancel buttons that both close it. initDialog creates the
 * size and the shared listener, then builds the content through createMainPanel. createMainPanel
 * loads the resource bundle before the two table builders read their column titles from it. An
 * exception while building the content is shown in a message box, not thrown.
 */
package audit;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.MessageBox;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Formulář pro zobrazení informací o aplikaci (autoři, použité knihovny atd.).
 */
public class AuthorsDialog extends BaseEditDialog {
    private static final long serialVersionUID = -5204170334862526464L;

    protected final int DIALOG_SIZEX = 550;
    protected final int DIALOG_SIZEY = 345;

    /**
     * Created only when still null in initDialog, so a value set before initDialog runs is kept.
     */
    protected Dimension dim;
    protected ActionManager actionManager;
    /**
     * Loaded in createMainPanel and read by both table builders, so it must be set before either
     * of them runs.
     */
    protected ResourceBundle rb;
    protected JTable tabLibs;

    /**
     * Konstruktor třídy.
     *
     * @param parentFrame Rodičovské rámec dialogového okna.
     */
    public AuthorsDialog(JFrame parentFrame) {
        super(parentFrame);
    }

    /* Inicializace dialogu --- metoda volaná vnitřně. --------------- */

    @Override
    protected void initDialog() {
        if (dim == null) {
            dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);
        }
        if (actionManager == null) {
            actionManager = new ActionManager();
        }

        // This size applies only until pack at the end of this method resizes the window to the
        // panel's preferred size.
        setSize(dim);
        setLocationRelativeTo(null);
        setResizable(false);

        try {
            // If building the panel throws, the error appears in a warning box, no panel is added,
            // and the dialog is still packed.
            add(createMainPanel());
        } catch (Exception e) {
            (new MessageBox(null)).showInformBox(rb, "error.title.warning",
                    "app.button.ok", e);
        }

        pack();
    }

    /**
     * Vytvoření hlavního panelu s ovládacími prvky dialogu.
     *
     * @return Vrací vytvořený panel.
     */
    protected JPanel createMainPanel() throws Exception {
        // The components span columns 3 to 7 and the buttons sit in columns 5 and 7, so the button
        // spec must add at least three columns after the first four.
        FormLayout tmpLayout = new FormLayout(
                "90px, 15px, 220px, 25px, " +
                        CommonUtils.createBtnWidthLayout(2),
        "pref, 2px, 82px, 9px, pref, 2px, 120px, 16px, pref");
        JPanel tmpPanel = new JPanel(tmpLayout);
        tmpPanel.setBorder(Borders.DIALOG_BORDER);

        CellConstraints cc = new CellConstraints();

        // The bundle must be loaded here, before the title and before createAuthorsTable and
        // createLibsTable, which read their headers from it.
        rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
        setTitle(rb.getString("about.form.title"));

        JPanel imgPanel = new JPanel();
        imgPanel.add(new JLabel(new ImageIcon(
                CommonUtils.loadImage("media/arcanea.png", this))));
        
        JLabel lblAuthors = new JLabel(rb.getString("about.authors.title"));
        JLabel lblLibs = new JLabel(rb.getString("about.lib.title"));

        btnOk = new JButton(rb.getString("app.button.ok"));
        btnCanc = new JButton(rb.getString("app.button.cancel"));

        // actionManager is non-null here only because initDialog creates it before it calls this
        // method.
        btnOk.addActionListener(actionManager);
        btnCanc.addActionListener(actionManager);

        // Umístění komponent do panelu
        tmpPanel.add(imgPanel, cc.xywh(1, 1, 1, 7));
        // The image spans rows 1 to 7 of the first column. The labels and tables span columns 3 to
        // 7 to its right, and the buttons share row 9.
        tmpPanel.add(lblAuthors, cc.xyw(3, 1, 5));
        tmpPanel.add(new JScrollPane(createAuthorsTable()), cc.xyw(3, 3, 5));
        tmpPanel.add(lblLibs, cc.xyw(3, 5, 5));
        tmpPanel.add(new JScrollPane(createLibsTable()), cc.xyw(3, 7, 5));
        tmpPanel.add(btnOk, cc.xy(5, 9));
        tmpPanel.add(btnCanc, cc.xy(7, 9));

        return tmpPanel;
    }

    /**
     * Vytvoření tabulky se seznamem autorů
     *
     * @return Vrací tabulku s autory.
     */
    protected JTable createAuthorsTable() {
        Object[][] authors = new Object[][]{
                {"Petr Dvorak", "petr.dvorak@mail.example", "program"},
                {"Tomas Horak", "tomas.horak@mail.example", "graphics, program"},
                {"Karel Benes", "karel.benes@mail.example", "program-moduls"},
                {"Jiri Kral", "jiri.kral@mail.example", "betatest"},
                {"Pavel Cerny", "-", "MacOS testing"}};

        Object[] titles = new Object[]{rb.getString("about.authors.name"),
                rb.getString("about.authors.email"), rb.getString("about.authors.work")};

        JTable tmp = new JTable(new DefaultTableModel(authors, titles));
        // Caps the table's maximum size at its minimum size, which is computed from the rows it
        // holds.
        tmp.setMaximumSize(tmp.getMinimumSize());

        return tmp;
    }

    /**
     * Vytvoření tabulky se seznamem použitých knihoven
     *
     * @return Vrací tabulku s použitými knihovnami.
     */
    protected JTable createLibsTable() {
        Object[][] components = new Object[][]{{"dbpool", "4.8.3"},
                {"mysql-connector", "5.1.7"}, {"hsqldb", "1.8.0"}, {"forms", "1.2.1"},
                {"jcommon", "1.0.15"}, {"jfreechart", "1.0.12"}, {"itext", "2.1.4"},
                {"javaexcelapi", "2.6.9"}, {"skinlf", "6.7.0"}};

        Object[] titles = new Object[]{rb.getString("about.lib.name"),
                rb.getString("about.lib.version")};

        JTable tmp = new JTable(new DefaultTableModel(components, titles));
        tmp.setMaximumSize(tmp.getMinimumSize());

        return tmp;
    }

    /**
     * Vnitřní třída zajišťující zpracovani akci na formu.
     */
    protected class ActionManager implements ActionListener {
        /**
         * Obsluha události stisknutí tl. Ok.
         */
        private void btnOkClick() {
            dispose();
        }

        /**
         * Both buttons only dispose the dialog, and a source that matches neither is ignored.
         */
        public void actionPerformed(ActionEvent e) {
            Object sender = e.getSource();

            if (sender.equals(btnOk)) {
                btnOkClick();
            }
            if (sender.equals(btnCanc)) {
                dispose();
            }
        }
    }
}
