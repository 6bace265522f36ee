package brisafen.swing;

import java.util.List;
import java.util.Vector;

/**
 * Data of a DbGrid: the rows, one id per row and the column titles.
 */
public class DbGridData {

	/**
	 * Rows, each a Vector of cell values
	 */
	protected Vector<?> dataVector;

	/**
	 * One id per row, in the same order as the rows
	 */
	protected List<?> idents;

	/**
	 * Column titles
	 */
	protected String[] colTitles;

	/**
	 * Get rows
	 * 
	 * @return Rows, each a Vector of cell values
	 */
	public Vector<?> getDataVector() {
		return dataVector;
	}

	/**
	 * Set rows
	 * 
	 * @param dataVector
	 *            Rows, each a Vector of cell values
	 */
	public void setDataVector(Vector<?> dataVector) {
		// The vector reference is stored as given, so later changes to it show through this
		// object.
		this.dataVector = dataVector;
	}

	/**
	 * Get row ids
	 * 
	 * @return One id per row
	 */
	public List<?> getIdents() {
		return idents;
	}

	/**
	 * Set row ids
	 * 
	 * @param idents
	 *            One id per row, in the same order as the rows
	 */
	public void setIdents(List<?> idents) {
		// Must hold one id per row, in row order; nothing here checks that the two lengths match.
		this.idents = idents;
	}

	/**
	 * Get column titles
	 * 
	 * @return Column titles
	 */
	public String[] getColTitles() {
		return colTitles;
	}

	/**
	 * Set column titles
	 * 
	 * @param colTitles
	 *            Column titles
	 */
	public void setColTitles(String[] colTitles) {
		this.colTitles = colTitles;
	}

}
