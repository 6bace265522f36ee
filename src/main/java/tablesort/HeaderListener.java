package tablesort;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Обработчик нажатий на заголовок таблицы: сортирует строки по нажатой колонке,
 * повторное нажатие меняет направление сортировки.
 */

public class HeaderListener
	extends MouseAdapter
{
	// заголовок таблицы
	protected JTableHeader			header;
	// рендерер заголовков, созданный вместе с этим обработчиком
	protected SortButtonRenderer	renderer;
	
	public HeaderListener(final JTableHeader header, final SortButtonRenderer renderer)
	{
		this.header = header;
		this.renderer = renderer;
	}
	
	@Override
	public void mouseClicked(final MouseEvent e)
	{
		// columnAtPoint gives -1 outside every column, e.g. right of the last one.
		int viewCol = header.columnAtPoint(e.getPoint());
		if (viewCol < 0)
		{
			return;
		}
		// Renderer and model work in model indices, so a click still sorts the right column after
		// columns were dragged.
		int modelCol = header.getTable().convertColumnIndexToModel(viewCol);
		renderer.setSelectedColumn(modelCol);
		// Read after setSelectedColumn, so this is the new direction.
		boolean isAscent = renderer.getState(modelCol) == SortButtonRenderer.ASCENT;
		((SortableTableModel) header.getTable().getModel()).sortByColumn(modelCol, isAscent);
		// Repaints so the arrows show the new state.
		header.repaint();
	}
}
