package brisafen;

import java.net.URL;

/**
 * Resources packed with the application (in its jar)
 */
public class JarResources {

	/**
	 * Extract resource
	 * 
	 * @param relativePath
	 *            Resource path on the class path
	 * @return Resource location, or null when there is none
	 */
	public URL extract(String relativePath) {
		// Class loader lookup: the path is given without a leading slash, unlike
		// Class.getResource.
		return JarResources.class.getClassLoader().getResource(relativePath);
	}

}
