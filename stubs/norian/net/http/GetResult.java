// Stand-in for the maker's norian.net.http library.
package norian.net.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A downloaded file, its name, and the start of its content. */
public class GetResult {
    final File file;
    final String strFileName;

    GetResult(File file, String strFileName) {
        this.file = file;
        this.strFileName = strFileName;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return strFileName;
    }

    /** The first 1024 bytes as text ("" when unreadable). */
    public String getStringSnip() {
        try (InputStream is = Files.newInputStream(file.toPath())) {
            return new String(is.readNBytes(1024), StandardCharsets.ISO_8859_1);
        } catch (IOException ex) {
            return "";
        }
    }

    /** Deletes the file. */
    public void cleanup() {
        file.delete();
    }
}
