// Stand-in for the maker's istad.swing library.
package istad.swing;

import istad.util.Debug;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Modal questions whose buttons carry the caller's texts. Headless, nothing is shown and the answer is no/cancel. */
public class Question {
    public static final int YES = 2, NO = 4, CANCEL = 8;

    /** Buttons from a mask of YES|NO|CANCEL; answers the bit pressed; closed or headless: CANCEL if offered, else NO. */
    public static int question(Component cmp, String title, String text, int mask) {
        int[] bits = {YES, NO, CANCEL};
        String[] names = {"Yes", "No", "Cancel"};
        java.util.ArrayList<String> labels = new java.util.ArrayList<>();
        java.util.ArrayList<Integer> values = new java.util.ArrayList<>();
        for (int i = 0; i < bits.length; i++) {
            if ((mask & bits[i]) != 0) {
                labels.add(names[i]);
                values.add(bits[i]);
            }
        }
        int n = labels.isEmpty() ? -1 : ask(cmp, title, text, labels.toArray(new String[0]), JOptionPane.QUESTION_MESSAGE);
        return n < 0 ? ((mask & CANCEL) != 0 ? CANCEL : NO) : values.get(n);
    }

    /** Answers the text of the button pressed, or null when the dialog is closed or there is no screen. */
    public static String question(Component cmp, String title, String text, String... buttons) {
        int n = ask(cmp, title, text, buttons, JOptionPane.QUESTION_MESSAGE);
        return n < 0 ? null : buttons[n];
    }

    /** Shows a modal option dialog (on the event thread); answers the index of the button pressed, -1 if none. */
    public static int ask(Component cmp, String title, String text, String[] buttons, int type) {
        if (GraphicsEnvironment.isHeadless()) {
            Debug.log("[" + title + "] " + text + " -> (no screen) no answer");
            return -1;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            int[] rc = {-1};
            try {
                SwingUtilities.invokeAndWait(() -> rc[0] = ask(cmp, title, text, buttons, type));
            } catch (Exception ex) {
                Debug.log(ex);
            }
            return rc[0];
        }
        JOptionPane pane = new JOptionPane(body(text), type, JOptionPane.DEFAULT_OPTION, null, buttons,
                buttons.length > 0 ? buttons[0] : null);
        JDialog dlg = pane.createDialog(cmp, title);
        dlg.setVisible(true);
        dlg.dispose();
        Object v = pane.getValue();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].equals(v)) return i;
        }
        return -1;
    }

    /** Long text goes into a wrapping, read-only text area. */
    static Object body(String text) {
        if (text == null) return "";
        if (text.length() < 100 && text.split("\n").length < 8) return text;
        JTextArea ta = new JTextArea(text);
        ta.setColumns(50);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        ta.setOpaque(false);
        if (text.length() < 1500) return ta;
        ta.setRows(20);
        return new JScrollPane(ta);
    }
}
