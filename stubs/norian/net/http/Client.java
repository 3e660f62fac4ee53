// Stand-in for the maker's norian.net.http library.
package norian.net.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import norian.io.TempFile;

/** GET of http, https, ftp and file URLs into a temp file, through the JDK's URL handlers. */
public class Client {
    public static Client getJavaClient(String strURL) {
        return new Client();
    }

    public GetResult get(String strURL) throws IOException {
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();
        if (conn instanceof HttpURLConnection) {
            int nCode = ((HttpURLConnection) conn).getResponseCode();
            if (nCode >= 400) {
                throw new IOException("HTTP " + nCode + " from " + strURL);
            }
        }
        File file = TempFile.createTempFile("get", ".tmp");
        try (InputStream is = conn.getInputStream()) {
            Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return new GetResult(file, getName(conn, url));
    }

    /** The Content-Disposition file name, else the last segment of the URL path. */
    static String getName(URLConnection conn, URL url) {
        String strDisposition = conn.getHeaderField("Content-Disposition");
        if (strDisposition != null) {
            for (String str : strDisposition.split(";")) {
                str = str.trim();
                if (str.regionMatches(true, 0, "filename=", 0, 9)) {
                    return str.substring(9).replace("\"", "").trim();
                }
            }
        }
        String strPath = url.getPath();
        if (strPath == null || strPath.endsWith("/")) {
            return null;
        }
        String strName = strPath.substring(strPath.lastIndexOf('/') + 1);
        return strName.isEmpty() ? null : URLDecoder.decode(strName, StandardCharsets.UTF_8);
    }
}
