/*
 * Checks that settings saved to the config file in a temporary folder load back unchanged into a
 * fresh MainInfo, while the password's plain text never shows up in the file's bytes. Both
 * instances point their default directory at the same temporary folder, so the save and the later
 * load use the same file.
 */
package audit.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import audit.common.GlobalConstant;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainInfoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void settingsRoundTripWithoutThePasswordInClear() throws Exception {
		MainInfo info = new MainInfo();
		info.setDefaultDir(folder.getRoot().getPath());
		// Nothing has been saved into the new temporary folder yet, so the test expects the load
		// to report false.
		assertFalse(info.loadFromFile(GlobalConstant.CONFIG_FILE_NAME, true));
		info.setDbType(GlobalConstant.DB_TYPE_MYSQL);
		info.setDbServer("db.local");
		info.setDbPasswd("topsecret");
		info.setAppActiveUser(7);
		info.saveToFile(GlobalConstant.CONFIG_FILE_NAME, true);
		// ISO-8859-1 maps every byte to exactly one char, so the substring search works whatever
		// bytes the file holds.
		String stored = new String(Files.readAllBytes(new File(folder.getRoot(), GlobalConstant.CONFIG_FILE_NAME).toPath()), "ISO-8859-1");
		assertFalse(stored.contains("topsecret"));

		MainInfo loaded = new MainInfo();
		loaded.setDefaultDir(folder.getRoot().getPath());
		// A new instance proves the values come from the file and not from memory shared with the
		// first one.
		assertTrue(loaded.loadFromFile(GlobalConstant.CONFIG_FILE_NAME, true));
		assertTrue(loaded.isInitialized());
		assertEquals("topsecret", loaded.getDbPasswd());
		assertEquals("db.local", loaded.getDbServer());
		assertEquals(GlobalConstant.DB_TYPE_MYSQL, loaded.getDbType());
		assertEquals(7, loaded.getAppActiveUser());
	}
}
