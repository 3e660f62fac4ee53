// Stand-in for the maker's norian.email library.
package norian.email;

import java.io.File;

/** A file sent with a message. */
public interface IMessageItem {
    void setContent(String strType, File file);

    void setSubject(String strSubject);

    default String getSubject() {
        return null;
    }

    default File getFile() {
        return null;
    }
}
