package tablesort;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Сортировка строк модели SortableTableModel: переставляет массив индексов модели
 * по значениям выбранной колонки (устойчивая сортировка).
 */

public class TableSorter
{
	// сортируемая модель
	protected SortableTableModel	model;
	
	public TableSorter(final SortableTableModel model)
	{
		this.model = model;
	}
	
	/**
	 * Reorders the model's indices array in place by the stored values of the column. Equal
	 * values keep their current order; nulls come first in ascending order.
	 */
	public void sort(final int column, final boolean ascending)
	{
		// The sorted order is written back into this same array.
		int[] indices = model.getIndices();
		// Boxed because Arrays.sort takes a Comparator only for object arrays.
		Integer[] order = new Integer[indices.length];
		for (int i = 0; i < indices.length; i++)
		{
			order[i] = Integer.valueOf(indices[i]);
		}
		// Arrays.sort on objects is a stable merge sort
		Arrays.sort(order, new Comparator<Integer>()
		{
			public int compare(final Integer row1, final Integer row2)
			{
				int result = compareValues(getStoredValue(row1.intValue(), column),
						getStoredValue(row2.intValue(), column));
				// Negating keeps equal rows at 0, so descending is stable too, and nulls then come
				// last.
				return ascending ? result : -result;
			}
		});
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = order[i].intValue();
		}
	}
	
	// значение ячейки по номеру хранимой строки (без учета индексов)
	protected Object getStoredValue(final int row, final int column)
	{
		Vector<?> rowData = (Vector<?>) model.getDataVector().get(row);
		// Missing cells of a short row read as null and sort like empty cells.
		return column < rowData.size() ? rowData.get(column) : null;
	}
	
	// сравнение двух значений: null первым, Comparable одного класса через compareTo, иначе по тексту
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected int compareValues(final Object value1, final Object value2)
	{
		if (value1 == null || value2 == null)
		{
			if (value1 == value2)
			{
				return 0;
			}
			return value1 == null ? -1 : 1;
		}
		// The class check avoids a ClassCastException on mixed types, e.g. Integer against Double.
		if (value1 instanceof Comparable && value1.getClass().equals(value2.getClass()))
		{
			return ((Comparable) value1).compareTo(value2);
		}
		// Mixed types compare as text, so 10 sorts before 9.5 ("1" < "9").
		return value1.toString().compareTo(value2.toString());
	}
}
