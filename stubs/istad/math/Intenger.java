// Stand-in for the maker's istad.math library (the class name is spelled as the callers spell it).
package istad.math;

public class Intenger {
    /** Lenient parse: commas and blanks ignored, a decimal part dropped; bad or empty text is 0. */
    public static int parse(String s) {
        if (s == null) return 0;
        try {
            String t = s.replaceAll("[,\\s]", "");
            return t.isEmpty() ? 0 : new java.math.BigDecimal(t).intValue();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
