package audit;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the statistics categories shown beside the chart on the statistics tab; one node can
 * be selected at a time.
 */
public class StatTree extends JTree {

	private static final long serialVersionUID = 0xb6287b4ff967eca0L;

	/**
	 * The selection mode is set after super because the tree creates its selection model while it
	 * is constructed.
	 */
	public StatTree(DefaultTreeModel model) {
		
		super(model);
		
		//Only one chart can be shown, so only one node can be selected
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

}
