// Stand-in for the maker's istad.math library.
package istad.math;

import java.math.BigDecimal;

public class Constants {
    public static final BigDecimal bd100 = new BigDecimal(100);
}
