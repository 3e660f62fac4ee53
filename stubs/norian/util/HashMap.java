// Stand-in for the maker's norian.util library.
package norian.util;

import java.util.Arrays;
import java.util.Map;

/** Sorted keys of a map. */
public class HashMap {
    public static String[] getAndSortKeys(Map<String, ?> map) {
        String[] keys = map.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        return keys;
    }

    public static int[] getAndSortIntegerKeys(Map<Integer, ?> map) {
        int[] keys = map.keySet().stream().mapToInt(Integer::intValue).toArray();
        Arrays.sort(keys);
        return keys;
    }
}
