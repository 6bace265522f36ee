package tablesort;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Таблица с возможностью сортировки по ячейкам заголовка
 * 
 */

public class SortableTable
	extends JTable
{
	private static final long	serialVersionUID	= -6969908008072352934L;
	
	// рендерер заголовков колонок
	protected SortButtonRenderer	renderer;
	// реакция на действие пользователя
	protected HeaderListener		headerListener;
	
	public SortableTable()
	{
		super();
	}
	
	public SortableTable(final SortableTableModel model)
	{
		setTableModel(model);
	}
	
	/**
	 * Can be called again with a new model. Each call creates a new renderer and header listener
	 * for the current columns, in place of the earlier listener.
	 */
	public void setTableModel(final SortableTableModel model)
	{
		if (headerListener != null)
		{
			getTableHeader().removeAll();
			getTableHeader().removeMouseListener(headerListener);
		}
		super.setModel(model);
		// назначение рендерера заголовкам всех колонок
		TableColumnModel colModel = getColumnModel();
		renderer = new SortButtonRenderer();
		for (int i = 0; i < colModel.getColumnCount(); i++)
		{
			colModel.getColumn(i).setHeaderRenderer(renderer);
		}
		// обработчик нажатий на заголовок
		JTableHeader header = getTableHeader();
		headerListener = new HeaderListener(header, renderer);
		header.addMouseListener(headerListener);
	}
	
	// установка ширины колонок
	public void setColumnWidths(final int[] widths)
	{
		TableColumnModel colModel = getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); i++)
		{
			if (i < widths.length)
			{
				colModel.getColumn(i).setPreferredWidth(widths[i]);
			}
		}
	}
	
	// установка ширины одной колонки
	public void setColumnWidth(final int index, final int width)
	{
		getColumnModel().getColumn(index).setPreferredWidth(width);
	}
	
}
