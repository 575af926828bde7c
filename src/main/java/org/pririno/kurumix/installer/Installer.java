/*
 * Shows a Swing window listing the files that were unpacked into a folder, and copies each one
 * into the directory its key names when the install button is pressed. The constructor reads an
 * XML properties description from the folder, which maps each entry name to a directory key. It
 * fills a three-column table with a status icon, the entry name and the key. install() walks those
 * rows, asks resolve() to turn each key into a directory, copies the file there, and replaces the
 * row's icon with the outcome.
 */
package org.pririno.kurumix.installer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.pririno.kurumix.common.Commons;
import org.pririno.kurumix.common.Utils;

/**
 * Der Installer kopiert die vom Extractor ausgepackten Dateien in ihre Installationsverzeichnisse
 *
 */
public class Installer extends JFrame
{
	private static final long serialVersionUID = 1L;
	private ResourceBundle messages = ResourceBundle.getBundle("org.pririno.kurumix.locales.MessagesBundle");
	private String folder;
	private DefaultTableModel filesModel;
	JTextField appDirField;
	JButton installButton = new JButton(messages.getString("installer.install"));

	/**
	 * Konstruktor
	 * @param folder das Verzeichnis, in das der Extractor das Jar ausgepackt hat
	 * @throws IOException wenn die Installationsbeschreibung nicht lesbar ist
	 */
	public Installer(String folder) throws IOException
	{
		super();
		this.folder = folder;
		// Eintragsname im Jar -> Schlüssel des Installationsverzeichnisses
		Properties description = new Properties();
		// INSTALL_XML_PATH is appended straight to folder, so it carries its own leading
		// separator; PackagerTabs.writeInstaller strips that separator with substring(1) when it
		// names the jar entry. An unreadable file leaves the IOException to the caller.
		InputStream in = new FileInputStream(folder + Commons.INSTALL_XML_PATH);
		try {
			description.loadFromXML(in);
		} finally {
			in.close();
		}

		// Column 0 has an empty header and holds the status icon; the other two headers reuse the
		// "column.0" and "column.1" texts. Declaring ImageIcon as the class of column 0 makes
		// JTable draw the icon rather than its toString.
		filesModel = new DefaultTableModel(new Object[] {"", messages.getString("column.0"), messages.getString("column.1")}, 0) {
			private static final long serialVersionUID = 1L;
			public Class getColumnClass(int column) {
				return column == 0 ? ImageIcon.class : Object.class;
			}
			// No cell is editable, so the names and keys that install() reads back stay as the
			// description gave them.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Rows follow the Properties key set, which is hash order rather than the order of the
		// jar.
		for (Object name : description.keySet())
			filesModel.addRow(new Object[] {Commons.icon16x16Empty, name, description.get(name)});
		JTable filesTable = new JTable(filesModel);
		// A width of 24 is enough for the 16x16 status icons.
		filesTable.getColumnModel().getColumn(0).setMaxWidth(24);

		// The default target is the user's home plus the folder's last name; for example, a folder
		// "/tmp/setup" gives "<home>/setup".
		appDirField = new JTextField(System.getProperty("user.home") + File.separator + new File(folder).getName());
		installButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				install();
			}
		});
		JPanel appDirPanel = new JPanel(new BorderLayout(5, 5));
		appDirPanel.add(new JLabel(messages.getString("installer.appDir")), BorderLayout.WEST);
		appDirPanel.add(appDirField, BorderLayout.CENTER);
		appDirPanel.add(installButton, BorderLayout.EAST);

		this.setTitle(messages.getString("installer.title"));
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.getContentPane().add(new JScrollPane(filesTable), BorderLayout.CENTER);
		this.getContentPane().add(appDirPanel, BorderLayout.SOUTH);
		this.setSize(560, 320);
		Utils.centralizeToScreen(this);
	}

	/**
	 * Kopiert jede Datei in ihr Verzeichnis und zeigt das Ergebnis als Icon
	 */
	private void install()
	{
		// A blank or all-space entry only shows a message, and no row or file is touched.
		String appDir = appDirField.getText().trim();
		if (appDir.length() == 0) {
			JOptionPane.showMessageDialog(this, messages.getString("installer.noAppDir"));
			return;
		}

		for (int row = 0; row < filesModel.getRowCount(); row++) {
			// The entry name is a path below the folder, such as "APP_DIR/a.txt". The target keeps
			// only the last name, so it becomes dir/a.txt.
			File source = new File(folder, filesModel.getValueAt(row, 1).toString());
			File dir = resolve(filesModel.getValueAt(row, 2).toString(), appDir);
			// Each row starts out as an error and changes to OK only after a full copy. An
			// unresolvable key (dir == null) or any IOException leaves the error icon.
			ImageIcon icon = Commons.icon16x16Error;
			if (dir != null) {
				try {
					// Missing parent directories are created before the output file is opened.
					dir.mkdirs();
					InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(new File(dir, source.getName()));
					try {
						Utils.copy(in, out);
					} finally {
						out.close();
					}
					icon = Commons.icon16x16OK;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Writing into the model fires a table update, so each icon shows up as soon as its
			// row is done.
			filesModel.setValueAt(icon, row, 0);
		}
	}

	/**
	 * Löst einen Schlüssel aus Commons in ein Verzeichnis auf
	 * @return das Verzeichnis, oder null, wenn der Schlüssel hier nicht auflösbar ist
	 */
	private static File resolve(String key, String appDir)
	{
		// When the windir environment variable is absent, the three Windows keys fall through to
		// path == null and resolve to null.
		String windir = System.getenv("windir");
		String path = null;

		// The key itself must match one of the Commons constants; any other key gives null.
		if (Commons.APP_DIR.equals(key))
			path = appDir;
		else if (Commons.JAVA_LIB_PATH.equals(key) || Commons.JAVA_EXT_DIRS.equals(key))
			path = System.getProperty(key, "").split(File.pathSeparator)[0];
		else if ((windir != null) && Commons.WINDOWS.equals(key))
			path = windir;
		else if ((windir != null) && Commons.SYSTEM.equals(key))
			path = windir + File.separator + "system";
		else if ((windir != null) && Commons.SYSTEM32.equals(key))
			path = windir + File.separator + "system32";

		// A null or empty path gives null, which install() shows as an error for that row.
		return ((path == null) || (path.length() == 0)) ? null : new File(path);
	}
}
