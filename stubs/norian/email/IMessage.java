// Stand-in for the maker's norian.email library.
package norian.email;

import java.util.Collections;
import java.util.List;

/** A mail message: text content plus file items. */
public interface IMessage {
    /** The text content (bDecoded: as the reader sees it). */
    Object getContent(boolean bDecoded);

    String getContentType();

    void setContent(String strContentType, String strContent);

    default String getSubject() {
        return null;
    }

    default List<IAddress> getTo() {
        return Collections.emptyList();
    }

    default List<IMessageItem> getItems() {
        return Collections.emptyList();
    }
}
