package brisafen.swing;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box whose items are paired by position with ids (for example database ids), so the id
 * of the selected item can be read and an item can be selected by its id.
 */
public class DbComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 0x0a85b95052593ca6L;

	/**
	 * Ids of the items, in the same order as the items
	 */
	protected List<?> ids;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            Shown items
	 * @param ids
	 *            Ids of the items, in the same order
	 */
	public DbComboBox(List<?> items, List<?> ids) {
		super();
		setItems(items, ids);
	}

	/**
	 * Replaces the items and their ids; the first item is selected.
	 * 
	 * @param items
	 *            Shown items
	 * @param ids
	 *            Ids of the items, in the same order
	 */
	public void setItems(List<?> items, List<?> ids) {
		this.ids = ids;
		// Items are copied into the model's array, while the ids list is kept by reference, so
		// both must change together through setItems.
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(items.toArray());
		setModel(model);
	}

	/**
	 * Gets the id of the selected item.
	 * 
	 * @return id, or null when nothing is selected
	 */
	public Object getSelectedId() {
		int index = getSelectedIndex();
		if (index < 0) {
			return null;
		}
		// ids needs an entry for every item; a shorter list throws IndexOutOfBoundsException here.
		return ids.get(index);
	}

	/**
	 * Selects the item with the given id; the selection stays as it is when no id equals it.
	 * 
	 * @param id
	 *            Id of the item to select
	 */
	public void setSelectedId(Object id) {
		for (int i = 0; i < ids.size(); i++) {
			// A null entry in ids throws here; types must match, e.g. Long 5 never equals Integer
			// 5.
			if (ids.get(i).equals(id)) {
				setSelectedIndex(i);
				return;
			}
		}
	}

}
