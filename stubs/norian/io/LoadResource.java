// Stand-in for the maker's norian.io library.
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Class-path resources. */
public class LoadResource {
    /** The resource next to the class (UTF-8 text). */
    public static String loadAsString(Class<?> cls, String strName) throws IOException {
        try (InputStream is = cls.getResourceAsStream(strName)) {
            if (is == null) {
                throw new IOException("Resource not found: " + strName + " (next to " + cls.getName() + ")");
            }
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
