package ingen.oasis.contacts.json;

import norian.json.JObject;

/**
 * A contact as the web pages send it: {DBID, ID}.
 */
public class ContactJson {
    private final JObject json;

    public ContactJson(JObject json) {
        // A null object reads as an empty one, so the getters never work on null.
        this.json = json == null ? new JObject() : json;
    }

    public String getDBID() {
        return json.getStringForKey("DBID");
    }

    public int getID() {
        return json.getIntegerForKey("ID");
    }
}
