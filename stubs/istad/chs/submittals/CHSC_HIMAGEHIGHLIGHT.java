// Stand-in for the maker's istad.chs.submittals library: one highlight of a highlighted catalog page.
package istad.chs.submittals;

/**
 * A highlight of a CHSC_HIMAGE. Segment and PartSegment tag the highlights that code a part number
 * (segment 1, 2, ... matched in turn against the part's pattern); the debug text is kept in memory.
 */
public class CHSC_HIMAGEHIGHLIGHT extends CHSC_HIGHLIGHT {
    static final String[] KEYS = {"DBID", "HImageID", "HighlightSequence"};
    static final String[] OWNER = {"DBID", "HImageID"};

    String strDebugText;

    public String getTableName() {
        return "CHSC_HIMAGEHIGHLIGHT";
    }

    public String[] getSelectListColumnNames() {
        return concat(KEYS, concat(STYLE, "Segment", "PartSegment"));
    }

    protected String[] getKeyColumnNames() {
        return KEYS;
    }

    public int getHImageID() {
        return getInt("HImageID");
    }

    public int getSegment() {
        return getInt("Segment");
    }

    public String getPartSegment() {
        return getString("PartSegment");
    }

    public String getDebugText() {
        return strDebugText;
    }

    public void setDebugText(String s) {
        strDebugText = s;
    }
}
