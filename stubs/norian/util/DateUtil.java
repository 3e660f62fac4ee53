// Stand-in for the maker's norian.util library.
package norian.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date formats and date arithmetic. */
public class DateUtil {
    static final String[] PARSE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MM/dd/yy HH:mm:ss",
        "MM/dd/yy"};

    /** Sortable text, e.g. "2024-03-05 14:07:09" (or "2024-03-05" without the time). */
    public static String getDatabaseStandard(Date date, boolean bWithTime) {
        return date == null ? "" : new SimpleDateFormat(bWithTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(date);
    }

    /** The program's date text, e.g. "03/05/2024". */
    public static String getOasisDateStandard(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(date);
    }

    /** E.g. "Mar 5, 2024". */
    public static String getHumanReadable(Date date) {
        return date == null ? "" : new SimpleDateFormat("MMM d, yyyy").format(date);
    }

    /** Reads the formats above; null for blank or unreadable text. */
    public static Date parseDate(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        for (String strFormat : PARSE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = sdf.parse(s.trim(), pos);
            if (date != null && pos.getIndex() == s.trim().length()) {
                return date;
            }
        }
        return null;
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return a == b;
        }
        return getDatabaseStandard(a, false).equals(getDatabaseStandard(b, false));
    }

    /** Whole months between the two dates, whatever their order. */
    public static int monthsBetweenDates(Date a, Date b) {
        if (a == null || b == null) {
            return 0;
        }
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        if (a.before(b)) {
            c1.setTime(a);
            c2.setTime(b);
        } else {
            c1.setTime(b);
            c2.setTime(a);
        }
        int n = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        if (c2.get(Calendar.DAY_OF_MONTH) < c1.get(Calendar.DAY_OF_MONTH)) {
            n--;
        }
        return n;
    }
}
