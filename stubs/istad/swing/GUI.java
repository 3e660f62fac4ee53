// Stand-in for the maker's istad.swing library.
package istad.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Window helpers. */
public class GUI {
    static Window window(Component c) {
        if (c == null) return null;
        return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    public static JFrame locateJFrame(Component c) {
        Window w = window(c);
        while (w != null && !(w instanceof JFrame)) w = w.getOwner();
        return (JFrame) w;
    }

    public static JDialog locateJDialog(Component c) {
        Window w = window(c);
        return w instanceof JDialog ? (JDialog) w : null;
    }

    /** Centres a window over the window holding the component (or the screen). */
    public static void centerWindowOnWindow(Window w, Component c) {
        w.setLocationRelativeTo(window(c));
    }

    /** Sizes a window to the usable screen area. */
    public static void maxWindowOnScreen(Window w) {
        w.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    public static void disposeof(Component c) {
        Window w = window(c);
        if (w != null) w.dispose();
    }

    public static void setWaitCursors(Component c) {
        setCursors(c, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursors(Component c) {
        setCursors(c, Cursor.getDefaultCursor());
    }

    private static void setCursors(Component c, Cursor cursor) {
        if (c == null) return;
        c.setCursor(cursor);
        Window w = window(c);
        if (w != null) w.setCursor(cursor);
    }

    /** The Escape key presses the button. */
    public static void addESCListener(JDialog dlg, JButton button) {
        dlg.getRootPane().registerKeyboardAction(e -> button.doClick(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** A right-click menu with Cut, Copy and Paste. */
    public static void addCopyPasteMenu(JTextComponent tc) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Cut") {
            public void actionPerformed(ActionEvent e) { tc.cut(); }
        }));
        menu.add(new JMenuItem(new AbstractAction("Copy") {
            public void actionPerformed(ActionEvent e) { tc.copy(); }
        }));
        menu.add(new JMenuItem(new AbstractAction("Paste") {
            public void actionPerformed(ActionEvent e) { tc.paste(); }
        }));
        tc.setComponentPopupMenu(menu);
    }
}
