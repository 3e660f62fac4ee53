// Stand-in for the maker's istad.util library.
package istad.util;

/** Matches text against a pattern in which the glob character stands for any run of characters. */
public class StringGlobbing {
    private final String pattern;
    private char gc = '*';

    public StringGlobbing(String pattern) {
        this.pattern = pattern == null ? "" : pattern;
    }

    public void setGC(char c) {
        gc = c;
    }

    public boolean isMatch(String s) {
        if (s == null) return false;
        String[] parts = pattern.split(java.util.regex.Pattern.quote(String.valueOf(gc)), -1);
        int pos = 0;
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (i == 0) {
                if (!s.startsWith(p)) return false;
                pos = p.length();
            } else if (i == parts.length - 1) {
                return s.length() - p.length() >= pos && s.endsWith(p);
            } else {
                int at = s.indexOf(p, pos);
                if (at < 0) return false;
                pos = at + p.length();
            }
        }
        return pos == s.length();
    }
}
