package brisafen;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle read from a UTF-8 properties file
 */
public class Utf8ResourceBundle {

	/**
	 * Get bundle
	 * 
	 * @param baseName
	 *            Bundle name, read from baseName.properties on the class path
	 * @return Resource bundle, or null when the file can't be read
	 */
	public static ResourceBundle getBundle(String baseName) {
		String name = baseName + ".properties";
		try (InputStream in = Utf8ResourceBundle.class.getClassLoader().getResourceAsStream(name)) {
			// The UTF-8 reader lets the file hold any text without unicode escapes; the bundle
			// reads it all before the stream closes.
			return in == null ? null : new PropertyResourceBundle(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			return null;
		}
	}

}
