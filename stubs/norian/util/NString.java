// Stand-in for the maker's norian.util library.
package norian.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/** Null-safe string helpers. */
public class NString {
    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isBlank(String s) {
        return blank(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Case-insensitive prefix test; a null string starts with nothing, a null prefix is empty. */
    public static boolean startsWith(String s, String strPrefix) {
        if (s == null) {
            return false;
        }
        return strPrefix == null || s.regionMatches(true, 0, strPrefix, 0, strPrefix.length());
    }

    public static boolean contains(String s, String strPart) {
        return s != null && strPart != null && s.contains(strPart);
    }

    /** Null gives "". */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Literal replacement of every occurrence. */
    public static String replace(String s, String strFind, String strReplace) {
        if (s == null || strFind == null || strFind.isEmpty()) {
            return s;
        }
        return s.replace(strFind, strReplace == null ? "" : strReplace);
    }

    public static String replaceAll(String s, String strFind, String strReplace) {
        return replace(s, strFind, strReplace);
    }

    /** Drops every character found in strChars. */
    public static String removeChars(String s, String strChars) {
        if (s == null || strChars == null) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (strChars.indexOf(s.charAt(i)) < 0) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    public static int countCharactersIn(String s, char c) {
        int n = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == c) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Tokens between any of the delimiter characters, empty ones skipped; null gives none. */
    public static String[] tokenize(String s, String strDelimiters) {
        if (s == null) {
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(s, strDelimiters);
        ArrayList<String> al = new ArrayList<>();
        while (st.hasMoreTokens()) {
            al.add(st.nextToken());
        }
        return al.toArray(new String[0]);
    }

    /** Fields between each separator, empty ones kept: "a,,b" gives 3; null gives none. */
    public static String[] splitBy(String s, char c) {
        if (s == null) {
            return new String[0];
        }
        ArrayList<String> al = new ArrayList<>();
        int nStart = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                al.add(s.substring(nStart, i));
                nStart = i + 1;
            }
        }
        al.add(s.substring(nStart));
        return al.toArray(new String[0]);
    }

    /** Null gives null. */
    public static String[] splitByColon(String s) {
        return s == null ? null : splitBy(s, ':');
    }

    public static boolean convertStringToBoolean(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("YES") || s.equalsIgnoreCase("true")
                || s.equalsIgnoreCase("T") || s.equals("1") || s.equalsIgnoreCase("on");
    }

    public static String convertBooleanToString(boolean b) {
        return b ? "Y" : "N";
    }
}
