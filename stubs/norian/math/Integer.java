// Stand-in for the maker's norian.math library.
package norian.math;

import java.math.BigDecimal;

/** Lenient integer parsing. */
public class Integer {
    /** The whole part of the number in the text; 0 for null or text that is not a number. */
    public static int parse(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return java.lang.Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            try {
                return new BigDecimal(s.trim()).intValue();
            } catch (NumberFormatException ex2) {
                return 0;
            }
        }
    }
}
