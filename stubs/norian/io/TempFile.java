// Stand-in for the maker's norian.io library.
package norian.io;

import istad.chs.DBLogin;

import java.io.File;
import java.io.IOException;

/** Temporary files in the temp folder of the settings ("folder.temp"), else java.io.tmpdir. */
public class TempFile {
    public static File getTempDirectoryFile() {
        String strFolder = DBLogin.getSetting("folder.temp");
        File dir = new File(strFolder != null ? strFolder : System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        return dir;
    }

    public static String getTempDirectory() {
        return getTempDirectoryFile().getAbsolutePath();
    }

    /** A new empty file named prefix + digits + suffix. */
    public static File createTempFile(String strPrefix, String strSuffix) throws IOException {
        String strP = strPrefix == null ? "" : strPrefix;
        while (strP.length() < 3) {
            strP += "_";
        }
        return File.createTempFile(strP, strSuffix, getTempDirectoryFile());
    }

    /** A new empty file whose name ends with the given name. */
    public static File createTempFile(String strName) throws IOException {
        return File.createTempFile("tmp", "_" + strName, getTempDirectoryFile());
    }
}
