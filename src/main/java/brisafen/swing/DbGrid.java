package brisafen.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import brisafen.StringUtils;

import tablesort.SortableTable;
import tablesort.SortableTableModel;

/**
 * Panel with a read-only sortable table of database rows (one id per row), a line with the
 * totals of the numeric columns, and printing of the table page by page.
 */
public class DbGrid extends JPanel implements Printable {

	private static final long serialVersionUID = 0x847415c3bf9792b0L;

	/**
	 * Height of a printed table row (points)
	 */
	protected static final int PRINT_ROW_HEIGHT = 14;

	/**
	 * Height of the printed column heads (points)
	 */
	protected static final int PRINT_HEAD_HEIGHT = 16;

	/**
	 * Height of the printed title (points)
	 */
	protected static final int PRINT_TITLE_HEIGHT = 24;

	/**
	 * Horizontal padding of a printed cell (points)
	 */
	protected static final int PRINT_CELL_PAD = 3;

	/**
	 * Shown table
	 */
	protected SortableTable table;

	/**
	 * Current table model
	 */
	protected SortableTableModel model;

	/**
	 * Ids of the stored rows
	 */
	protected List<?> idents;

	/**
	 * Title printed above the table
	 */
	protected String tableTitle = "";

	/**
	 * Line with the totals of the numeric columns
	 */
	protected JLabel lblSum;

	/**
	 * Constructor
	 * 
	 * @param data
	 *            Rows, row ids and column titles
	 */
	public DbGrid(DbGridData data) {
		setLayout(new BorderLayout());
		table = new SortableTable();
		// A single space keeps the label one line high while there are no totals.
		lblSum = new JLabel(" ");
		lblSum.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(lblSum, BorderLayout.SOUTH);
		setData(data);
	}

	/**
	 * Loads new rows, ids and titles into the table; the sort order is reset.
	 * 
	 * @param data
	 *            Rows, row ids and column titles
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setData(DbGridData data) {
		// Every cell is read-only; rows change only by loading new data.
		SortableTableModel newModel = new SortableTableModel() {
			private static final long serialVersionUID = 0x849850f51957adc9L;

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		newModel.setDataVector((Vector) data.getDataVector(),
			new Vector<Object>(Arrays.asList((Object[]) data.getColTitles())));
		// Classes are found from the data before the model is installed, so the table picks
		// renderers and totals by them.
		newModel.setColumnClasses(findColumnClasses(newModel));
		model = newModel;
		// idents is indexed by model row, in the order of the data rows; sorting never reorders
		// it.
		idents = data.getIdents();
		table.setTableModel(model);
		updateSumLine();
	}

	/**
	 * Get table
	 * 
	 * @return Shown table
	 */
	public SortableTable getTable() {
		return table;
	}

	/**
	 * Get table model
	 * 
	 * @return Current table model (getValueAt reads in the shown order)
	 */
	public SortableTableModel getTableModel() {
		return model;
	}

	/**
	 * Gets the id of the selected row, following the current sort order.
	 * 
	 * @return id, or null when no row is selected
	 */
	public Object getSelectedRowId() {
		int row = table.getSelectedRow();
		if (row < 0) {
			return null;
		}
		// getIndices maps a shown row to its model row: when shown row 0 is model row 3, the id is
		// idents.get(3).
		return idents.get(model.getIndices()[row]);
	}

	/**
	 * Sets the title printed above the table.
	 * 
	 * @param title
	 *            Title, may be empty
	 */
	public void setTableTitle(String title) {
		// Null becomes empty so getPrintTitleHeight can call length.
		tableTitle = title == null ? "" : title;
	}

	/**
	 * Installs the cell renderer: dates with the default date format, numbers right-aligned with
	 * two decimals, other values as text.
	 */
	public void setMetalLookCellRenderer() {
		MetalLookCellRenderer renderer = new MetalLookCellRenderer();
		table.setDefaultRenderer(Object.class, renderer);
		// JTable picks renderers by column class and has its own defaults for Number, Double,
		// Float and Date, so each is replaced; Integer falls back to Number.
		table.setDefaultRenderer(Number.class, renderer);
		table.setDefaultRenderer(Double.class, renderer);
		table.setDefaultRenderer(Float.class, renderer);
		table.setDefaultRenderer(Date.class, renderer);
	}

