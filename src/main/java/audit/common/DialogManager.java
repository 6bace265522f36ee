package audit.common;

import brisafen.CommonArcException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import snaq.db.ConnectionPool;

/**
 * Registry of the edit dialogs: for each dialog id it keeps the dialog class, the action that
 * loads its form and the action that saves the edited form.
 */
public class DialogManager {

	/**
	 * Handed to every load and save action; update swaps it, so later calls use the new pool.
	 */
	protected ConnectionPool pool;

	//Registered dialog types by id
	protected Map<Integer, DialogType> dialogTypes = new HashMap<Integer, DialogType>();

	public DialogManager(ConnectionPool pool) {
		this.pool = pool;
	}

	/**
	 * Sets the pool used from now on (after a database change).
	 */
	public void update(ConnectionPool pool) {
		this.pool = pool;
	}

	/**
	 * Registers a dialog type; the dialog class needs a (JFrame, DialogManager) constructor.
	 */
	public void addDialogType(int id, Class<? extends BaseEditDialog> dialogClass,
			EditAct editAct, EditSaveAct saveAct) {
		// Registering an id again replaces the earlier dialog type.
		dialogTypes.put(Integer.valueOf(id), new DialogType(dialogClass, editAct, saveAct));
	}

	/**
	 * Loads the form of a dialog type for a row (-1 for a new one).
	 */
	public Object getDialogForm(int id, int activeUser, int rowId) throws Exception {
		//The EditAct implementations take (pool, activeUser, id)
		return getDialogType(id).editAct.execute(pool, activeUser, rowId);
	}

	/**
	 * Shows the modal dialog for a row (-1 for a new one) and saves the result.
	 * @return true when the record was saved, false when the dialog was cancelled
	 */
	public boolean showDialog(int id, int activeUser, int rowId, JFrame parent)
			throws Exception, CommonArcException {
		DialogType type = getDialogType(id);
		// The form is loaded before the dialog exists, so a failing load never builds or shows a
		// dialog.
		Object form = getDialogForm(id, activeUser, rowId);
		// Found by reflection: the constructor must be public, otherwise this throws
		// NoSuchMethodException.
		BaseEditDialog dialog = type.dialogClass.getConstructor(JFrame.class, DialogManager.class)
			.newInstance(parent, this);
		Object result = dialog.initAndShow(form);
		// Disposed before saving, so the save action gets only the returned result, not the
		// dialog.
		dialog.dispose();
		return type.saveAct.execute(pool, result);
	}

	protected DialogType getDialogType(int id) {
		// Null for an id never registered; showDialog and getDialogForm then throw
		// NullPointerException.
		return dialogTypes.get(Integer.valueOf(id));
	}

	/**
	 * Dialog class with its load and save actions.
	 */
	protected static class DialogType {

		protected final Class<? extends BaseEditDialog> dialogClass;

		protected final EditAct editAct;

		protected final EditSaveAct saveAct;

		protected DialogType(Class<? extends BaseEditDialog> dialogClass, EditAct editAct,
				EditSaveAct saveAct) {
			this.dialogClass = dialogClass;
			this.editAct = editAct;
			this.saveAct = saveAct;
		}
	}

}
