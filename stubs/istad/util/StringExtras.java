// Stand-in for the maker's istad.util library.
package istad.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/** Null-tolerant string helpers. */
public class StringExtras {
    public static boolean isBlankNULL(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String blankNULL(String s) {
        return s == null ? "" : s;
    }

    /** Equal when both are blank/null, or equal text. */
    public static boolean isEqualNULL(String a, String b) {
        return blankNULL(a).equals(blankNULL(b));
    }

    public static String removeChars(String s, String chars) {
        if (s == null || chars == null) return s;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) if (chars.indexOf(c) < 0) sb.append(c);
        return sb.toString();
    }

    public static String replace(String s, String from, String to) {
        if (s == null || from == null || from.isEmpty()) return s;
        return s.replace(from, to == null ? "" : to);
    }

    public static String[] tokenize(String s, String delims) {
        ArrayList<String> al = new ArrayList<>();
        if (s != null) {
            StringTokenizer st = new StringTokenizer(s, delims);
            while (st.hasMoreTokens()) al.add(st.nextToken());
        }
        return al.toArray(new String[0]);
    }
}