	/**
	 * Shows or hides the line with the totals.
	 * 
	 * @param visible
	 *            true to show the line
	 */
	public void setSumLineVisible(boolean visible) {
		lblSum.setVisible(visible);
	}

	/**
	 * Creates the pager telling how many pages the table takes.
	 * 
	 * @param pf
	 *            Page format
	 * @return pager for the page format
	 */
	public Pager createPager(PageFormat pf) {
		// Example: imageable height 648 with a title leaves 648 - 24 - 16 = 608, so 43 rows fit
		// (the cast drops the rest).
		double free = pf.getImageableHeight() - getPrintTitleHeight() - PRINT_HEAD_HEIGHT;
		return new Pager((int) (free / PRINT_ROW_HEIGHT), model.getRowCount());
	}

	/**
	 * Prints one page: the title, the column heads and the rows of the page in the shown order.
	 * 
	 * @param g
	 *            Graphics to draw into
	 * @param pf
	 *            Page format
	 * @param page
	 *            Page index, from 0
	 * @return PAGE_EXISTS, or NO_SUCH_PAGE past the last page
	 */
	public int print(Graphics g, PageFormat pf, int page) {
		// The pager is rebuilt on every call, so the page count follows the current rows and page
		// format.
		Pager pager = createPager(pf);
		if (page < 0 || page >= pager.getNumOfPages()) {
			return NO_SUCH_PAGE;
		}
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Font base = table.getFont();
		Font headFont = base.deriveFont(Font.BOLD, 9f);
		Font rowFont = base.deriveFont(Font.PLAIN, 9f);
		// The origin rounded up and the width rounded down keep the drawing inside the imageable
		// area.
		int x = (int) Math.ceil(pf.getImageableX());
		int y = (int) Math.ceil(pf.getImageableY());
		int width = (int) Math.floor(pf.getImageableWidth());
		TableColumnModel cm = table.getColumnModel();
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform oldTransform = g2.getTransform();
		Object oldMetrics = g2.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
		// text widths measured before the scaling below hold after it only with fractional metrics
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		int[] colX = getPrintColumnPositions(g.getFontMetrics(headFont), g.getFontMetrics(rowFont), x, width);
		// a table wider than the page is drawn smaller as a whole
		int tableWidth = colX[colX.length - 1] - x;
		if (tableWidth > width) {
			// Scales about the table's top-left corner: a 600-wide table on a 468-wide page is
			// drawn at 0.78, and width becomes 600 in the scaled coordinates so lines reach the
			// right edge.
			g2.translate(x, y);
			g2.scale((double) width / tableWidth, (double) width / tableWidth);
			g2.translate(-x, -y);
			width = tableWidth;
		}

		// title
		g.setColor(Color.BLACK);
		// Without a title the heads start at the top, and createPager fits a title's height more
		// rows.
		if (getPrintTitleHeight() > 0) {
			g.setFont(base.deriveFont(Font.BOLD, 12f));
			FontMetrics fm = g.getFontMetrics();
			g.drawString(StringUtils.shorten(tableTitle, fm, width), x, y + fm.getAscent());
			y += PRINT_TITLE_HEIGHT;
		}
		// column heads
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(x, y, width, PRINT_HEAD_HEIGHT);
		g.setColor(Color.BLACK);
		g.setFont(headFont);
		for (int c = 0; c < cm.getColumnCount(); c++) {
			Object head = cm.getColumn(c).getHeaderValue();
			// cm is in shown order; the model index finds the data column even after the user
			// moves columns.
			Class<?> type = model.getColumnClass(cm.getColumn(c).getModelIndex());
			drawCell(g, head == null ? "" : head.toString(), colX[c], colX[c + 1], y,
				PRINT_HEAD_HEIGHT, Number.class.isAssignableFrom(type));
		}
		y += PRINT_HEAD_HEIGHT;
		g.drawLine(x, y, x + width, y);
		// rows
		g.setFont(rowFont);
		// Example: at 43 rows per page, page 2 prints rows 86 to 128.
		int first = page * pager.getRowsPerPage();
		int last = Math.min(model.getRowCount(), first + pager.getRowsPerPage());
		for (int r = first; r < last; r++) {
			g.setColor(Color.BLACK);
			for (int c = 0; c < cm.getColumnCount(); c++) {
				// Rows are read in the shown sort order, so pages follow what the screen shows.
				Object value = model.getValueAt(r, cm.getColumn(c).getModelIndex());
				drawCell(g, formatValue(value), colX[c], colX[c + 1], y, PRINT_ROW_HEIGHT,
					value instanceof Number);
			}
			y += PRINT_ROW_HEIGHT;
			g.setColor(Color.GRAY);
			g.drawLine(x, y, x + width, y);
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
		// Restoring the transform keeps the scaling from reaching whoever draws next with this
		// graphics.
		g2.setTransform(oldTransform);
		// A null previous hint is not written back, so the hint then stays on.
		if (oldMetrics != null) {
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, oldMetrics);
		}
		return PAGE_EXISTS;
	}

