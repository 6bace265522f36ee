package tablesort;

import javax.swing.table.DefaultTableModel;

/**
 * Класс-модель таблицы JTable с поддержкой сортировки строк.
 * Используется вместо стандартного DefaultTableModel.
 * 
 */

public class SortableTableModel
	extends DefaultTableModel
{
	/**
	 * Rows are shown through indices: visible row r reads stored row indices[r].
	 */
	private static final long	serialVersionUID	= 3244173224929388433L;
	
	// отсортированный массив индексов
	protected int[]				indices;
	// тип колонки для показа объектов таблицы
	protected Class[]			types;
	// сервис сортировки
	protected TableSorter		sorter;
	
	/**
	 * Переопределяем вывод для использования отсортированных индексов
	 */
	@Override
	public Object getValueAt(final int row, final int col)
	{
		int rowIndex = row;
		if (indices != null)
		{
			rowIndex = getIndices()[row];
		}
		return super.getValueAt(rowIndex, col);
	}
	
	/**
	 * Переопределяем запись для использования отсортированных индексов
	 */
	@Override
	public void setValueAt(final Object value, final int row, final int col)
	{
		int rowIndex = row;
		if (indices != null)
			rowIndex = getIndices()[row];
		super.setValueAt(value, rowIndex, col);
	}
	
	// задание классов колонок
	public void setColumnClasses(final Class[] types)
	{
		this.types = types;
	}
	
	// класс колонки из заданного массива типов
	@Override
	public Class<?> getColumnClass(final int column)
	{
		// setColumnClasses must be called before the table asks for column classes, otherwise this
		// throws on a null array.
		return types[column];
	}

	public void sortByColumn(final int col, final boolean isAscent)
	{
		if (sorter == null)
		{
			sorter = new TableSorter(this);
		}
		sorter.sort(col, isAscent);
		// Notifies listeners so the table repaints in the new order.
		fireTableDataChanged();
	}

	/**
	 * When the cached array length differs from the row count, the order is reset. For example, 3
	 * rows after sorting into {2,0,1} become {0,1,2,3} once a fourth row is added.
	 */
	public int[] getIndices()
	{
		int n = getRowCount();
		// индексы уже рассчитаны для текущего числа строк
		if (indices != null && indices.length == n)
		{
			return indices;
		}
		
		// иначе - исходный порядок строк
		indices = new int[n];
		for (int i = 0; i < n; i++)
		{
			indices[i] = i;
		}
		return indices;
	}
}
