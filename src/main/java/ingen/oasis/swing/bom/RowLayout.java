/*
 * Keeps every column in display order, hidden ones included. getColumns filters this list to the
 * visible columns, and getPreferences and setPreferences turn it into a string and back.
 * setColumns and the three line setters fire "rebind" to a copy of the listener list.
 * setPreferences replaces the columns and flags but fires nothing.
 */
package ingen.oasis.swing.bom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The columns of the bill-of-material rows, in order, and which of the note, description and
 * internal-note lines show. Preferences are kept as "QTY:60:Y,Type:60:N,...;note=Y;description=N;inote=N".
 * A change made by the user (columns or lines shown) fires "rebind" to the listeners.
 */
public class RowLayout {
    Vector<RowLayoutColumn> columns = new Vector<>();
    boolean bShowNote;
    boolean bShowDescription;
    boolean bShowINote;
    final ArrayList<ActionListener> listeners = new ArrayList<>();

    public void add(String strName, int nWidth, boolean bVisible) {
        columns.add(new RowLayoutColumn(strName, nWidth, bVisible));
    }

    public Iterable<RowLayoutColumn> getAvailableColumns() {
        // A copy, so callers cannot reorder or resize the layout's list.
        return new ArrayList<>(columns);
    }

    /** The columns that show, in order. */
    public Vector<RowLayoutColumn> getColumns() {
        Vector<RowLayoutColumn> v = new Vector<>();
        // Hidden columns keep their place in the list and in the preferences.
        for (RowLayoutColumn c : columns) if (c.getVisible()) v.add(c);
        return v;
    }

    public RowLayoutColumn getColumn(String strName) {
        for (RowLayoutColumn c : columns) if (c.getName().equals(strName)) return c;
        return null;
    }

    public void setColumns(Vector<RowLayoutColumn> v) {
        // Only the vector is copied. The column objects are shared, so later setWidth or setVisble
        // calls on them change this layout.
        columns = new Vector<>(v);
        fire("rebind");
    }

    public boolean getShowNote() {
        return bShowNote;
    }

    public void setShowNote(boolean b) {
        bShowNote = b;
        fire("rebind");
    }

    public boolean getShowDescription() {
        return bShowDescription;
    }

    public void setShowDescription(boolean b) {
        bShowDescription = b;
        fire("rebind");
    }

    public boolean getShowINote() {
        return bShowINote;
    }

    public void setShowINote(boolean b) {
        bShowINote = b;
        fire("rebind");
    }

    public String getPreferences() {
        StringBuilder sb = new StringBuilder();
        for (RowLayoutColumn c : columns) {
            // The stored width is written, not the scaled getWidth. Columns QTY 60 shown and Type
            // 60 hidden with only the note on give
            // "QTY:60:Y,Type:60:N;note=Y;description=N;inote=N".
            sb.append(sb.length() == 0 ? "" : ",").append(c.getName()).append(':').append(c.nWidth).append(':')
                    .append(c.getVisible() ? 'Y' : 'N');
        }
        return sb + ";note=" + (bShowNote ? "Y" : "N") + ";description=" + (bShowDescription ? "Y" : "N")
                + ";inote=" + (bShowINote ? "Y" : "N");
    }

    /** Applies saved preferences; unknown columns are ignored and unnamed ones keep their place at the end. */
    public void setPreferences(String str) {
        // Example: with columns QTY and Type, "Type:80:N" gives [Type, width 80, hidden] followed
        // by QTY unchanged. An empty string keeps the order and all flags.
        String[] astr = str.split(";");
        Vector<RowLayoutColumn> v = new Vector<>();
        for (String strCol : astr[0].split(",")) {
            String[] a = strCol.trim().split(":");
            RowLayoutColumn c = getColumn(a[0]);
            // Unknown names and repeats of a name already placed are skipped.
            if (c == null || v.contains(c)) continue;
            // A non-numeric width throws NumberFormatException before the columns are replaced,
            // but widths already set for earlier entries stay set.
            if (a.length > 1) c.setWidth(Integer.parseInt(a[1].trim()));
            if (a.length > 2) c.setVisble(a[2].trim().equals("Y"));
            v.add(c);
        }
        for (RowLayoutColumn c : columns) if (!v.contains(c)) v.add(c);
        columns = v;
        // A flag that is missing keeps its value. A flag given with anything but Y is cleared.
        for (int n = 1; n < astr.length; n++) {
            String[] a = astr[n].split("=");
            boolean b = a.length > 1 && a[1].trim().equals("Y");
            if (a[0].trim().equals("note")) bShowNote = b;
            else if (a[0].trim().equals("description")) bShowDescription = b;
            else if (a[0].trim().equals("inote")) bShowINote = b;
        }
    }

    public void addActionListener(ActionListener al) {
        listeners.add(al);
    }

    void fire(String strCommand) {
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strCommand);
        // Iterating over a copy lets a listener add listeners while the event is being sent.
        for (ActionListener al : new ArrayList<>(listeners)) al.actionPerformed(ae);
    }
}
