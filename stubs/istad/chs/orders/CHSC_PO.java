// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.AttachmentRow;
import istad.chs.LinedDocument;
import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A purchase order with its lines (in LineNumber order). Its parent (ParentType 1 a quote) is
 * ParentDBID, ParentID. Other values are set with setValue(column, value).
 */
public class CHSC_PO extends LinedDocument<CHSC_POLINE> implements IAttachmentFactory {
    public CHSC_PO() {
    }

    public CHSC_PO(UserContext context) {
        super(context);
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

    public int getPOID() {
        return getInt("POID");
    }

    public String getPONumber() {
        return getString("PONumber");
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

    protected int lineUID(CHSC_POLINE line) {
        return line.getLineUID();
    }

    /** Appends a new line to the order. */
    public CHSC_POLINE newLine() {
        return adopt(new CHSC_POLINE());
    }

    void loadLines(Connection conn) throws SQLException {
        loadLines(conn, CHSC_POLINE::new);
    }

    public IAttachment newAttachment(UserContext context) throws Exception {
        return AttachmentRow.newRow(context, new CHSC_PO_ATTACHMENTS(), getDBID(), getPOID());
    }
}
