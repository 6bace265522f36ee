package audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

public class GridTest extends DbTestCase {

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
		assertEquals(null, grid.getSelectedRowId());
		grid.getTableModel().sortByColumn(7, false);
		grid.getTable().setRowSelectionInterval(0, 0);
		assertEquals(big, grid.getSelectedRowId());
		grid.getTable().setRowSelectionInterval(1, 1);
		assertEquals(middle, grid.getSelectedRowId());
		grid.getTableModel().sortByColumn(7, true);
		grid.getTable().setRowSelectionInterval(0, 0);
		assertEquals(small, grid.getSelectedRowId());
	}

	@Test
	public void xlsAndPdfHoldTheGridRows() throws Exception {
		singleOp("2026-03-05", 0, 12.5, -1, -1, -1, -1);
		singleOp("2026-03-06", 4, 0, -1, -1, -1, -1);
		DbGrid grid = marchGrid();
		grid.setTableTitle("Operations");
		// the export follows the shown order
		grid.getTableModel().sortByColumn(6, false);
		String name = new File(folder.getRoot(), "ops").getPath();

		Exporter.exportToXls(name, grid);
		Workbook book = Workbook.getWorkbook(new File(name + ".xls"));
		Sheet sheet = book.getSheet(0);
		assertEquals(3, sheet.getRows());
		assertEquals(grid.getTable().getColumnName(5), sheet.getCell(5, 0).getContents());
		assertEquals("op 2026-03-06", sheet.getCell(5, 1).getContents());
		assertEquals(-12.5, ((NumberCell) sheet.getCell(8, 2)).getValue(), 0);
		book.close();

		Exporter.exportToPdf(name, grid);
		PdfReader pdf = new PdfReader(name + ".pdf");
		assertEquals(1, pdf.getNumberOfPages());
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		// printed columns are as wide as their text: the date keeps its year, the comment is whole
		String date = (String) grid.getTableModel().getValueAt(0, 0);
		assertTrue(text, text.contains("Operations") && text.contains("-12.50") && text.contains(date)
				&& text.contains("op 2026-03-06"));

		// a comment wider than the page is narrowed, the other columns stay whole
		StringBuilder comment = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			comment.append("long comment ");
		}
		grid.getTableModel().setValueAt(comment.toString(), 0, 5);
		Exporter.exportToPdf(name, grid);
		text = new PdfTextExtractor(new PdfReader(name + ".pdf")).getTextFromPage(1);
		assertTrue(text, text.contains("...") && text.contains("-12.50") && text.contains(date));
	}
}
