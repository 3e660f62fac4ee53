// Stand-in for the maker's istad.chs library: the base of the program's windows, with the shared clip and wait cursor.
package istad.chs;

import java.awt.Cursor;

import javax.swing.JFrame;

public class Frame extends JFrame {
    private static Object clip;

    /** The identity of the window's content; setVisibleIfUnique shows one window per identity. */
    public String getFrameID() {
        return getClass().getName();
    }

    /** Shows this window, or, when a window with the same ID is already showing, brings that one up and drops this one. */
    public void setVisibleIfUnique() {
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if (f != this && f instanceof Frame && f.isDisplayable() && ((Frame) f).getFrameID().equals(getFrameID())) {
                if (f.getState() == ICONIFIED) f.setState(NORMAL);
                f.toFront();
                dispose();
                return;
            }
        }
        setVisible(true);
    }

    /** A showing window of the program to own dialogs: the focused one, else the first showing. */
    public static JFrame getAFrame() {
        JFrame first = null;
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if (f instanceof JFrame && f.isShowing()) {
                if (f.isFocused()) return (JFrame) f;
                if (first == null) first = (JFrame) f;
            }
        }
        return first;
    }

    public static void setWaitCursor() {
        setCursors(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursor() {
        setCursors(Cursor.getDefaultCursor());
    }

    private static void setCursors(Cursor c) {
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if (f.isShowing()) f.setCursor(c);
        }
    }

    /** The program's own clipboard (a copied page or page set). */
    public static void setClip(Object o) {
        clip = o;
    }

    public static Object getClip() {
        return clip;
    }
}
