/*
 * Base for modal edit dialogs. initAndShow stores the value in frm and calls the initDialog hook,
 * which subclasses override to build their content. It then blocks in setVisible until the dialog
 * closes, and returns frm, which subclasses may have replaced. The DialogManager is null unless
 * the second constructor supplies it.
 */
package audit.common;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class BaseEditDialog extends JDialog implements EditDialog {


	private static final long serialVersionUID = 2619626698293481471L;
	
	//Contain form that is going to edit
	protected Object frm;
	
	protected JFrame parentFrame;
	
	protected JButton btnOk;
	
	protected JButton btnCanc;
	
	protected DialogManager manager;
	

	
	public BaseEditDialog(JFrame parentFrame) {
		
		super(parentFrame, true);
		
		this.parentFrame = parentFrame;
		
	}
	
	public BaseEditDialog(JFrame parentFrame, DialogManager manager) {
		this(parentFrame);
		this.manager = manager;
	}
	

	/**
	 * Shows edit dialog form
	 */
	public Object initAndShow(Object frm) {
		this.frm = frm;
		initDialog();		
		setVisible(true);
		return this.frm;
	}
	
	protected void initDialog() {}


	public DialogManager getManager() {
		return manager;
	}
	
}
