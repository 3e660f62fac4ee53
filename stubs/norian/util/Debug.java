// Stand-in for the maker's norian.util library.
package norian.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;

/** Log of messages and exceptions on the standard error stream. */
public class Debug {
    private static final Debug instance = new Debug();

    public static Debug getInstance() {
        return instance;
    }

    public void log(String strMessage) {
        System.err.println(LocalDateTime.now() + " [" + Thread.currentThread().getName() + "] " + strMessage);
    }

    public void log(Throwable t) {
        log(getStackTrace(t));
    }

    public String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
