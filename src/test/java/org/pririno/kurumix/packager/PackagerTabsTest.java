/*
 * Tests PackagerTabs for language switching, settings that persist from one Packager to the next,
 * and the contents of a written installer jar. It also provides the static helpers find and file,
 * which InstallerTest reuses.
 */
package org.pririno.kurumix.packager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.pririno.kurumix.common.Commons;

public class PackagerTabsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp()
	{
		// Each test gets a fresh home, so settings saved by one test cannot leak into another.
		System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
	}

	/** The first component of the given type under the container, depth first. */
	public static Component find(Container container, Class type)
	{
		for (Component child : container.getComponents()) {
			// A matching child is returned without looking inside it; otherwise containers are
			// searched recursively before moving to the next sibling.
			Component found = type.isInstance(child) ? child
					: child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Writes a file of the given content into the test folder. */
	public static File file(TemporaryFolder tmp, String name, String content) throws Exception
	{
		File file = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void languageMenuSwitchesTheWindowTexts()
	{
		PackagerTabs tabs = new PackagerTabs(new Packager());
		// Menu 1 is the language menu, where items 0 and 1 are Deutsch and English in LANGUAGES
		// order; menu 0 is the file menu.
		tabs.getJMenuBar().getMenu(1).getItem(0).doClick();
		assertEquals("Datei", tabs.getJMenuBar().getMenu(0).getText());
		tabs.getJMenuBar().getMenu(1).getItem(1).doClick();
		assertEquals("File", tabs.getJMenuBar().getMenu(0).getText());
	}

	@Test
	public void settingsSavedByOnePackagerAreReadByTheNext() throws Exception
	{
		Packager app = new Packager();
		PackagerTabs tabs = new PackagerTabs(app);
		tabs.getJMenuBar().getMenu(1).getItem(0).doClick();
		File dir = tmp.newFolder("work");
		// An empty file array is enough to set the working directory.
		tabs.addFiles(dir, new File[0]);
		app.saveSettings();

		Packager next = new Packager();
		// Both the working directory and the chosen language must survive the round trip through
		// saveSettings.
		assertEquals(dir, next.getWorkingDir());
		assertEquals("Datei", new PackagerTabs(next).getJMenuBar().getMenu(0).getText());
	}

	@Test
	public void createdInstallerHoldsExtractorInstallerFilesAndDescription() throws Exception
	{
		PackagerTabs tabs = new PackagerTabs(new Packager());
		File a = file(tmp, "a.txt", "alpha");
		File b = file(tmp, "b.txt", "beta");
		// The combo selection is never changed, so its default item is used; the entry names
		// asserted below expect that item to be APP_DIR.
		tabs.addFiles(tmp.getRoot(), new File[] {a, b});
		File jarFile = new File(tmp.getRoot(), "setup.jar");
		tabs.writeInstaller(jarFile);

		JarFile jar = new JarFile(jarFile);
		assertEquals("Extractor", jar.getManifest().getMainAttributes().get(Attributes.Name.MAIN_CLASS));
		// The jar must hold classes from the packager's own code source as well as the packaged
		// files.
		assertNotNull(jar.getEntry("Extractor.class"));
		assertNotNull(jar.getEntry("org/pririno/kurumix/installer/Installer.class"));
		assertNotNull(jar.getEntry("APP_DIR/a.txt"));
		assertNotNull(jar.getEntry("APP_DIR/b.txt"));
		Properties description = new Properties();
		description.loadFromXML(jar.getInputStream(jar.getEntry(Commons.INSTALL_XML_PATH.substring(1))));
		// Only the two file rows go into the description.
		assertEquals(2, description.size());
		assertEquals(Commons.APP_DIR, description.getProperty("APP_DIR/a.txt"));
		jar.close();
	}
}
