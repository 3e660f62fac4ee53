package ingen.oasis.interapp.bom;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/**
 * A user's chosen BOM grid columns, kept as JSON {"columns":[...]} in the user preferences under one key.
 */
public class BaseBOMColumnPreferences {
    private static final String COLUMNS_KEY = "columns";
    private final String strPrefKey;

    public BaseBOMColumnPreferences(String strPrefKey) {
        this.strPrefKey = strPrefKey;
    }

    /** The saved columns in their order; empty when none are saved. */
    public List<BOMColumnJson> getPreferences(UserContext context) {
        List<BOMColumnJson> columns = new ArrayList<>();
        String strJSON = context.getUserPreferences(null).get(strPrefKey, (String) null);
        if (strJSON == null || strJSON.isBlank()) {
            return columns;
        }
        JArray arr = new JObject(strJSON).getArrayForKey(COLUMNS_KEY);
        for (int i = 0; arr != null && i < arr.getSize(); i++) {
            if (arr.getObject(i) != null) {
                columns.add(new BOMColumnJson(arr.getObject(i)));
            }
        }
        return columns;
    }

    public void setPreferences(UserContext context, List<BOMColumnJson> columns) {
        JArray arr = new JArray();
        for (BOMColumnJson col : columns) {
            arr.add(col.getJson());
        }
        JObject json = new JObject();
        json.set(COLUMNS_KEY, arr);
        context.getUserPreferences(null).set(strPrefKey, json.getJSON());
    }
}
