// Stand-in for the maker's istad.chs library: what a quote and a purchase order share.
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A document numbered by its second key column within DBID, with lines (its table name + "LINE")
 * kept in LineNumber order and identified by LineUID.
 */
public abstract class LinedDocument<L extends DBObject> extends DBObject {
    private UserContext context;
    protected final List<L> lines = new ArrayList<>();

    protected LinedDocument() {
    }

    protected LinedDocument(UserContext context) {
        this.context = context;
        setValue("DBID", context.getDBID());
    }

    /** The LineUID of a line, 0 before it has one. */
    protected abstract int lineUID(L line);

    /** Appends a line to the document. */
    protected L adopt(L line) {
        lines.add(line);
        return line;
    }

    protected void loadLines(Connection conn, Supplier<L> make) throws SQLException {
        lines.clear();
        String id = getKeyColumnNames()[1];
        for (L line : select(conn, make, "WHERE DBID = ? AND " + id + " = ? ORDER BY LineNumber, LineUID", getDBID(), getInt(id)))
            adopt(line);
    }

    public UserContext getContext() {
        return context;
    }

    public void setContext(UserContext context) {
        this.context = context;
    }

    public String getDBID() {
        return getString("DBID");
    }

    public String getProject() {
        return getString("Project");
    }

    public String getCreateTerritoryID() {
        return getString("CreateTerritoryID");
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }

    public int getRowCount() {
        return lines.size();
    }

    public L getLine(int nIndex) {
        return lines.get(nIndex);
    }

    /** Saves the document (numbering a new one) and its lines in their order. */
    @Override
    public void save(Connection conn) throws SQLException {
        String id = getKeyColumnNames()[1];
        if (getInt(id) == 0) setValue(id, nextID(conn, getTableName(), id, "WHERE DBID = ?", getDBID()));
        super.save(conn);
        int nNextUID = nextID(conn, getTableName() + "LINE", "LineUID", "WHERE DBID = ? AND " + id + " = ?", getDBID(), getInt(id));
        for (int i = 0; i < lines.size(); i++) {
            L line = lines.get(i);
            line.setValue("DBID", getDBID());
            line.setValue(id, getInt(id));
            if (lineUID(line) == 0) line.setValue("LineUID", nNextUID++);
            line.setValue("LineNumber", i + 1);
            line.save(conn);
        }
    }
}
