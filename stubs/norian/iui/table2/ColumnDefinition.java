// Stand-in for the maker's norian.iui.table2 library.
package norian.iui.table2;

/** The data type of a table column, as the web client formats it. */
public class ColumnDefinition {
    public static final ColumnDefinition TEXT = new ColumnDefinition("Text");
    public static final ColumnDefinition INTEGER = new ColumnDefinition("Integer");
    public static final ColumnDefinition DECIMAL = new ColumnDefinition("Decimal");
    public static final ColumnDefinition DATE = new ColumnDefinition("Date");
    public static final ColumnDefinition BOOLEAN = new ColumnDefinition("Boolean");

    final String strName;

    public ColumnDefinition(String strName) {
        this.strName = strName;
    }

    public String getName() {
        return strName;
    }

    @Override
    public String toString() {
        return strName;
    }
}
