/*
 * End-to-end tests of the installer path: PackagerTabs writes an installer jar, a child JVM runs
 * it as a user would, and the test waits until Extractor prints the folder it unpacked to before
 * driving an Installer on that folder. The child gets its own java.io.tmpdir, so the unpacked
 * folder is always temp/setup inside the test's temporary tree. The second test corrupts a
 * previously unpacked folder and expects the child to exit with status 1 instead of opening the
 * window.
 */
package org.pririno.kurumix.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.pririno.kurumix.common.Commons;
import org.pririno.kurumix.packager.Packager;
import org.pririno.kurumix.packager.PackagerTabs;
import org.pririno.kurumix.packager.PackagerTabsTest;

public class InstallerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes setup.jar into a folder whose name holds a space, as a user may keep it. */
	private File installerJar() throws Exception
	{
		// Points the home directory at the temporary root, so anything read or written under the
		// home stays inside the test folder.
		System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
		PackagerTabs tabs = new PackagerTabs(new Packager());
		JComboBox dirs = (JComboBox) PackagerTabsTest.find(tabs.getContentPane(), JComboBox.class);
		// Three files, each under a different key: APP_DIR, JAVA_LIB_PATH and WINDOWS.
		dirs.setSelectedItem(Commons.APP_DIR);
		tabs.addFiles(tmp.getRoot(), new File[] {PackagerTabsTest.file(tmp, "a.txt", "alpha")});
		dirs.setSelectedItem(Commons.JAVA_LIB_PATH);
		tabs.addFiles(tmp.getRoot(), new File[] {PackagerTabsTest.file(tmp, "b.so", "beta")});
		dirs.setSelectedItem(Commons.WINDOWS);
		tabs.addFiles(tmp.getRoot(), new File[] {PackagerTabsTest.file(tmp, "c.ini", "gamma")});
		File jar = new File(tmp.newFolder("my dir"), "setup.jar");
		tabs.writeInstaller(jar);
		return jar;
	}

	/** Runs the installer jar as a user runs it until Extractor has printed the folder that it opens; the process if it ended first. */
	private Process start(File jar, File temp, File folder) throws Exception
	{
		// Standard error is merged into standard output, so the loop below also sees and echoes
		// the child's error messages.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.io.tmpdir=" + temp.getAbsolutePath(), "-jar", jar.getAbsolutePath())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream()));
		String line;
		// Echoes each line until one equals the expected folder path, or until the stream ends.
		while ((line = out.readLine()) != null && !line.equals(folder.getAbsolutePath()))
			System.out.println(line);
		// A null line means the child ended without printing the folder, and it is returned so the
		// caller can read its exit code. Otherwise the child would go on to show a window, so it
		// is killed and null is returned.
		if (line == null)
			return child;
		child.destroy();
		return null;
	}

	@Test
	public void installerJarUnpacksAndInstallsEachFileWhereItsKeySays() throws Exception
	{
		File temp = tmp.newFolder("temp");
		File folder = new File(temp, "setup");
		assertNull("the installer jar ended before it had unpacked", start(installerJar(), temp, folder));

		File lib = tmp.newFolder("lib");
		// The library path lists lib first, so resolve picks lib rather than temp.
		System.setProperty(Commons.JAVA_LIB_PATH, lib.getAbsolutePath() + File.pathSeparator + temp.getAbsolutePath());
		File app = new File(tmp.getRoot(), "app");
		Installer installer = new Installer(folder.getAbsolutePath());
		installer.appDirField.setText(app.getAbsolutePath());
		// doClick runs install() on this thread, so every file has been copied by the time it
		// returns.
		installer.installButton.doClick();

		assertEquals("alpha", new String(Files.readAllBytes(new File(app, "a.txt").toPath()), "UTF-8"));
		assertEquals("beta", new String(Files.readAllBytes(new File(lib, "b.so").toPath()), "UTF-8"));
		assertFalse(new File(app, "c.ini").exists());
		JTable table = (JTable) PackagerTabsTest.find(installer.getContentPane(), JTable.class);
		for (int row = 0; row < table.getRowCount(); row++) {
			String key = table.getValueAt(row, 2).toString();
			// Every row except the WINDOWS one must show OK.
			assertEquals(key, key.equals(Commons.WINDOWS) ? Commons.icon16x16Error : Commons.icon16x16OK, table.getValueAt(row, 0));
		}
		installer.dispose();
	}

	@Test
	public void installerJarOpensNoInstallerWhenItCannotUnpackEveryFile() throws Exception
	{
		File jar = installerJar();
		File temp = tmp.newFolder("temp");
		File folder = new File(temp, "setup");
		// An earlier run left the folder; now a file stands where APP_DIR/a.txt must go.
		assertNull(start(jar, temp, folder));
		// The file goes first because a directory can only be deleted when it is empty; the plain
		// file then blocks the APP_DIR directory.
		new File(folder, "APP_DIR/a.txt").delete();
		new File(folder, "APP_DIR").delete();
		new File(folder, "APP_DIR").createNewFile();
		Process child = start(jar, temp, folder);
		assertNotNull("the installer opened on an incomplete folder", child);
		// Exit status 1 is the outcome the test expects from Extractor when unpacking fails.
		assertEquals(1, child.waitFor());
	}
}
