/*
 * Holds the installer's shared constants: keys for target directories, license choices, uninstall
 * file names and settings, plus three status icons. The two methods turn these constants into
 * arrays for listing the directory and license choices.
 */
package org.pririno.kurumix.common;

import javax.swing.ImageIcon;

public final class Commons
{
    /* Konstanten für Installationspfade */
    public static final String APP_DIR = "APP_DIR";
    /**
     * These two values are standard Java system property names, unlike the plain keys beside them.
     */
    public static final String JAVA_LIB_PATH = "java.library.path";
    public static final String JAVA_EXT_DIRS = "java.ext.dirs";
    public static final String SYSTEM = "SYSTEM";
    public static final String SYSTEM32 = "SYSTEM32";
    public static final String WINDOWS = "WINDOWS";

    /* Pfadkonstanten */
    public static final String INSTALL_XML_PATH = "/org/pririno/kurumix/installer/install_xml";

    /* Konstanten für Lizenzen */
    public static final String LICENSE_FILE = "license";
    public static final String GNU_GPL = "GNU_GPL";
    public static final String GNU_LGPL = "GNU_LGPL";
    public static final String SELECT_LICENSE = "SELECT_LICENSE";

    /* Konstanten für Uninstall Datei */
    public static final String UNINSTALL_XML = "uninstall.xml";
    public static final String UNINSTALL_JAR = "Uninstall.jar";

    /* Konstanten für Einstellungen */
    public static final String LANGUAGE = "language";
    public static final String COUNTRY = "country";
    public static final String LOOK_AND_FEEL = "look_and_feel";

    /* Icons */
    public static final ImageIcon icon16x16Empty = new ImageIcon(Commons.class.getResource("/org/pririno/kurumix/res/images/icons/16x16_empty.png"));
    /**
     * The icons are built when Commons is first loaded, so the images must be on the classpath by
     * then.
     */
    public static final ImageIcon icon16x16OK    = new ImageIcon(Commons.class.getResource("/org/pririno/kurumix/res/images/icons/16x16_ok.png"));
    public static final ImageIcon icon16x16Error = new ImageIcon(Commons.class.getResource("/org/pririno/kurumix/res/images/icons/16x16_cancel.png"));

    /* Methoden */

    public static final String [] getSystemInstallationDirs()
    {
        // A new array is built on each call, so changing the returned one does not affect later
        // callers.
        String[] dirs =
        {
            APP_DIR, JAVA_LIB_PATH, JAVA_EXT_DIRS,
            SYSTEM, SYSTEM32, WINDOWS
        };

        return dirs;
    }

    public static final String [] getPredefinedLicenses()
    {
        // The order is the same on every call: the two GNU licenses, then SELECT_LICENSE last.
        String[] lics =
        {
            GNU_GPL, GNU_LGPL, SELECT_LICENSE
        };

        return lics;
    }

}
