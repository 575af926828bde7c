package org.pririno.kurumix.common;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hilfsklasse
 *
 */
public class Utils
{
    /**
     * Wert für Ausrichtung links
     */
    public static final short LEFT = 0;
    
    /**
     * Wert für Ausrichtung rechts
     */
    public static final short RIGHT = 1;

    /**
     * Zentriert eine Komponente über dem Elternfenster
     * @param parent
     * @param child
     */
    public static void centralizeToParentFrame(Window parent, Component child)
    {
        try {
            // Parent at x=100, width 800, child width 200 gives 100 + 400 - 100 = 400. The child
            // must be sized before this call.
            int x = parent.getX() + parent.getWidth() / 2 - child.getWidth() / 2;
            int y = parent.getY() + parent.getHeight() / 2 - child.getHeight() / 2;

            child.setLocation(x, y);
        } catch (NoSuchMethodError e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Zentriert ein Frame mittig auf dem Bildschirm
     * @param child
     */
    public static void centralizeToScreen(Frame child)
    {
        try {
            // A child of width 0 gets its left edge at the screen's center.
            int x = Toolkit.getDefaultToolkit().getScreenSize().width / 2 - child.getWidth() / 2;
            int y = Toolkit.getDefaultToolkit().getScreenSize().height / 2 - child.getHeight() / 2;
            
            child.setLocation(x, y);
        } catch (NoSuchMethodError e) {
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * Ersetzt alle BackSlashes durch doppelte BackSlashes (für Installer)
     * @param text
     * @return String
     */
	public static String replaceBackSlash(String text)
    {
        char bs = '\\';
        StringBuffer sbf = new StringBuffer();
        
        // Each backslash is doubled, so "C:\a" becomes "C:\\a".
        for(int i=0; i < text.length(); i++) {
            sbf.append(text.charAt(i));            
            if(text.charAt(i) == bs)
                sbf.append(bs);
        }
      
        return sbf.toString();
    }
    
    /**
     * Kopiert den Eingabestrom in den Ausgabestrom und schließt den Eingabestrom
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte [] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
        } finally {
            in.close();
        }
    }

}
