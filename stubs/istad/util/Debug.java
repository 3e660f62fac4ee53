// Stand-in for the maker's istad.util library.
package istad.util;

import java.time.LocalDateTime;

/** Log lines and stack traces to standard error. */
public class Debug {
    public static synchronized void log(String str) {
        System.err.println(LocalDateTime.now() + " " + str);
    }

    public static synchronized void log(Throwable ex) {
        log(String.valueOf(ex));
        if (ex != null) ex.printStackTrace();
    }
}