	/**
	 * Formats a cell value as the renderer shows it.
	 * 
	 * @param value
	 *            Cell value
	 * @return text of the value
	 */
	protected static String formatValue(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			// Default locale date format, the same one the renderer uses on screen.
			return DateFormat.getDateInstance().format((Date) value);
		}
		if (value instanceof Number) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			// Always two decimals: 1234.5 becomes 1,234.50 in an English locale.
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			return nf.format(((Number) value).doubleValue());
		}
		return value.toString();
	}

	/**
	 * Finds the column classes: the class of the first non-null value, else Object.
	 * 
	 * @param m
	 *            Model with the rows
	 * @return class of each column
	 */
	protected Class<?>[] findColumnClasses(SortableTableModel m) {
		Class<?>[] types = new Class<?>[m.getColumnCount()];
		for (int c = 0; c < types.length; c++) {
			// A column whose values are all null, or a table without rows, keeps Object.
			types[c] = Object.class;
			for (int r = 0; r < m.getRowCount(); r++) {
				// The first non-null value decides: a column starting with an Integer counts as
				// Integer even if later values differ.
				Object value = ((Vector<?>) m.getDataVector().get(r)).get(c);
				if (value != null) {
					types[c] = value.getClass();
					break;
				}
			}
		}
		return types;
	}

	/**
	 * Recomputes the totals line from the numeric columns.
	 */
	protected void updateSumLine() {
		StringBuilder text = new StringBuilder();
		for (int c = 0; c < model.getColumnCount(); c++) {
			// Only columns with a numeric class get a total; null cells inside them add nothing.
			if (!Number.class.isAssignableFrom(model.getColumnClass(c))) {
				continue;
			}
			double sum = 0;
			for (int r = 0; r < model.getRowCount(); r++) {
				Object value = model.getValueAt(r, c);
				if (value instanceof Number) {
					sum += ((Number) value).doubleValue();
				}
			}
			if (text.length() > 0) {
				text.append("    ");
			}
			// Example line: "sum_in: 120.00    sum_out: 45.50".
			text.append(model.getColumnName(c)).append(": ").append(formatValue(Double.valueOf(sum)));
		}
		lblSum.setText(text.length() > 0 ? text.toString() : " ");
	}

	/**
	 * Height taken by the printed title.
	 * 
	 * @return 0 when there is no title
	 */
	protected int getPrintTitleHeight() {
		return tableTitle.length() > 0 ? PRINT_TITLE_HEIGHT : 0;
	}

	/**
	 * Computes the printed column edges from what the columns hold: the widest of the head and
	 * the cells at the print fonts, plus the padding. A column is at most a third of the page wide;
	 * print draws a table that is still wider than the page smaller.
	 * 
	 * @param headFm
	 *            Metrics of the printed column heads
	 * @param rowFm
	 *            Metrics of the printed cells
	 * @param x
	 *            Left edge of the table
	 * @param width
	 *            Width of the page
	 * @return edges of the columns in the shown order (one more than the columns)
	 */
	protected int[] getPrintColumnPositions(FontMetrics headFm, FontMetrics rowFm, int x, int width) {
		TableColumnModel cm = table.getColumnModel();
		int[] pos = new int[cm.getColumnCount() + 1];
		pos[0] = x;
		for (int c = 0; c < cm.getColumnCount(); c++) {
			Object head = cm.getColumn(c).getHeaderValue();
			int need = headFm.stringWidth(head == null ? "" : head.toString());
			for (int r = 0; r < model.getRowCount(); r++) {
				Object value = model.getValueAt(r, cm.getColumn(c).getModelIndex());
				need = Math.max(need, rowFm.stringWidth(formatValue(value)));
			}
			// Each column is capped at a third of the page: on a 468-wide page no column is wider
			// than 156, padding included.
			pos[c + 1] = pos[c] + Math.min(need + 2 * PRINT_CELL_PAD, width / 3);
		}
		return pos;
	}

	/**
	 * Draws a cell text, shortened to the cell width.
	 * 
	 * @param g
	 *            Graphics with the font set
	 * @param text
	 *            Text
	 * @param left
	 *            Left edge of the cell
	 * @param right
	 *            Right edge of the cell
	 * @param top
	 *            Top edge of the cell
	 * @param height
	 *            Height of the cell
	 * @param alignRight
	 *            true to align the text right
	 */
	protected void drawCell(Graphics g, String text, int left, int right, int top, int height,
		boolean alignRight) {
		FontMetrics fm = g.getFontMetrics();
		// Shortened to the width between the two paddings; empty text then draws nothing.
		String str = StringUtils.shorten(text, fm, right - left - 2 * PRINT_CELL_PAD);
		if (str.length() == 0) {
			return;
		}
		// Centers the line vertically: height 14, font height 11 and ascent 9 put the baseline at
		// top + 1 + 9.
		int baseline = top + (height - fm.getHeight()) / 2 + fm.getAscent();
		int tx = alignRight ? right - PRINT_CELL_PAD - fm.stringWidth(str) : left + PRINT_CELL_PAD;
		g.drawString(str, tx, baseline);
	}

	/**
	 * Page count of the printed table for one page format.
	 */
	public static class Pager {

		/**
		 * Table rows on one page
		 */
		protected final int rowsPerPage;

		/**
		 * Number of pages
		 */
		protected final int numOfPages;

		/**
		 * Constructor
		 * 
		 * @param rowsPerPage
		 *            Table rows fitting on one page (at least 1 is used)
		 * @param numOfRows
		 *            Number of table rows
		 */
		public Pager(int rowsPerPage, int numOfRows) {
			// At least one row per page even when the page has no room for one, which also keeps
			// the division below from dividing by zero.
			this.rowsPerPage = Math.max(1, rowsPerPage);
			// Ceiling division: 100 rows at 43 per page give 3 pages; no rows still give 1 page
			// with the heads.
			numOfPages = Math.max(1, (numOfRows + this.rowsPerPage - 1) / this.rowsPerPage);
		}

		/**
		 * Get number of pages
		 * 
		 * @return Number of pages, at least 1
		 */
		public int getNumOfPages() {
			return numOfPages;
		}

		/**
		 * Get rows per page
		 * 
		 * @return Table rows on one page
		 */
		public int getRowsPerPage() {
			return rowsPerPage;
		}
	}

	/**
	 * Cell renderer: dates with the default date format, numbers right-aligned with two decimals,
	 * other values as text.
	 */
	protected static class MetalLookCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 0xd9060ffcce2ee79fL;

		/**
		 * Aligns numbers right and the other values left.
		 * 
		 * @param table
		 *            Table
		 * @param value
		 *            Cell value
		 * @param isSelected
		 *            Cell is selected
		 * @param hasFocus
		 *            Cell has focus
		 * @param row
		 *            Row
		 * @param column
		 *            Column
		 * @return the renderer component
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The renderer is shared by all cells, so the alignment is set again for every value.
			setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
			return this;
		}

		/**
		 * Sets the shown text of the value.
		 * 
		 * @param value
		 *            Cell value
		 */
		@Override
		protected void setValue(Object value) {
			// Uses formatValue, so screen and print show the same text.
			setText(formatValue(value));
		}
	}

}
