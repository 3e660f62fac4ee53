package ingen.oasis.core.awi.tsview.api;

import java.awt.Color;

/**
 * One column of a grid: its name, default width and type ("Text", "Text-Centered", "Number",
 * "Date", "Boolean", "Currency", "Percentage").
 */
public abstract class ColumnDefinition {
    public abstract String getName();

    public abstract int getDefaultWidth();

    /**
     * Subclasses return one of the type names listed above.
     */
    public String getColumnType() {
        return "Text";
    }

    /** The class name of the column's dropdown source, null when it has none. */
    public String getDropdownClass() {
        return null;
    }

    public boolean getEditable() {
        return true;
    }

    /** A colour as CSS "#RRGGBB"; null stays null. */
    public String convert(Color color) {
        if (color == null) {
            return null;
        }
        // Alpha is dropped; each channel is two upper-case hex digits, e.g. red 255, green 128,
        // blue 0 gives "#FF8000".
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }
}
