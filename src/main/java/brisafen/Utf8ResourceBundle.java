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
		InputStream in = Utf8ResourceBundle.class.getClassLoader().getResourceAsStream(baseName + ".properties");
		if (in == null) {
			return null;
		}
		try {
			try {
				return new PropertyResourceBundle(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

}
