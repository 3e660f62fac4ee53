// Stand-in for the maker's norian.util library.
package norian.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/** Sorted members of a set. */
public class HashSet {
    public static String[] getAndSortKeys(Collection<String> set) {
        String[] keys = set.toArray(new String[0]);
        Arrays.sort(keys);
        return keys;
    }

    /** Sorted ignoring case, ascending or descending; a null key sorts before every other. */
    public static String[] getAndSortKeysNoCase(Collection<String> set, boolean bAscending) {
        String[] keys = set.toArray(new String[0]);
        Comparator<String> order = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
        Arrays.sort(keys, bAscending ? order : Collections.reverseOrder(order));
        return keys;
    }
}
