// Stand-in for the maker's norian.util library.
package norian.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** Sorted members of a set. */
public class HashSet {
    public static String[] getAndSortKeys(Collection<String> set) {
        String[] keys = set.toArray(new String[0]);
        Arrays.sort(keys);
        return keys;
    }

    /** Sorted ignoring case, ascending or descending. */
    public static String[] getAndSortKeysNoCase(Collection<String> set, boolean bAscending) {
        String[] keys = set.toArray(new String[0]);
        Arrays.sort(keys, bAscending ? String.CASE_INSENSITIVE_ORDER : Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
        return keys;
    }
}
