/*
 * Main packager window: a table of chosen files, each tagged with the installation-directory key
 * that was selected in a combo when it was added, plus menus to create the installer, exit, switch
 * language and show the about box. writeInstaller builds a runnable jar from the packager's own
 * classes, every listed file under "key/name", and an XML description that maps each of those
 * entry names to its key; Installer later reads that description back. All visible texts come from
 * internationalize, which runs once at construction and again on every language change, since each
 * language menu item gets a SetLanguageAction bound to this window. Closing the window and the
 * exit item both go through app.shutdown.
 */
package org.pririno.kurumix.packager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.pririno.app.Application;
import org.pririno.app.Internationalizable;
import org.pririno.app.SetLanguageAction;
import org.pririno.kurumix.common.Commons;
import org.pririno.kurumix.common.MyCellItem;
import org.pririno.kurumix.common.Utils;

/**
 * Hauptfenster des Packagers: Dateiliste, Sprache, Installer erstellen
 *
 */
public class PackagerTabs extends JFrame implements Internationalizable
{
	private static final long serialVersionUID = 1L;

	/* Sprachen: key = ActionCommand "sprache,land", text = Name der Sprache */
	private static final MyCellItem [] LANGUAGES =
	{
		new MyCellItem("de,DE", "Deutsch"),
		new MyCellItem("en,US", "English")
	};

	private Application app;
	private FilesTableModel filesModel = new FilesTableModel();
	private JTable filesTable = new JTable(filesModel);
	/**
	 * The selected item is copied into column 1 of each row when the row is added, so changing the
	 * combo later leaves existing rows unchanged.
	 */
	private JComboBox dirsCombo = new JComboBox(Commons.getSystemInstallationDirs());
	private JTabbedPane tabs = new JTabbedPane();
	private JLabel dirLabel = new JLabel();
	private JButton addButton = new JButton();
	private JMenu fileMenu = new JMenu();
	private JMenu languageMenu = new JMenu();
	private JMenu helpMenu = new JMenu();
	private JMenuItem createItem = new JMenuItem();
	private JMenuItem exitItem = new JMenuItem();
	private JMenuItem aboutItem = new JMenuItem();

	public PackagerTabs(Application app)
	{
		this.app = app;
		initialize();
		// This must run after initialize, because setTitleAt(0) needs the tab that initialize
		// adds.
		internationalize(app.getMessages());
	}

