// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A purchase order with its lines (in LineNumber order). Its parent (ParentType 1 a quote) is
 * ParentDBID, ParentID. Other values are set with setValue(column, value).
 */
public class CHSC_PO extends DBObject implements IAttachmentFactory {
    private UserContext context;
    final List<CHSC_POLINE> lines = new ArrayList<>();

    public CHSC_PO() {
    }

    public CHSC_PO(UserContext context) {
        this.context = context;
        setValue("DBID", context.getDBID());
    }

    public String getTableName() {
        return "CHSC_PO";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "POID", "PONumber", "Project", "CreateTerritoryID", "ParentType", "ParentDBID", "ParentID",
            "DistributorID", "DSTContactDBID", "DSTContactID", "MFGContactDBID", "MFGContactID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "POID"};
    }

    public UserContext getContext() {
        return context;
    }

    void setContext(UserContext context) {
        this.context = context;
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getPOID() {
        return getInt("POID");
    }

    public String getPONumber() {
        return getString("PONumber");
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

    public String getDSTContactDBID() {
        return getString("DSTContactDBID");
    }

    public int getDSTContactID() {
        return getInt("DSTContactID");
    }

    public String getMFGContactDBID() {
        return getString("MFGContactDBID");
    }

    public int getMFGContactID() {
        return getInt("MFGContactID");
    }

    public int getRowCount() {
        return lines.size();
    }

    public CHSC_POLINE getLine(int nIndex) {
        return lines.get(nIndex);
    }

    /** Appends a new line to the order. */
    public CHSC_POLINE newLine() {
        CHSC_POLINE line = new CHSC_POLINE();
        lines.add(line);
        return line;
    }

    void loadLines(Connection conn) throws SQLException {
        lines.clear();
        lines.addAll(select(conn, CHSC_POLINE::new, "WHERE DBID = ? AND POID = ? ORDER BY LineNumber, LineUID", getDBID(), getPOID()));
    }

    /** Saves the order (numbering a new one) and its lines in their order. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getPOID() == 0) setValue("POID", nextID(conn, "CHSC_PO", "POID", "WHERE DBID = ?", getDBID()));
        super.save(conn);
        int nNextUID = nextID(conn, "CHSC_POLINE", "LineUID", "WHERE DBID = ? AND POID = ?", getDBID(), getPOID());
        for (int i = 0; i < lines.size(); i++) {
            CHSC_POLINE line = lines.get(i);
            line.setValue("DBID", getDBID());
            line.setValue("POID", getPOID());
            if (line.getLineUID() == 0) line.setValue("LineUID", nNextUID++);
            line.setValue("LineNumber", i + 1);
            line.save(conn);
        }
    }

    public IAttachment newAttachment(UserContext context) throws Exception {
        return CHSC_PO_ATTACHMENTS.newAttachment(context, this);
    }
}
