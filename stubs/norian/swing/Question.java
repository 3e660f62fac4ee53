// Stand-in for the maker's norian.swing library.
package norian.swing;

import java.awt.Component;

/** Modal question; answers the text of the button pressed, or null when closed or there is no screen. */
public class Question {
    public static String question(Component cmp, String title, String text, String button, String... others) {
        String[] all = new String[others.length + 1];
        all[0] = button;
        System.arraycopy(others, 0, all, 1, others.length);
        return istad.swing.Question.question(cmp, title, text, all);
    }
}
