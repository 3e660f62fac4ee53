// Stand-in for the maker's norian.net library.
package norian.net;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import norian.util.Debug;

/** Downloads one URL. */
public class HTTPSession {
    final String strURL;

    public HTTPSession(String strURL) {
        this.strURL = strURL;
    }

    /** Saves the answer into the file; false (and logged) when the fetch fails. */
    public boolean getBytes(File file) {
        try {
            URLConnection conn = new URL(strURL).openConnection();
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 300) {
                Debug.getInstance().log("HTTP " + ((HttpURLConnection) conn).getResponseCode() + " from " + strURL);
                return false;
            }
            try (InputStream is = conn.getInputStream()) {
                Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (Exception ex) {
            Debug.getInstance().log("Cannot fetch " + strURL + ": " + ex);
            return false;
        }
    }
}
