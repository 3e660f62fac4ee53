package ingen.oasis.interapp.bom;

import ingen.oasis.interapp.listing.JsonColumnPreferences;

/**
 * A user's chosen BOM grid columns, kept as JSON {"columns":[...]} in the user preferences under one key.
 */
public class BaseBOMColumnPreferences extends JsonColumnPreferences<BOMColumnJson> {
    public BaseBOMColumnPreferences(String strPrefKey) {
        // Each column is read through BOMColumnJson(JObject) and written back with getJson.
        super(strPrefKey, BOMColumnJson::new, BOMColumnJson::getJson);
    }
}
