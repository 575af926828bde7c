package org.pririno.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Abstrakte Application Klasse
 *
 */
public abstract class Application
{
	// Constants
	public static final String LANGUAGE = "language";
	public static final String COUNTRY = "country";
	public static final String LOOK_AND_FEEL = "lookandfeel";
	public static final String WORKING_DIR = "workingdir";
	
	
	public static final Locale DEFAULT_LOCALE = new Locale("de", "DE");
	
	public static final String DEFAULT_DATE_FORMAT = "dd. MMM. yyyy";
	public static final SimpleDateFormat DEFAULT_DATE_FORMATTER = new SimpleDateFormat(Application.DEFAULT_DATE_FORMAT);
	
	// variables
	private String settingsFileName = "application.settings";
	/**
	 * This is the default location in the user's home. The constructor replaces it when a file
	 * name is given.
	 */
	private String settingsFile = System.getProperty("user.home").concat(File.separator).concat(settingsFileName);
	private String messagesBundle = "locales.MessagesBundle";
	private Properties settings;
	private ResourceBundle messages;
	private File workingDir;
	
	/**
	 * Konstruktor
	 * @param settingsFileName
	 * @param messagesBundle
	 */
	public Application(String settingsFileName, String messagesBundle)
	{
		// A null or empty argument keeps the default file name or bundle.
		if ((settingsFileName != null) && !settingsFileName.equals(""))
		{
			this.settingsFileName = settingsFileName;
			this.settingsFile = System.getProperty("user.home").concat(File.separator).concat(settingsFileName);
		}
		
		if ((messagesBundle != null) && !messagesBundle.equals(""))
			this.messagesBundle = messagesBundle;
		
		// initMessages() and initLookAndFeel() read settings, so initSettings() must run first.
		initSettings();
		initMessages();
		initLookAndFeel();
	}
	
	/**
	 * Gibt die Einstellungen der Anwendung zurück
	 */
	public Properties getSettings()
	{
		return this.settings;
	}
	
	/**
	 * Gibt die Sprachressourcen zurück
	 */
	public ResourceBundle getMessages()
	{
		return this.messages;
	}
	
	/**
	 * Lädt die Sprachressourcen anhand der in den Einstellungen gespeicherten
	 * Sprache neu und gibt das MessagesBundle zurück
	 * @param language
	 * @param country
	 * @return ResourceBundle
	 */
	public ResourceBundle getMessages(String language, String country)
	{
		try {
			// The locale comes from the stored settings. Any failure, such as a missing key, falls
			// back to de_DE.
			Locale locale = new Locale(settings.get(Application.LANGUAGE).toString(), settings.get(Application.COUNTRY).toString());
			this.messages = ResourceBundle.getBundle(messagesBundle, locale);
		} catch (Exception e) {
			messages = ResourceBundle.getBundle(messagesBundle, Application.DEFAULT_LOCALE);
		}
		
		return this.messages;
	}
	
	/**
	 * Methode zum Beenden der Anwendung
	 */
	public abstract void shutdown();
	
	/**
	 * Einlesen der Einstellungen
	 */
	private void initSettings()
	{
		try {
			// The file holds a serialized Properties object, not the text properties format.
			// saveSettings() writes it the same way.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(settingsFile));
			try {
				settings = (Properties) in.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any IOException, including a missing file, yields defaults from the JVM's language
			// and country. Nothing is written until saveSettings().
			System.out.println("Keine Einstellungsdatei gefunden. Eine neue wird erstellt");
			settings = new Properties();
			settings.setProperty(LANGUAGE, System.getProperty("user.language"));
			settings.setProperty(COUNTRY, System.getProperty("user.country", ""));
			settings.setProperty(LOOK_AND_FEEL, "com.sap.plaf.frog.FrogLookAndFeel");
		}
	}
	
	/**
	 * Lädt die Sprachressourcen anhand der Einstellungen
	 */
	private void initMessages()
	{
		try
		{
			Locale locale = new Locale(settings.get(Application.LANGUAGE).toString() , settings.get(Application.COUNTRY).toString());
			messages = ResourceBundle.getBundle(messagesBundle, locale);
		}
		catch(Exception e)
		{
			messages = ResourceBundle.getBundle(messagesBundle, Application.DEFAULT_LOCALE);
		}
	}
	
	private void initLookAndFeel()
	{
		try {
			// The system look and feel is used only when the key is absent. Load errors are
			// printed and the current one stays.
			UIManager.setLookAndFeel(settings.getProperty(LOOK_AND_FEEL, UIManager.getSystemLookAndFeelClassName()));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setzt die Sprache
	 * @param language
	 * @param country
	 */
	public void setLocale(String language, String country)
	{
		// The settings change only after the bundle has loaded. A missing bundle throws before
		// they are touched.
		this.messages = ResourceBundle.getBundle(messagesBundle, new Locale(language, country));
		settings.setProperty(Application.LANGUAGE, language);
		settings.setProperty(Application.COUNTRY, country);
	}
	
	/**
	 * Speichert die Einstellungen in einer Datei
	 */
	public void saveSettings()
	{
		try {
			// Overwrites any existing settings file.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
			out.writeObject(settings);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return File Object von working Directory
	 */
	public File getWorkingDir()
	{
		// Read once and cached. Later changes reach it only through setWorkingDir().
		if (this.workingDir == null) {
			this.workingDir = new File(settings.getProperty(WORKING_DIR, System.getProperty("user.home")));
		}
		
		return this.workingDir;
	}
	
	/**
	 * setzt das working directory
	 * @param workingDir
	 */
	public void setWorkingDir(File workingDir)
	{
		this.workingDir = workingDir;
		
		this.settings.setProperty(Application.WORKING_DIR, workingDir.getAbsolutePath());
	}
}
