// Stand-in for the maker's norian.swing library.
package norian.swing;

import java.awt.Component;

/** Modal message with an "OK" button (logged when there is no screen). */
public class Message {
    public static void msg(Component cmp, String title, String text) {
        istad.swing.Message.msg(cmp, title, text);
    }
}
