package audit;

import brisafen.CommonArcException;
import brisafen.swing.DbGrid;

import audit.common.GlobalConstant;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import tablesort.SortableTable;

/**
 * Třída zajišťující export dat ze zobrazené tabulky.
 */
public class Exporter {
    /**
     * Zobrazení dialogového formuláře pro výběr souboru, do kterého se uloží data.
     *
     * @param parentFrame Rodičovské rámec dialogového okna.
     * @param grid        Tabulka, ze které se data budou exportovat.
     * @throws Exception         Chyba při výběru souboru nebo při exportu.
     * @throws CommonArcException Chyba "Žádná data nejsou připravena pro export."
     */
    public static void showExportDialog(JFrame parentFrame, DbGrid grid)
            throws Exception, CommonArcException {
        // Testování, zdali tabulka neobsahuje žádná data
        if (grid.getTable().getRowCount() <= 0) {
            // An empty grid fails before the file chooser opens, so no file is created.
            throw new CommonArcException("error.export.noData", GlobalConstant.RESOURCE_BUNDLE_NAME);
        }
        // Vytvoření a nastavení FileChooseru
        JFileChooser fc = new JFileChooser();
        PdfFilter pdfFilter = new PdfFilter();
        XlsFilter xlsFilter = new XlsFilter();

        // setFileFilter also adds each filter to the chooser's list, and the last call makes XLS
        // the initially selected one. With the all-files filter hidden, the selected filter alone
        // decides the format.
        fc.setFileFilter(pdfFilter);
        fc.setFileFilter(xlsFilter);
        fc.setAcceptAllFileFilterUsed(false);
        // Zobrazení dialogu výběru souboru
        if (fc.showSaveDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
            // The format follows the chosen filter, not the typed name. Each export method appends
            // its own extension when it is missing.
            if (fc.getFileFilter() == pdfFilter) {
                Exporter.exportToPdf(fc.getSelectedFile().getPath(), grid);
            }
            if (fc.getFileFilter() == xlsFilter) {
                Exporter.exportToXls(fc.getSelectedFile().getPath(), grid);
            }
        }
    }

    /**
     * Exportovaní dat z tabulky do pdf formátu.
     *
     * @param fileName Název souboru
     * @param grid     Tabulka, ze které se data budou exportovat.
     * @throws Exception Při jakékoliv chybě.
     */
    protected static void exportToPdf(String fileName, DbGrid grid) throws Exception {
        // Pokud fileName nezná rozšíření pdf, tak je přidáno
        if (!fileName.toLowerCase().endsWith(".pdf")) {
            // The check ignores case, so "a.PDF" keeps its name unchanged.
            fileName = fileName + ".pdf";
        }
        // Vytvoření streamu a pdf dokumentu
        FileOutputStream fo = new FileOutputStream(fileName);
        try {
            Document document = new Document(PageSize.A4);
            PdfWriter writer = PdfWriter.getInstance(document, fo);
            // Přidání trochu informaci
            document.addSubject("List of expenses");
            document.addTitle("List of expenses");
            document.addCreationDate();
            document.addCreator("JaHoCa 1.2.0 (by vendor.example)");
            document.open();

            PdfContentByte cb = writer.getDirectContent();
            cb.saveState();
            int c = 0;
            PageFormat pf = new PageFormat();

            // The same default PageFormat is passed to the pager and to print, so the page indexes
            // match the counted pages.
            int numOfPages = grid.createPager(pf).getNumOfPages();
            // Převod tabulek do pdf dokumentu
            while (c < numOfPages) {
                Graphics2D g2 = cb.createGraphics(PageSize.A4.getWidth(), PageSize.A4.getHeight());
                grid.print(g2, pf, c++);
                g2.dispose();
                // založení nové stránky
                if (c > 0 && c < numOfPages) {
                    document.newPage();
                }
            }
            // Zavření dokumetu a streamu
            document.close();
        } finally {
            // The stream is closed even when writing the pages fails; document.close has closed
            // it already when all went well.
            fo.close();
        }
    }

    /**
     * Exportovaní dat z tabulky do xls formátu.
     *
     * @param fileName Název souboru
     * @param grid     Tabulka, ze které se data budou exportovat.
     * @throws Exception Při jakékoliv chybě.
     */
    protected static void exportToXls(String fileName, DbGrid grid) throws Exception {
        if (!fileName.toLowerCase().endsWith(".xls")) {
            fileName = fileName + ".xls";
        }
        WritableWorkbook wbook = Workbook.createWorkbook(new File(fileName));
        try {
            WritableSheet sheet = wbook.createSheet("Sheet", 0);

            SortableTable table = grid.getTable();

            // Row 0 holds the column headers, so model row i is written to sheet row i + 1.
            final int TITLE_ROW = 0;
            final int DATA_FIRST_ROW = 1;

            // přidaní jména sloupců/tabulek
            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn tk = table.getColumnModel().getColumn(i);

                // Header identifiers are cast to String, so an identifier of any other type throws
                // ClassCastException.
                sheet.addCell(new Label(i, TITLE_ROW, (String) tk.getIdentifier()));
            }
            // přidání dat
            for (int i = 0; i < table.getRowCount(); i++) {
                for (int j = 0; j < table.getColumnCount(); j++) {
                    // ziskani indexu sloupce po presunu sloupcu
                    int tmpCol = table.getColumnModel().getColumn(j).getModelIndex();
                    // ziskani obsahu bunky
                    Object obj = grid.getTableModel().getValueAt(i, tmpCol);
                    // Null cells are left empty. java.util.Date also matches java.sql.Date and
                    // Timestamp values, and any type not listed is written as its toString text.
                    if (obj != null) {
                        if (obj instanceof String) {
                            sheet.addCell(new Label(j, DATA_FIRST_ROW + i, (String) obj));
                        } else if (obj instanceof Date) {
                            sheet.addCell(new DateTime(j, DATA_FIRST_ROW + i, (Date) obj));
                        } else if (obj instanceof Number) {
                            sheet.addCell(new jxl.write.Number(j, DATA_FIRST_ROW + i, ((Number) obj).doubleValue()));
                        } else {
                            sheet.addCell(new Label(j, DATA_FIRST_ROW + i, obj.toString()));
                        }
                    }
                }
            }
            // Cells reach the file only on write(), and close() must follow to complete it.
            wbook.write();
        } finally {
            // The file is released even when a cell or the write fails.
            wbook.close();
        }
    }

    /**
     * Třída pro filtr .pdf
     */
    static class PdfFilter extends FileFilter {
        @Override
        public boolean accept(File file) {
            // Directories are accepted so the user can navigate into them. This extension test is
            // case-sensitive, unlike the one used when saving.
            if (!file.getName().endsWith(".pdf") && !file.isDirectory()) {
                return false;
            }
            return true;
        }

        @Override
        public String getDescription() {
            return "*.pdf";
        }
    }

    /**
     * Třída pro filtr .xls
     */
    static class XlsFilter extends FileFilter {
        @Override
        public boolean accept(File file) {
            if (!file.getName().endsWith(".xls") && !file.isDirectory()) {
                return false;
            }
            return true;
        }

        @Override
        public String getDescription() {
            return "*.xls";
        }
    }
}
