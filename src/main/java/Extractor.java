import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

import org.pririno.kurumix.installer.Installer;

/**
 * The Extractor can extract files from the install jar
 *
 */
public class Extractor extends JFrame
{
    private static final long serialVersionUID = 1L;
	private String thisClassName;
    private String MANIFEST = "META-INF/MANIFEST.MF";

    /**
     * Extracts the jar file to the temp dir and starts the installation/GUI.<br><br>
	 * This method does the following:
     * <ul><li>Extract entries from the jar archive from which the program
     * is running.</li>
     * <li>Write the extracted files to a directory in the temp dir named
     * after the jar file.</li>
     * <li>Write the files to directories based on their name in jar.</li></ul>
     *
     * @param   args    command line args, is not used.
     */
    public static void main(String[] args)
    {
        Extractor extractor = new Extractor ();

        // The jar's base name is appended to this directory below, so each installer jar gets its
        // own folder under the temp dir.
        String extractionPath = System.getProperty("java.io.tmpdir");

        String jarFilePath = extractor.getJarFilePath();
        try
        {
            // Takes the text from the last separator, inclusive, up to the last '.', so
            // "/opt/setup.jar" adds "/setup". A path without File.separator makes the start index
            // -1 and throws.
            extractionPath += jarFilePath.substring( 
                                        jarFilePath.lastIndexOf(File.separator), 
                                        jarFilePath.lastIndexOf('.'));
        }
        catch(StringIndexOutOfBoundsException e)
        {
            String msg = "We are having problems with file seperator, on windows!\n" + 
                            "\tFile.seperator is " + File.separatorChar + ".\n" +
                            "\tDoes it exist in the following string?\n" + 
                            "\t" + jarFilePath + "\n" + 
                            "\tTrying to solve the problem with fixJarFilePathString(jarFilePath)\n" +
                            "\tCheck the following string:";

            // The path is converted to platform form and the cut is retried once. A second failure
            // here propagates out of main.
            jarFilePath = fixJarFilePathString(jarFilePath);
            extractionPath += jarFilePath.substring(jarFilePath.lastIndexOf(File.separator), jarFilePath.lastIndexOf('.'));

            msg += "\t" + jarFilePath + "\n";
            msg += "\t" + extractionPath + "\n";
            msg += "\tError: " + e.getMessage();

            System.out.println("\n");
            System.out.println(msg);
            System.out.println("\n");
        }

        File targetDir = new File ( extractionPath );
        // mkdir creates only the last level, and its result is ignored, so an existing folder is
        // reused.
        targetDir.mkdir(); // temp/tmpx where the contents get extracted
        // The installer starts only on a complete extraction.
        if (!extractor.extract ( jarFilePath, targetDir))
        {
            System.exit(1);
        }

        try
        {
			Installer inst = new Installer(targetDir.getAbsolutePath());
			System.out.println(targetDir.getAbsolutePath());
            inst.setVisible(true);
        }
        catch (Exception uncaughtExecption)
        {
            uncaughtExecption.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Returns the path of the jar archive from which the program is running.
     * @return  the absolute path of the jar file.
     */
    private String getJarFilePath()
    {
        String path = null;

        // This field is also read by extract() to skip this class's own entry, so this method must
        // run before extract().
        thisClassName = getClass().getName() + ".class";

        URL urlJar   = ClassLoader.getSystemResource(thisClassName);
        String urlStr = urlJar.toString();

        // Expects the URL form "jar:file:<path>!/<entry>".
        // "jar:file:/opt/setup.jar!/Extractor.class" gives "/opt/setup.jar", with %20 decoded by
        // fixJarFilePathString().
        int from = "jar:file:".length();
        int to   = urlStr.indexOf("!/");

        path = fixJarFilePathString(urlStr.substring(from, to));

        System.out.println("Running getJarFilePath() ...");
        System.out.println("\tURL of the install jar: " + urlJar);
        System.out.println("\tPath of the jar file parsed as: " + path);

        return path;
    }

    /**
     * On Windows, drops a leading '/' and replaces every other '/' in the
     * string with '\', so that the returned string is suitable to be used as
     * a path on the Windows platform. On all platforms every "%20" is
     * replaced by a space.
     * @param path
     * @return Windows friendly path if on windows.
     */
    public static String fixJarFilePathString(String path)
    {
        StringBuffer sb = new StringBuffer();

        boolean windos = System.getProperty("os.name").indexOf("Windows") > -1;

        for(int i = 0; i < path.length(); i++)
        {
            // Only a leading '/' at index 0 is dropped, so on Windows "/C:/x/setup.jar" becomes
            // "C:\x\setup.jar".
            if( (i == 0 && windos) && path.startsWith("/"))
            {
                continue;
            }
            else if(windos && (path.charAt(i) == '/'))
                sb.append("\\");
            else
                sb.append(path.charAt(i));
        }

        // Only %20 is decoded. Other percent escapes stay as they are.
        return sb.toString().replaceAll("%20", " ");
    }

    /**
     * Extract the file pointed to by the absolute file path.
     *
     * @param   path    the absolute path of the file that is to be extracted
     * @param   root    the temporary installation directory to which the file is
     *                  to be extracted.
     * @return  true if every entry was extracted, false on cancel or failure.
     */
    public boolean extract(String path, File root)
    {
        if (root == null)
        {
            return false;
        }

        File currentArchive  = new File (path);
        File outputDir      = root;

        byte buf[] = new byte [1024];

        ProgressMonitor pm     = null;
        ZipFile         zf     = null;
        FileOutputStream out   = null;
        InputStream     in     = null;

        try
        {
            zf = new ZipFile (currentArchive);

            int size = zf.size();
            int extracted = 0;

            // Progress is set from the entry index i, which also counts directories and skipped
            // entries.
            pm = new ProgressMonitor (getParent(), "Extracting files...", "starting", 0, size - 4);
            pm.setMillisToDecideToPopup (0);
            pm.setMillisToPopup (0);

            Enumeration entries = zf.entries();

            // The loop is bounded by size, so it relies on entries() yielding exactly size
            // elements.
            for (int i = 0; i < size; i++)
            {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                if (entry.isDirectory())
                {
                    continue;
                }
                else
                {
                    String pathname = entry.getName();

                    // This class file and the manifest are not extracted. The manifest match
                    // ignores case through toUpperCase().
                    if (thisClassName.equals (pathname) || MANIFEST.equals (pathname.toUpperCase()))
                    {
                        continue;
                    }

                    extracted++;

                    pm.setProgress (i);
                    pm.setNote (pathname);

                    // Cancelling stops before the current entry is written. Files extracted so far
                    // stay on disk.
                    if (pm.isCanceled())
                    {
                        pm.close();
                        zf.close();
                        return false;
                    }

                    in = zf.getInputStream (entry);
                    // The entry name is resolved under outputDir, so '/'-separated names recreate
                    // their subfolders.
                    File outFile = new File (outputDir, pathname);
                    Date archiveTime = new Date (entry.getTime());

                    File parent = new File (outFile.getParent());

                    if ( (parent != null) && !parent.exists())
                    {
                        parent.mkdirs();
                    }

                    out = new FileOutputStream (outFile);

                    while (true)
                    {
                        int nRead = in.read (buf, 0, buf.length);
                        // read() returns -1 at the end of the entry.
                        if (nRead <= 0)
                        {
                            break;
                        }
                        out.write (buf, 0, nRead);
                    }
                    out.flush();
                    out.close();
                    // The archive time is applied after close, so the writes cannot overwrite it.
                    outFile.setLastModified (archiveTime.getTime());
                }
            }
            pm.close();
            zf.close();
            // The beep signals that every entry has been processed.
            getToolkit().beep();
            return true;
        }
        catch (Exception e)
        {
            // Any failure ends extraction. Closing the open streams below is best effort, and
            // close errors are ignored.
            System.out.println ("Extractor.extract()");
            e.printStackTrace();
            if (zf != null)
            {
                try
                {
                    zf.close();
                }
                catch (IOException ignore)
                {
                }
            }
            if (out != null)
            {
                try
                {
                    out.flush();
                    out.close();
                }
                catch (IOException ignore)
                {
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ignore)
                {
                }
            }
            return false;
        }
    }
}
