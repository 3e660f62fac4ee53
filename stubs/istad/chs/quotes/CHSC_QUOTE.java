// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.AttachmentRow;
import istad.chs.LinedDocument;
import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * A quote with its bill-of-material lines (in LineNumber order). The quote's parent is its project bid
 * package (ParentDBID, ParentID, ParentSubID). Other values are set with setValue(column, value).
 */
public class CHSC_QUOTE extends LinedDocument<CHSC_QUOTELINE> implements IAttachmentFactory {
    public CHSC_QUOTE() {
    }

    public CHSC_QUOTE(UserContext context) {
        super(context);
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

    public int getQuoteID() {
        return getInt("QuoteID");
    }

    public String getFullQuoteNumber() {
        return getString("QuoteNumber");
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

    public int getLineIndex(CHSC_QUOTELINE line) {
        return lines.indexOf(line);
    }

    public CHSC_QUOTELINE getLineByUID(int nLineUID) {
        for (CHSC_QUOTELINE line : lines) if (line.getLineUID() == nLineUID) return line;
        return null;
    }

    protected int lineUID(CHSC_QUOTELINE line) {
        return line.getLineUID();
    }

    @Override
    protected CHSC_QUOTELINE adopt(CHSC_QUOTELINE line) {
        line.quote = this;
        return super.adopt(line);
    }

    /** Appends a new line to the bill of material. */
    public CHSC_QUOTELINE newLine() {
        return adopt(new CHSC_QUOTELINE());
    }

    void loadLines(Connection conn) throws SQLException {
        loadLines(conn, CHSC_QUOTELINE::new);
    }

    public IAttachment newAttachment(UserContext context) throws Exception {
        return AttachmentRow.newRow(context, new CHSC_QUOTE_ATTACHMENTS(), getDBID(), getQuoteID());
    }
}
