/*
 * Keeps an ordered list of columns as one JSON string in the user preferences. The read and write
 * functions given to the constructor turn each column into a JSON object and back. getPreferences
 * and setPreferences agree on one layout: an object whose "columns" array holds the columns in
 * order.
 */
package ingen.oasis.interapp.listing;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import norian.json.JArray;
import norian.json.JObject;

/**
 * A user's chosen grid columns, kept as JSON {"columns":[...]} in the user preferences under one key.
 */
public class JsonColumnPreferences<C> {
    private static final String COLUMNS_KEY = "columns";
    private final String strPrefKey;
    private final Function<JObject, C> read;
    private final Function<C, JObject> write;

    public JsonColumnPreferences(String strPrefKey, Function<JObject, C> read, Function<C, JObject> write) {
        this.strPrefKey = strPrefKey;
        this.read = read;
        this.write = write;
    }

    /** The saved columns in their order; empty when none are saved. */
    public List<C> getPreferences(UserContext context) {
        List<C> columns = new ArrayList<>();
        String strJSON = context.getUserPreferences(null).get(strPrefKey, (String) null);
        // A missing or blank preference gives an empty list without any parsing.
        if (strJSON == null || strJSON.isBlank()) {
            return columns;
        }
        JArray arr = new JObject(strJSON).getArrayForKey(COLUMNS_KEY);
        // A missing "columns" array gives an empty list. Entries for which getObject answers null
        // are skipped, so the list can be shorter than the saved array.
        for (int i = 0; arr != null && i < arr.getSize(); i++) {
            if (arr.getObject(i) != null) {
                columns.add(read.apply(arr.getObject(i)));
            }
        }
        return columns;
    }

    public void setPreferences(UserContext context, List<C> columns) {
        JArray arr = new JArray();
        for (C col : columns) {
            arr.add(write.apply(col));
        }
        JObject json = new JObject();
        json.set(COLUMNS_KEY, arr);
        // Replaces the whole saved value; an empty list is saved as an empty array rather than
        // removed.
        context.getUserPreferences(null).set(strPrefKey, json.getJSON());
    }
}
