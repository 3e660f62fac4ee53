// Stand-in for the maker's norian.mime library.
package norian.mime;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/** One part of a MIME message: its headers and its body, kept in a file. */
public class MimePart {
    final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    File file;

    /** The value of the header named (any case), or null. */
    public String getParameter(String strHeader) {
        return headers.get(strHeader);
    }

    public void setParameter(String strHeader, String strValue) {
        headers.put(strHeader, strValue);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
