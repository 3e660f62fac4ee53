// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A quote with its bill-of-material lines (in LineNumber order). The quote's parent is its project bid
 * package (ParentDBID, ParentID, ParentSubID). Other values are set with setValue(column, value).
 */
public class CHSC_QUOTE extends DBObject implements IAttachmentFactory {
    private UserContext context;
    final List<CHSC_QUOTELINE> lines = new ArrayList<>();

    public CHSC_QUOTE() {
    }

    public CHSC_QUOTE(UserContext context) {
        this.context = context;
        setValue("DBID", context.getDBID());
    }

    public String getTableName() {
        return "CHSC_QUOTE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "QuoteNumber", "Project", "Location", "LocationState", "CreateTerritoryID",
            "BidDate", "RADate", "QuoterUserID", "Status", "DistributorID", "ATTContactDBID", "ATTContactID", "ParentDBID",
            "ParentID", "ParentSubID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID"};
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

    public int getQuoteID() {
        return getInt("QuoteID");
    }

    public String getFullQuoteNumber() {
        return getString("QuoteNumber");
    }

    public String getProject() {
        return getString("Project");
    }

    /** The job name trimmed, runs of blanks made one; for a file name also without \ / : * ? " < > |. */
    public String getCleanJobName(boolean bFileName) {
        String s = getProject() == null ? "" : getProject().trim().replaceAll("\\s+", " ");
        return bFileName ? s.replaceAll("[\\\\/:*?\"<>|]", "_") : s;
    }

    public String getLocation() {
        return getString("Location");
    }

    public String getLocationState() {
        return getString("LocationState");
    }

    public String getCreateTerritoryID() {
        return getString("CreateTerritoryID");
    }

    public Date getBidDate() {
        return getDate("BidDate");
    }

    public Date getRADate() {
        return getDate("RADate");
    }

    public String getQuoterUserID() {
        return getString("QuoterUserID");
    }

    public int getStatus() {
        return getInt("Status");
    }

    public void setStatus(int nStatus) {
        setValue("Status", nStatus);
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }

    public String getATTContactDBID() {
        return getString("ATTContactDBID");
    }

    public int getATTContactID() {
        return getInt("ATTContactID");
    }

    public String getParentDBID() {
        return getString("ParentDBID");
    }

    public int getParentID() {
        return getInt("ParentID");
    }

    public int getParentSubID() {
        return getInt("ParentSubID");
    }

    public int getRowCount() {
        return lines.size();
    }

    public CHSC_QUOTELINE getLine(int nIndex) {
        return lines.get(nIndex);
    }

    public int getLineIndex(CHSC_QUOTELINE line) {
        return lines.indexOf(line);
    }

    public CHSC_QUOTELINE getLineByUID(int nLineUID) {
        for (CHSC_QUOTELINE line : lines) if (line.getLineUID() == nLineUID) return line;
        return null;
    }

    /** Appends a new line to the bill of material. */
    public CHSC_QUOTELINE newLine() {
        CHSC_QUOTELINE line = new CHSC_QUOTELINE();
        line.quote = this;
        lines.add(line);
        return line;
    }

    void loadLines(Connection conn) throws SQLException {
        lines.clear();
        for (CHSC_QUOTELINE line : select(conn, CHSC_QUOTELINE::new, "WHERE DBID = ? AND QuoteID = ? ORDER BY LineNumber, LineUID",
                getDBID(), getQuoteID())) {
            line.quote = this;
            lines.add(line);
        }
    }

    /** Saves the quote (numbering a new one) and its lines in their order. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getQuoteID() == 0) setValue("QuoteID", nextID(conn, "CHSC_QUOTE", "QuoteID", "WHERE DBID = ?", getDBID()));
        super.save(conn);
        int nNextUID = nextID(conn, "CHSC_QUOTELINE", "LineUID", "WHERE DBID = ? AND QuoteID = ?", getDBID(), getQuoteID());
        for (int i = 0; i < lines.size(); i++) {
            CHSC_QUOTELINE line = lines.get(i);
            line.setValue("DBID", getDBID());
            line.setValue("QuoteID", getQuoteID());
            if (line.getLineUID() == 0) line.setValue("LineUID", nNextUID++);
            line.setValue("LineNumber", i + 1);
            line.save(conn);
        }
    }

    public IAttachment newAttachment(UserContext context) throws Exception {
        return CHSC_QUOTE_ATTACHMENTS.newAttachment(context, this);
    }
}
