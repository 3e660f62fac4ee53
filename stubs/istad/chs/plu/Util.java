// Stand-in for the maker's istad.chs.plu library: part-number helpers of the price list.
package istad.chs.plu;

public class Util {
    /** The part mask of a part number: upper case, letters, digits and the wildcards ? # $ * % only ("" for null). */
    public static String normalizePart(String strPart) {
        if (strPart == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char ch : strPart.toUpperCase().toCharArray()) {
            if (Character.isLetterOrDigit(ch) || "?#$*%".indexOf(ch) >= 0) sb.append(ch);
        }
        return sb.toString();
    }
}
