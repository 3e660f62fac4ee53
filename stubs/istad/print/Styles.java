// Stand-in for the maker's istad.print library.
package istad.print;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Print formats for dates and numbers. */
public class Styles {
    private static final Styles instance = new Styles();

    public static Styles getInstance() {
        return instance;
    }

    /** A date as MM/dd/yyyy; blank for null. */
    public String DFormat(Date d) {
        return d == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(d);
    }

    /** A fraction as a percent with two decimals (0.8 as 80.00%); blank for null. */
    public String P2Format(BigDecimal bd) {
        return bd == null ? "" : new DecimalFormat("#,##0.00%").format(bd);
    }
}
