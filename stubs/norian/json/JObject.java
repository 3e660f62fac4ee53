// Stand-in for the maker's norian.json library.
package norian.json;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A JSON object: keys keep their insertion order. */
public class JObject {
    final Map<String, Object> map = new LinkedHashMap<>();

    public JObject() {
    }

    /** Parses a JSON object; null or blank text gives an empty object. */
    public JObject(String strJSON) {
        if (strJSON != null && !strJSON.isBlank()) {
            Object o = new JParser(strJSON).parseAll();
            if (!(o instanceof JObject)) {
                throw new IllegalArgumentException("JSON text is not an object");
            }
            map.putAll(((JObject) o).map);
        }
    }

    public synchronized void set(String strKey, Object value) {
        map.put(strKey, value);
    }

    public synchronized Object getForKey(String strKey) {
        return map.get(strKey);
    }

    public synchronized List<String> getKeys() {
        return new ArrayList<>(map.keySet());
    }

    public String getStringForKey(String strKey) {
        return JParser.asString(getForKey(strKey));
    }

    public String getStringForKey(String strKey, String strDefault) {
        String s = getStringForKey(strKey);
        return s == null ? strDefault : s;
    }

    /** -1 when the key is missing or its value is not a number. */
    public int getIntegerForKey(String strKey) {
        return JParser.asInt(getForKey(strKey));
    }

    public boolean getBooleanForKey(String strKey) {
        return JParser.asBoolean(getForKey(strKey));
    }

    public BigDecimal getBigDecimalForKey(String strKey) {
        return JParser.asBigDecimal(getForKey(strKey));
    }

    public JObject getObjectForKey(String strKey) {
        Object o = getForKey(strKey);
        return o instanceof JObject ? (JObject) o : null;
    }

    public JArray getArrayForKey(String strKey) {
        Object o = getForKey(strKey);
        return o instanceof JArray ? (JArray) o : null;
    }

    public String getJSON() {
        StringBuilder sb = new StringBuilder();
        JParser.write(sb, this);
        return sb.toString();
    }

    @Override
    public String toString() {
        return getJSON();
    }
}
