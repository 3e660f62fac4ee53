// Stand-in for the maker's istad.swing library.
package istad.swing;

import istad.util.Debug;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

/** Modal messages with an "OK" button; headless, the message is logged instead. */
public class Message {
    public static void msg(Component cmp, String text) {
        msg(cmp, "Message", text);
    }

    public static void msg(Component cmp, String title, String text) {
        if (GraphicsEnvironment.isHeadless()) {
            Debug.log("[" + title + "] " + text);
            return;
        }
        Question.ask(cmp, title, text, new String[] {"OK"}, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void msg(Component cmp, String title, Throwable ex) {
        Debug.log(ex);
        if (!GraphicsEnvironment.isHeadless()) {
            String text = ex == null ? "" : (ex.getMessage() != null ? ex.getMessage() : ex.toString());
            Question.ask(cmp, title, text, new String[] {"OK"}, JOptionPane.ERROR_MESSAGE);
        }
    }
}