	private void initialize()
	{
		this.setSize(640, 400);
		// Closing does nothing by itself; the window listener hands control to app.shutdown.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.shutdown();
			}
		});

		JMenuBar menuBar = new JMenuBar();
		fileMenu.add(createItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		for (int i = 0; i < LANGUAGES.length; i++) {
			// Each item has its own SetLanguageAction for this window. The items differ only in
			// text and action command, which is set after the action so that the language key
			// wins.
			JMenuItem languageItem = new JMenuItem(new SetLanguageAction(app, this));
			languageItem.setText(LANGUAGES[i].toString());
			languageItem.setActionCommand(LANGUAGES[i].itemKey);
			languageMenu.add(languageItem);
		}
		helpMenu.add(aboutItem);
		menuBar.add(fileMenu);
		menuBar.add(languageMenu);
		menuBar.add(helpMenu);
		this.setJMenuBar(menuBar);

		createItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createInstaller();
			}
		});
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				app.shutdown();
			}
		});
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new KurumixAbout(PackagerTabs.this, app.getMessages().getString("about.text")).setVisible(true);
			}
		});
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFiles();
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(dirLabel);
		buttonPanel.add(dirsCombo);
		buttonPanel.add(addButton);
		JPanel filesPanel = new JPanel(new BorderLayout());
		filesPanel.add(new JScrollPane(filesTable), BorderLayout.CENTER);
		filesPanel.add(buttonPanel, BorderLayout.SOUTH);
		// The tab title starts empty and is filled in by internationalize.
		tabs.addTab("", filesPanel);
		this.getContentPane().add(tabs, BorderLayout.CENTER);
	}

	/**
	 * Setzt alle Texte aus den Sprachressourcen
	 */
	public void internationalize(ResourceBundle rb)
	{
		this.setTitle(rb.getString("packager.title"));
		tabs.setTitleAt(0, rb.getString("tab.files"));
		dirLabel.setText(rb.getString("files.directory"));
		addButton.setText(rb.getString("files.add"));
		fileMenu.setText(rb.getString("menu.file"));
		createItem.setText(rb.getString("menu.create"));
		exitItem.setText(rb.getString("menu.exit"));
		languageMenu.setText(rb.getString("menu.language"));
		helpMenu.setText(rb.getString("menu.help"));
		aboutItem.setText(rb.getString("menu.about"));
		// Headers are looked up by index as "column.0", "column.1" and so on, one for each name in
		// FilesTableModel.colNames.
		for (int i = 0; i < FilesTableModel.colNames.size(); i++)
			filesTable.getColumnModel().getColumn(i).setHeaderValue(rb.getString("column." + i));
		// Changing a header value does not repaint the header by itself.
		filesTable.getTableHeader().repaint();
	}

	private void addFiles()
	{
		JFileChooser chooser = new JFileChooser(app.getWorkingDir());
		chooser.setMultiSelectionEnabled(true);
		// The chooser's current directory becomes the new working directory, and every selected
		// file becomes a row.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			addFiles(chooser.getCurrentDirectory(), chooser.getSelectedFiles());
	}

	/**
	 * Fügt eine Zeile je Datei mit dem gewählten Installationsverzeichnis hinzu
	 * @param dir das neue working directory
	 * @param files
	 */
	public void addFiles(File dir, File [] files)
	{
		// The working directory is updated even when files is empty.
		app.setWorkingDir(dir);
		// Each row holds the file name, the selected key and the absolute path, in that order;
		// writeInstaller reads them back by those indexes.
		for (int i = 0; i < files.length; i++)
			filesModel.addRow(new Object[] {files[i].getName(), dirsCombo.getSelectedItem(), files[i].getAbsolutePath()});
	}

	private void createInstaller()
	{
		JFileChooser chooser = new JFileChooser(app.getWorkingDir());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		// Both outcomes end in one dialog: on success it names the jar path, on failure it names
		// the exception.
		String msg;
		try {
			writeInstaller(chooser.getSelectedFile());
			msg = app.getMessages().getString("installer.created") + " " + chooser.getSelectedFile().getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			msg = app.getMessages().getString("installer.failed") + " " + e;
		}
		JOptionPane.showMessageDialog(this, msg);
	}

	/**
	 * Schreibt das Installer-Jar: den eigenen Code mit Main-Class Extractor, die Dateien
	 * unter "verzeichnis/name" und die Installationsbeschreibung
	 * @param jarFile
	 * @throws Exception
	 */
	public void writeInstaller(File jarFile) throws Exception
	{
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// With this Main-Class, "java -jar" on the result starts the default-package class
		// Extractor.
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Extractor");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile), manifest);
		try {
			// The code source is a directory of classes or a jar, depending on how the packager
			// was launched. Going through toURI turns URL escapes such as %20 back into
			// file-system characters.
			File source = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
			if (source.isDirectory()) {
				addDirectory(out, source, "");
			} else {
				JarFile jar = new JarFile(source);
				for (Enumeration entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = (JarEntry) entries.nextElement();
					// JarOutputStream has already written the new manifest, so copying the old one
					// would add a duplicate entry, which it rejects with a ZipException.
					if (entry.getName().equalsIgnoreCase(JarFile.MANIFEST_NAME))
						continue;
					out.putNextEntry(new JarEntry(entry.getName()));
					Utils.copy(jar.getInputStream(entry), out);
				}
				jar.close();
			}

			Properties description = new Properties();
			for (int row = 0; row < filesModel.getRowCount(); row++) {
				// Rows without a source path are left out of both the jar and the description.
				Object path = filesModel.getValueAt(row, 2);
				if (path == null)
					continue;
				String key = filesModel.getValueAt(row, 1).toString();
				// Entry names use '/' whatever the platform, for example "APP_DIR/a.txt". Two rows
				// with the same key and file name give the same entry name, which JarOutputStream
				// rejects.
				String name = key + "/" + filesModel.getValueAt(row, 0);
				out.putNextEntry(new JarEntry(name));
				Utils.copy(new FileInputStream(path.toString()), out);
				// The description maps the entry name to its key. Installer uses the name as the
				// path below the unpacked folder and passes the key to resolve.
				description.setProperty(name, key);
			}
			// The description comes after all files; the leading separator is dropped because jar
			// entry names are relative.
			out.putNextEntry(new JarEntry(Commons.INSTALL_XML_PATH.substring(1)));
			description.storeToXML(out, null);
		} finally {
			// Closing writes the zip directory at the end; without it the jar cannot be read.
			out.close();
		}
	}

	/**
	 * Recurses depth first and extends the prefix with "/" at each level, so nested files get
	 * relative entry names like "org/pririno/X.class". Directories themselves get no entries.
	 */
	private void addDirectory(JarOutputStream out, File dir, String prefix) throws Exception
	{
		File [] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				addDirectory(out, files[i], prefix + files[i].getName() + "/");
			} else {
				out.putNextEntry(new JarEntry(prefix + files[i].getName()));
				Utils.copy(new FileInputStream(files[i]), out);
			}
		}
	}
}
