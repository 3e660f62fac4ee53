// Stand-in for the maker's istad.math library.
package istad.math;

import java.math.BigDecimal;

public class BDMath {
    /** Lenient parse: grouping commas, currency and percent signs are ignored; blank or bad text is zero. */
    public static BigDecimal convert(String s) {
        if (s == null) return BigDecimal.ZERO;
        try {
            String t = s.replaceAll("[,$%\\s]", "");
            return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
        } catch (NumberFormatException ex) {
            return BigDecimal.ZERO;
        }
    }

    /** Null counts as zero. */
    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        if (a == null || b == null) return BigDecimal.ZERO;
        return a.multiply(b);
    }
}
