package org.pririno.kurumix.packager;

import org.pririno.app.Application;
import org.pririno.kurumix.common.Utils;

/**
 * <b>Packager</b> class
 * <hr size="1" noshade>
 * Provides main components:
 * <ul>
 *     <li>{@link PackagerTabs} frame - starup main Packager window
 * </ul>
 *
 */
public class Packager extends Application {

	public Packager() {
		super("kurumix.settings", "org.pririno.kurumix.locales.MessagesBundle");
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Set before any window is built, so that KurumixAbout can read it as its version text.
		System.setProperty("kurumix.packager.version", "0.3.1"); //$NON-NLS-1$
		
		PackagerTabs frame = new PackagerTabs(new Packager());
		Utils.centralizeToScreen(frame);
		frame.setVisible(true);
	}

	@Override
	public void shutdown() {
		// Settings are saved first, because System.exit ends the JVM right after.
		saveSettings();
		System.out.println("Packager stopt");
		System.exit(0);
	}

}
