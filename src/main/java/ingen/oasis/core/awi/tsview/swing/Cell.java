package ingen.oasis.core.awi.tsview.swing;

/** One cell of the grid: its text and its signature "<row ID>_<column>" (e.g. "P12_Quantity"). */
public class Cell {
    final String strUniqueID;
    final String strText;
    final int nRow;
    final int nColumn;

    Cell(String strUniqueID, String strText, int nRow, int nColumn) {
        this.strUniqueID = strUniqueID;
        this.strText = strText;
        this.nRow = nRow;
        this.nColumn = nColumn;
    }

    public String getText() {
        return strText;
    }

    public String getUniqueID() {
        return strUniqueID;
    }

    /**
     * Returns the text alone, so a list or renderer that shows the cell prints what the user sees,
     * not the signature.
     */
    public String toString() {
        return strText;
    }
}
