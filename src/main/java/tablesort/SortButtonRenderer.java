package tablesort;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Рендерер ячейки заголовка колонки: название колонки и, для колонки сортировки,
 * стрелка направления сортировки.
 */

public class SortButtonRenderer
	implements TableCellRenderer
{
	// состояния колонки
	public static final int	NONE		= 0;
	public static final int	ASCENT		= 1;
	public static final int	DESCENT		= 2;
	
	// компонент для отрисовки ячейки
	protected JLabel		label;
	// колонка сортировки (индекс модели) и её состояние
	protected int			selectedColumn	= -1;
	/**
	 * state applies only to selectedColumn; -1 means no column is sorted yet.
	 */
	protected int			state			= NONE;
	
	public SortButtonRenderer()
	{
		// One label is reused for every header cell, so each call must set all of its properties,
		// the icon included.
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		// A JLabel is transparent by default; opaque lets the header background set below be
		// painted.
		label.setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		label.setText(value == null ? "" : value.toString());
		JTableHeader header = table.getTableHeader();
		label.setFont(header.getFont());
		label.setForeground(header.getForeground());
		label.setBackground(header.getBackground());
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// States are kept by model index, so the arrow moves with a dragged column.
		int modelColumn = table.convertColumnIndexToModel(column);
		switch (getState(modelColumn))
		{
			case ASCENT:
				label.setIcon(new ArrowIcon(true));
				break;
			case DESCENT:
				label.setIcon(new ArrowIcon(false));
				break;
			default:
				label.setIcon(null);
				break;
		}
		return label;
	}
	
	/**
	 * Marks a click on the column (model index): a new column is sorted ascending, the same
	 * column again reverses the direction.
	 */
	public void setSelectedColumn(final int col)
	{
		// Three clicks on one column give ascending, descending, ascending; a click on another
		// column always starts ascending.
		if (col == selectedColumn && state == ASCENT)
		{
			state = DESCENT;
		}
		else
		{
			selectedColumn = col;
			state = ASCENT;
		}
	}
	
	// состояние колонки (индекс модели): NONE, ASCENT или DESCENT
	public int getState(final int col)
	{
		// Every column except the selected one reports NONE.
		return col == selectedColumn ? state : NONE;
	}
	
	// индекс модели колонки сортировки, -1 если сортировки нет
	public int getSelectedColumn()
	{
		return selectedColumn;
	}
	
	/**
	 * Маленький треугольник направления сортировки
	 */
	protected static class ArrowIcon
		implements Icon
	{
		protected static final int	SIZE	= 8;
		protected boolean			up;
		
		public ArrowIcon(final boolean up)
		{
			this.up = up;
		}
		
		public void paintIcon(final Component c, final Graphics g, final int x, final int y)
		{
			g.setColor(c.getForeground());
			int top = y + 1;
			// The triangle spans y+1 to y+6 inside the 8-pixel icon height.
			int bottom = y + SIZE - 2;
			if (up)
			{
				g.fillPolygon(new int[] {x, x + SIZE / 2, x + SIZE}, new int[] {bottom, top, bottom}, 3);
			}
			else
			{
				g.fillPolygon(new int[] {x, x + SIZE / 2, x + SIZE}, new int[] {top, bottom, top}, 3);
			}
		}
		
		public int getIconWidth()
		{
			// One pixel wider than SIZE because the triangle's right corner lies at x + SIZE.
			return SIZE + 1;
		}
		
		public int getIconHeight()
		{
			return SIZE;
		}
	}
}
