package ingen.oasis.interapp.listing;

import ingen.oasis.interapp.table.TableColumnJson;

/**
 * A user's chosen listing columns, kept as JSON in the user preferences under one key.
 */
public class BaseListingColumnPreferences extends JsonColumnPreferences<TableColumnJson> {
    public BaseListingColumnPreferences(String strPrefKey) {
        // Each saved column is read with the TableColumnJson constructor and written back with its
        // getJson.
        super(strPrefKey, TableColumnJson::new, TableColumnJson::getJson);
    }
}
