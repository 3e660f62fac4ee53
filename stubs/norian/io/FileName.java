// Stand-in for the maker's norian.io library.
package norian.io;

/** File-name helpers. */
public class FileName {
    /** Replaces characters not allowed in file names (and control characters) by '_'. */
    public static String zapBadCharacters(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            sb.append(c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }
}
