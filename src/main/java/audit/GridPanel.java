package audit;

import brisafen.swing.DbGrid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Třídá pro zobrazení hlavního panelu s tabulkou.
 */
public class GridPanel extends JPanel {
    private static final long serialVersionUID = -1073236562083220230L;

    /**
     * Konštruktor třídy
     *
     * @param titlePanel Samostatný panel (titulek).
     * @param controlBar Panel s tlačítky.
     * @param grid       Tabulka pro výpis dat.
     */
    protected GridPanel(JPanel titlePanel, JToolBar controlBar, DbGrid grid) {
        setLayout(createGridPanelLayout());

        CellConstraints cc = new CellConstraints();

        // Cell rows, not the order of the add calls, decide placement: the title goes on row 1,
        // the tool bar on row 2, and the grid on row 3.
        add(titlePanel, cc.xy(1, 1));
        add(grid, cc.xy(1, 3));
        add(controlBar, cc.xy(1, 2));
    }

    /**
     * Metoda pro vytvoření layoutu pro tento panel.
     *
     * @return Vrací vytvořený layout.
     */
    protected FormLayout createGridPanelLayout() {
        FormLayout tmpLayout = new FormLayout();

        tmpLayout.appendColumn(new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1));

        // The two top rows keep their minimum height and never grow. Row 3 has weight 1, so the
        // grid takes all extra height, and the single column fills the width.
        tmpLayout.appendRow(new RowSpec(RowSpec.TOP, Sizes.MINIMUM, 0));
        tmpLayout.appendRow(new RowSpec(RowSpec.TOP, Sizes.MINIMUM, 0));
        tmpLayout.appendRow(new RowSpec(RowSpec.FILL, Sizes.MINIMUM, 1));

        return tmpLayout;
    }
}
