package ingen.oasis.salesaccounts.json;

import norian.json.JObject;

/**
 * A sales account as the web pages send it: {ID}.
 */
public class SalesAccountJson {
    private final JObject json;

    public SalesAccountJson(JObject json) {
        // Null becomes an empty object, so getID never meets null.
        this.json = json == null ? new JObject() : json;
    }

    public String getID() {
        return json.getStringForKey("ID");
    }
}
