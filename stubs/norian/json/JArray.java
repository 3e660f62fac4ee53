// Stand-in for the maker's norian.json library.
package norian.json;

import java.util.ArrayList;
import java.util.List;

/** A JSON array. */
public class JArray {
    final List<Object> list = new ArrayList<>();

    public JArray() {
    }

    public synchronized void add(Object value) {
        list.add(value);
    }

    public synchronized int getSize() {
        return list.size();
    }

    public synchronized Object get(int nIndex) {
        return list.get(nIndex);
    }

    public JObject getObject(int nIndex) {
        Object o = get(nIndex);
        return o instanceof JObject ? (JObject) o : null;
    }

    public String getString(int nIndex) {
        return JParser.asString(get(nIndex));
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
