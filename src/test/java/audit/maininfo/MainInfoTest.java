package audit.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		assertFalse(info.loadFromFile("auditcfg", true));
		info.setDbType(1);
		info.setDbServer("db.local");
		info.setDbPasswd("topsecret");
		info.setAppActiveUser(7);
		info.saveToFile("auditcfg", true);
		String stored = new String(Files.readAllBytes(new File(folder.getRoot(), "auditcfg").toPath()), "ISO-8859-1");
		assertFalse(stored.contains("topsecret"));

		MainInfo loaded = new MainInfo();
		loaded.setDefaultDir(folder.getRoot().getPath());
		assertTrue(loaded.loadFromFile("auditcfg", true));
		assertTrue(loaded.isInitialized());
		assertEquals("topsecret", loaded.getDbPasswd());
		assertEquals("db.local", loaded.getDbServer());
		assertEquals(1, loaded.getDbType());
		assertEquals(7, loaded.getAppActiveUser());
	}
}
