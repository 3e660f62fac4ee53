package ingen.oasis.core.awi.nww.api;

import java.util.ArrayList;
import java.util.HashMap;

import norian.email.IMessage;

/**
 * Messages built by a background job, kept per user until the user's message page picks them up.
 */
public class SendMessageAttachmentCache {
    /**
     * One cache for the whole process, shared by background jobs and pages.
     */
    private static final SendMessageAttachmentCache one = new SendMessageAttachmentCache();

    /**
     * HashMap is not thread-safe; every access goes through the synchronized methods below.
     */
    private final HashMap<String, ArrayList<IMessage>> hmMessages = new HashMap<>();

    public static SendMessageAttachmentCache getInstance() {
        return one;
    }

    /** Replaces the user's waiting messages. */
    public synchronized void setAttachments(String strUserID, ArrayList<IMessage> alMessages) {
        // A second call before pickup drops the earlier list.
        hmMessages.put(strUserID, alMessages);
    }

    /** Takes the user's waiting messages out of the cache; null when there are none. */
    public synchronized ArrayList<IMessage> getAttachments(String strUserID) {
        // Removing it means each list is picked up only once.
        return hmMessages.remove(strUserID);
    }
}
