/*
 * Holds an outgoing message about one submittal in memory. Setters fill the sender, recipients,
 * subject and text, and addItem appends file parts. The IMessage getters answer the very lists
 * being filled. The subject and text start empty and the type as plain text, so a message with
 * nothing set still yields usable values.
 */
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_USERS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;

/** A message about a submittal: sender, recipients, subject, text and file items. */
public class Message implements IMessage {
    final UserContext context;
    final CHSC_SUBMITTAL submittal;
    /**
     * May stay null, and the writer then leaves out the From header.
     */
    CHSC_USERS from;
    final List<IAddress> to = new ArrayList<>();
    String strSubject = "";
    String strContentType = "text/plain";
    String strContent = "";
    final List<IMessageItem> items = new ArrayList<>();

    public Message(UserContext context, CHSC_SUBMITTAL submittal) {
        this.context = context;
        this.submittal = submittal;
    }

    public void setFrom(CHSC_USERS from) {
        this.from = from;
    }

    public void addTo(IAddress address) {
        to.add(address);
    }

    public void setSubject(String strSubject) {
        this.strSubject = strSubject;
    }

    @Override
    public String getSubject() {
        return strSubject;
    }

    @Override
    public List<IAddress> getTo() {
        return to;
    }

    @Override
    public List<IMessageItem> getItems() {
        return items;
    }

    public void setContent(String strContentType, String strContent) {
        this.strContentType = strContentType;
        this.strContent = strContent;
    }

    public Object getContent(boolean bDecoded) {
        // Answers the stored text whatever bDecoded is.
        return strContent;
    }

    public String getContentType() {
        return strContentType;
    }

    public IMessageItem addItem() {
        // The new item is empty until the caller sets its content and subject through the returned
        // reference.
        Item item = new Item();
        items.add(item);
        return item;
    }

    /** The item shown first: it goes first among the parts. */
    public void setIntialViewItem(IMessageItem item) {
        // An item not in the list is ignored. One already present moves to the front and the
        // others keep their order, so of items A, B, C, setting C gives C, A, B.
        if (items.remove(item)) {
            items.add(0, item);
        }
    }

    /** A file sent with the message; the subject is its file name. */
    static class Item implements IMessageItem {
        String strType;
        File file;
        String strSubject;

        public void setContent(String strType, File file) {
            this.strType = strType;
            this.file = file;
        }

        public void setSubject(String strSubject) {
            this.strSubject = strSubject;
        }

        @Override
        public String getSubject() {
            return strSubject;
        }

        @Override
        public File getFile() {
            return file;
        }
    }
}
