package brisafen;

import java.awt.FontMetrics;
import java.text.Normalizer;

import javax.swing.SwingUtilities;

/**
 * String utilities
 */
public class StringUtils {

	/**
	 * Replace area specific chars for non area specific
	 */
	public static String removeDiacritics(String str) {
		String tmp = Normalizer.normalize(str, Normalizer.Form.NFKD);
		// NFKD splits "é" into "e" plus a combining mark, and the mark is dropped. Non-ASCII
		// characters with no ASCII decomposition are removed entirely.
		return tmp.replaceAll("[^\\p{ASCII}]", "");
	}

	/**
	 * Shorten string to given width 
	 * 
	 * @param str
	 * @param fm
	 * @param maxWidth
	 * @return shortened string
	 */
	public static String shorten(String str, FontMetrics fm, int maxWidth) {
		String r = str;
		String t = "...";

		// Ellipsis width counts only once the text is shortened.
		while (r.length() > 0
				&& SwingUtilities.computeStringWidth(fm, r + (str.length() > r.length() ? t : "")) > maxWidth) {
			r = r.substring(0, r.length() - 1);
		}

		// The ellipsis is added only if it fits by itself.
		r += (str.length() > r.length() && SwingUtilities.computeStringWidth(fm, t) <= maxWidth ? t : "");

		return r;
	}

}
