/*
 * Builds a DbGrid from the March list of single operations and checks how its sorted view works
 * with selection, row edits and exports. The sorted tests rely on column 7 holding the out sums
 * given to singleOp. The export test reads the XLS back with jxl and the PDF with a text
 * extractor, so the assertions follow the order shown after sorting.
 */
package audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import audit.paygroup.PayGroupEditAct;
import audit.paygroup.PayGroupEditSaveAct;
import audit.paytype.PayTypeEditAct;
import audit.paytype.PayTypeEditSaveAct;
import audit.person.PersonEditAct;
import audit.person.PersonEditSaveAct;
import audit.singleop.SingleOpListAct;

import brisafen.swing.DbGrid;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.sql.Date;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

import tablesort.SortableTableModel;

public class GridTest extends DbTestCase {

	/**
	 * Only operations dated within March 2026 are listed, so every operation these tests save
	 * falls inside the grid.
	 */
	private DbGrid marchGrid() throws Exception {
		return new DbGrid(new SingleOpListAct().execute(pool, user, Date.valueOf("2026-03-01"),
				Date.valueOf("2026-03-31")));
	}

	@Test
	public void sortedGridStillNamesTheSelectedRecord() throws Exception {
		int small = singleOp("2026-03-01", 0, 1, -1, -1, -1, -1);
		int big = singleOp("2026-03-02", 0, 9, -1, -1, -1, -1);
		int middle = singleOp("2026-03-03", 0, 5, -1, -1, -1, -1);
		DbGrid grid = marchGrid();
		// No row is selected yet, so there is no id.
		assertEquals(null, grid.getSelectedRowId());
		// Sorted descending by out sum, the order is 9, 5, 1. Selected view rows must map through
		// the sorted order to ids: row 0 is big and row 1 is middle.
		grid.getTableModel().sortByColumn(7, false);
		grid.getTable().setRowSelectionInterval(0, 0);
		assertEquals(big, grid.getSelectedRowId());
		grid.getTable().setRowSelectionInterval(1, 1);
		assertEquals(middle, grid.getSelectedRowId());
		// Ascending puts the out sum of 1 first, so view row 0 now names small.
		grid.getTableModel().sortByColumn(7, true);
		grid.getTable().setRowSelectionInterval(0, 0);
		assertEquals(small, grid.getSelectedRowId());
	}

	@Test
	public void sortedGridTakesAnAddedAndARemovedRow() throws Exception {
		singleOp("2026-03-01", 0, 1, -1, -1, -1, -1);
		singleOp("2026-03-02", 0, 9, -1, -1, -1, -1);
		SortableTableModel model = marchGrid().getTableModel();
		model.sortByColumn(7, false);
		// The added row has nulls in every cell. In the descending view it shows at index 2, after
		// both stored rows.
		model.addRow(new Object[model.getColumnCount()]);
		assertEquals(null, model.getValueAt(2, 7));
		// An ascending sort orders nulls before any value, so the 1.0 expected at row 0 requires
		// the null row to be the one removeRow(2) takes out.
		model.sortByColumn(7, true);
		model.removeRow(2);
		assertEquals(1.0, model.getValueAt(0, 7));
	}

	@Test
	public void xlsAndPdfHoldTheGridRows() throws Throwable {
		int employer = saveRecord(new PersonEditAct(), new PersonEditSaveAct(), "person", -1, "Employer Ltd");
		int me = saveRecord(new PersonEditAct(), new PersonEditSaveAct(), "person", -1, "Me");
		int shop = saveRecord(new PersonEditAct(), new PersonEditSaveAct(), "person", -1, "Grocery Shop");
		int card = saveRecord(new PayTypeEditAct(), new PayTypeEditSaveAct(), "payment_type", -1, "Card");
		int cash = saveRecord(new PayTypeEditAct(), new PayTypeEditSaveAct(), "payment_type", -1, "Cash");
		int salary = saveRecord(new PayGroupEditAct(), new PayGroupEditSaveAct(), "payment_group", -1, "Salary");
		int food = saveRecord(new PayGroupEditAct(), new PayGroupEditSaveAct(), "payment_group", -1, "Food");
		singleOp("2026-03-03", 2500, 0, employer, me, card, salary);
		singleOp("2026-03-05", 0, 52.1, me, shop, cash, food);
		DbGrid grid = marchGrid();
		grid.setTableTitle("Operations");
		// the export follows the shown order
		grid.getTableModel().sortByColumn(6, true);
		// After the ascending sort on column 6, view row 0 is the 52.1 outgoing operation, so its
		// comment column 5 is replaced.
		grid.getTableModel().setValueAt("Groceries week 1", 0, 5);
		String name = new File(folder.getRoot(), "ops").getPath();

		Exporter.exportToXls(name, grid);
		Workbook book = Workbook.getWorkbook(new File(name + ".xls"));
		Sheet sheet = book.getSheet(0);
		// There is one header row with the column names, then the two operations. jxl's getCell
		// takes the column first, then the row.
		assertEquals(3, sheet.getRows());
		assertEquals(grid.getTable().getColumnName(5), sheet.getCell(5, 0).getContents());
		// The second data row is the salary operation, which keeps the comment singleOp wrote.
		assertEquals("op 2026-03-03", sheet.getCell(5, 2).getContents());
		// Column 8 shows the outgoing sum as a negative number.
		assertEquals(-52.1, ((NumberCell) sheet.getCell(8, 1)).getValue(), 0);
		book.close();

		Exporter.exportToPdf(name, grid);
		PdfReader pdf = new PdfReader(name + ".pdf");
		// Two operations fit on a single PDF page.
		assertEquals(1, pdf.getNumberOfPages());
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		// a table wider than the page is drawn smaller: dates keep their year, names and comments are whole
		for (String whole : new String[] { "Operations", (String) grid.getTableModel().getValueAt(0, 0),
				(String) grid.getTableModel().getValueAt(1, 0), "Employer Ltd", "Grocery Shop", "Salary",
				"Groceries week 1", "2,500.00", "-52.10" }) {
			assertTrue(whole + " in " + text, text.contains(whole));
		}

		// a comment wider than the page is shortened, the other columns stay whole
		StringBuilder comment = new StringBuilder();
		// Forty repeats of "long comment " give 520 characters, far wider than a page column.
		for (int i = 0; i < 40; i++) {
			comment.append("long comment ");
		}
		grid.getTableModel().setValueAt(comment.toString(), 0, 5);
		Exporter.exportToPdf(name, grid);
		text = new PdfTextExtractor(new PdfReader(name + ".pdf")).getTextFromPage(1);
		assertTrue(text, text.contains("...") && text.contains("Employer Ltd") && text.contains("-52.10")
				&& text.contains((String) grid.getTableModel().getValueAt(0, 0)));
	}
}
