package ingen.oasis.interapp.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/**
 * A user's chosen listing columns, kept as JSON in the user preferences under one key.
 */
public class BaseListingColumnPreferences {
    private static final String COLUMNS_KEY = "columns";
    private final String strPrefKey;

    public BaseListingColumnPreferences(String strPrefKey) {
        this.strPrefKey = strPrefKey;
    }

    /**
     * The saved columns in their order; empty when none are saved.
     */
    public List<TableColumnJson> getPreferences(UserContext context) {
        List<TableColumnJson> columns = new ArrayList<>();
        String strJSON = context.getUserPreferences(null).get(strPrefKey, (String) null);
        if (strJSON == null || strJSON.isBlank()) {
            return columns;
        }
        JArray arr = new JObject(strJSON).getArrayForKey(COLUMNS_KEY);
        for (int i = 0; arr != null && i < arr.getSize(); i++) {
            if (arr.getObject(i) != null) {
                columns.add(new TableColumnJson(arr.getObject(i)));
            }
        }
        return columns;
    }

    public void setPreferences(UserContext context, List<TableColumnJson> columns) {
        JArray arr = new JArray();
        for (TableColumnJson col : columns) {
            arr.add(col.getJson());
        }
        JObject json = new JObject();
        json.set(COLUMNS_KEY, arr);
        context.getUserPreferences(null).set(strPrefKey, json.getJSON());
    }
}
