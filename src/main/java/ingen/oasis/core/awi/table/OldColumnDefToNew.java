/*
 * Picks the web ColumnDefinition for a desktop column's class by running its checks in a fixed
 * order: date, boolean, decimal, integer, then text. Each check matches either known value classes
 * or a prefix of the class's simple name, which covers editor classes such as one named
 * "CheckBox...". The first check that matches decides, and a single shared instance serves all
 * callers.
 */
package ingen.oasis.core.awi.table;

import java.math.BigDecimal;
import java.util.Date;

import norian.iui.table2.ColumnDefinition;

/**
 * Maps the class of a desktop table column (a value class or a cell-editor class) to a web column type.
 */
public class OldColumnDefToNew {
    private static final OldColumnDefToNew instance = new OldColumnDefToNew();

    public static OldColumnDefToNew getInstance() {
        return instance;
    }

    public ColumnDefinition getNewColumnDef(Class<?> c) {
        if (c == null) {
            // A column with no class is treated as text.
            return ColumnDefinition.TEXT;
        }
        String strName = c.getSimpleName();
        // Any Date subclass matches as well, e.g. java.sql.Timestamp gives DATE.
        if (Date.class.isAssignableFrom(c) || strName.startsWith("Date")) {
            return ColumnDefinition.DATE;
        }
        if (Boolean.class == c || c == boolean.class || strName.startsWith("Boolean") || strName.startsWith("Check")) {
            return ColumnDefinition.BOOLEAN;
        }
        // This check must come before the Number check, because BigDecimal, Double and Float are
        // Numbers and would otherwise come out as INTEGER.
        if (BigDecimal.class == c || Double.class == c || Float.class == c || strName.startsWith("Decimal")
                || strName.startsWith("Currency")) {
            return ColumnDefinition.DECIMAL;
        }
        if (Number.class.isAssignableFrom(c) || c == int.class || c == long.class || strName.startsWith("Number")) {
            // Other Number subclasses also land here, e.g. Integer, Long or BigInteger.
            return ColumnDefinition.INTEGER;
        }
        return ColumnDefinition.TEXT;
    }
}
