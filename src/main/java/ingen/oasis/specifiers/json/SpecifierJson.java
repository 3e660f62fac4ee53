/*
 * Read-only view over a specifier JObject; each getter reads its key at call time, and the nested
 * getters wrap their sub-objects in their own views. A null JObject is replaced by an empty one,
 * so the getters never dereference a null field.
 */
package ingen.oasis.specifiers.json;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.salesaccounts.json.SalesAccountJson;

import norian.json.JObject;

/**
 * A specifier as the web pages send it: {ID (distributor), Name, Role, Influence, SalesAccount:{ID}, Contact:{DBID, ID}}.
 */
public class SpecifierJson {
    private final JObject json;

    public SpecifierJson(JObject json) {
        this.json = json == null ? new JObject() : json;
    }

    public String getID() {
        return json.getStringForKey("ID");
    }

    public String getName() {
        return json.getStringForKey("Name");
    }

    public String getRole() {
        return json.getStringForKey("Role");
    }

    public String getInfluence() {
        return json.getStringForKey("Influence");
    }

    public SalesAccountJson getSalesAccount() {
        // A new wrapper is made on each call; when the sub-object is null, SalesAccountJson
        // substitutes an empty JObject.
        return new SalesAccountJson(json.getObjectForKey("SalesAccount"));
    }

    public ContactJson getContact() {
        return new ContactJson(json.getObjectForKey("Contact"));
    }
}
