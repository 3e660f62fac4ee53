// Stand-in for the maker's istad.chs.submittals library: a submittal with its pages.
package istad.chs.submittals;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A submittal (DBID, SubmittalID): the project header, the transmittal flags and its pages (read on
 * first use, saved and deleted with it). Parent: 1 quote, 2 purchase order, 3 submittal. LockedBy
 * names the user who has it open in the editor.
 */
public class CHSC_SUBMITTAL extends TrackedRow implements IAttachmentFactory {
    static final List<String> NOT_COPIED = Arrays.asList("DBID", "SUBMITTALID", "CREATEDATE", "CREATEUSER", "CREATETERRITORYID",
        "UPDATEDATE", "UPDATEUSER", "SUBMITTEDBY", "SUBMITEDON", "INTIALITEMCOUNT", "INTIALITEMMATCH", "LOCKEDBY",
        // the specifiers are chosen again by the callers of the copy
        "SPECIFIER1ROLE", "SPECIFIER1DISTRIBUTORID", "SPECIFIER1CONTACTDBID", "SPECIFIER1CONTACTID",
        "SPECIFIER2ROLE", "SPECIFIER2DISTRIBUTORID", "SPECIFIER2CONTACTDBID", "SPECIFIER2CONTACTID");
    static final Comparator<CHSC_PAGE> ORDER = Comparator.comparingInt(CHSC_PAGE::getSetNumber).thenComparingInt(CHSC_PAGE::getPageNumber);
    /** The last number handed out here, so two new submittals never get the same one. */
    static int nLastID;

    UserContext context;
    // the page list is read and changed by the editor and by the catalog scan's threads at once
    List<CHSC_PAGE> pages;
    final List<CHSC_PAGE> removed = new ArrayList<>();
    int nNextLineUID;

    public CHSC_SUBMITTAL() {
    }

    /** A new submittal of the user, numbered now. */
    public CHSC_SUBMITTAL(UserContext context) throws SQLException {
        this.context = context;
        setValue("DBID", context.getDBID());
        synchronized (CHSC_SUBMITTAL.class) {
            nLastID = Math.max(nLastID + 1, nextID(context.getAnyConnection(), "CHSC_SUBMITTAL", "SubmittalID", "WHERE DBID = ?", getDBID()));
            setValue("SubmittalID", nLastID);
        }
        setValue("CreateDate", context.getDBTime());
        setValue("CreateUser", context.getUserID());
        setValue("CreateTerritoryID", context.getAssignedTerritoryID());
        for (String c : new String[] {"ParentType", "ParentID", "IntialItemCount", "IntialItemMatch", "CustomerContactID",
            "Specifier1ContactID", "Specifier2ContactID"}) setValue(c, 0);
        setFrontAndBack(false);
        pages = new ArrayList<>();
    }

    /** A new submittal with the header (project, parent, customer, specifiers, transmittal) of another; no pages. */
    public CHSC_SUBMITTAL(UserContext context, CHSC_SUBMITTAL source) throws SQLException {
        this(context);
        for (String c : getSelectListColumnNames())
            if (!NOT_COPIED.contains(c.toUpperCase())) setValue(c, source.getValue(c));
    }

    public String getTableName() {
        return "CHSC_SUBMITTAL";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "SubmittalID", "Project", "Location", "LocationState", "Notes", "Remarks", "SubmittalFooter", "FrontAndBack", "CreateTerritoryID", "CreateDate", "CreateUser", "UpdateDate", "UpdateUser", "SubmittedBy", "SubmitedOn", "BidDate", "IntialItemCount", "IntialItemMatch", "DataVersion", "ParentType", "ParentDBID", "ParentID", "CustomerDistributorID", "CustomerContactDBID", "CustomerContactID", "Specifier1Role", "Specifier1DistributorID", "Specifier1ContactDBID", "Specifier1ContactID", "Specifier2Role", "Specifier2DistributorID", "Specifier2ContactDBID", "Specifier2ContactID", "AttachedDrawings", "AttachedPrints", "AttachedPlans", "AttachedSpecifications", "AttachedInformation", "AttachedSubmittals", "AttachedOther", "ForPriorApproval", "ForApproval", "ForApprovalAsSubmitted", "ForApprovalAsNoted", "ForResubmittalForApproval", "ForCorrections", "ForYourUse", "ForReviewAndComment", "ForRecord", "ForBidsDueOn", "ForOther", "LockedBy"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "SubmittalID"};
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

    public int getSubmittalID() {
        return getInt("SubmittalID");
    }

    public boolean isFrontAndBack() {
        return "Y".equals(getString("FrontAndBack"));
    }

    public void setFrontAndBack(boolean b) {
        setValue("FrontAndBack", b ? "Y" : "N");
    }

    /** Marks the pages as laid out by the 4.0 editor (rows end in blank rows). */
    public void setDataVersion40() {
        setValue("DataVersion", 40);
    }

    /** New, or changed since read or saved (header or pages). */
    public boolean isDirty() {
        if (isNew() || bDirty || !removed.isEmpty()) return true;
        if (pages != null) for (CHSC_PAGE pg : pages) if (pg.isDirty()) return true;
        return false;
    }

    public boolean isLocked() {
        return !CHSC_PAGE.blank(getLockedBy());
    }

    public String getLockedBy() {
        return getString("LockedBy");
    }

    /** Takes (or releases) the edit lock for the context's user, stored and committed at once. */
    public void setLock(UserContext ctx, boolean bLock) throws SQLException {
        String strUser = bLock ? ctx.getUserID() : null;
        boolean b = bDirty;
        setValue("LockedBy", strUser);
        bDirty = b;
        if (!isNew()) {
            execute(ctx.getAnyConnection(), "UPDATE CHSC_SUBMITTAL SET LockedBy = ? WHERE DBID = ? AND SubmittalID = ?", strUser,
                getDBID(), getSubmittalID());
            ctx.commit();
        }
    }

    synchronized List<CHSC_PAGE> pages() throws SQLException {
        if (pages == null) {
            pages = select(context.getAnyConnection(), CHSC_PAGE::new, "WHERE DBID = ? AND SubmittalID = ? ORDER BY SetNumber, PageNumber",
                getDBID(), getSubmittalID());
            for (CHSC_PAGE pg : pages) pg.submittal = this;
        }
        return pages;
    }

    /** The pages in set and page order, as a list of their own. */
    public synchronized List<CHSC_PAGE> getPageListCopy() throws SQLException {
        List<CHSC_PAGE> list = new ArrayList<>(pages());
        list.sort(ORDER);
        return list;
    }

    /** The first page of every set: one per bill-of-material line. */
    public synchronized List<CHSC_PAGE> getBOMList() throws SQLException {
        List<CHSC_PAGE> list = new ArrayList<>();
        for (CHSC_PAGE pg : getPageListCopy())
            if (list.isEmpty() || list.get(list.size() - 1).getSetNumber() != pg.getSetNumber()) list.add(pg);
        return list;
    }

    /** The pages of one set in page order. */
    public synchronized List<CHSC_PAGE> getSetPages(int nSetNumber) throws SQLException {
        List<CHSC_PAGE> list = new ArrayList<>();
        for (CHSC_PAGE pg : getPageListCopy()) if (pg.getSetNumber() == nSetNumber) list.add(pg);
        return list;
    }

    public synchronized CHSC_PAGE getPage(int nSetNumber, int nPageNumber) throws SQLException {
        for (CHSC_PAGE pg : pages()) if (pg.getSetNumber() == nSetNumber && pg.getPageNumber() == nPageNumber) return pg;
        return null;
    }

    public synchronized int getMaxSet() throws SQLException {
        int n = 0;
        for (CHSC_PAGE pg : pages()) n = Math.max(n, pg.getSetNumber());
        return n;
    }

    public synchronized int getMaxPage() throws SQLException {
        int n = 0;
        for (CHSC_PAGE pg : pages()) n = Math.max(n, pg.getPageNumber());
        return n;
    }

    /** The next line number of a page of this submittal. */
    synchronized int nextLineUID() throws SQLException {
        if (nNextLineUID == 0) {
            nNextLineUID = isNew() ? 1 : nextID(context.getAnyConnection(), "CHSC_PAGE", "LineUID", "WHERE DBID = ? AND SubmittalID = ?",
                getDBID(), getSubmittalID());
            for (CHSC_PAGE pg : pages()) nNextLineUID = Math.max(nNextLineUID, pg.getLineUID() + 1);
        }
        return nNextLineUID++;
    }

    /** A new page added to the submittal. */
    public synchronized CHSC_PAGE newPage(int nSetNumber, int nPageNumber) throws SQLException {
        CHSC_PAGE pg = new CHSC_PAGE(this, nSetNumber, nPageNumber);
        add(pg);
        return pg;
    }

    public synchronized void add(CHSC_PAGE pg) throws SQLException {
        pg.submittal = this;
        pages().add(pg);
        removed.remove(pg);
        if (nNextLineUID > 0 && pg.getLineUID() >= nNextLineUID) nNextLineUID = pg.getLineUID() + 1;
    }

    /** Takes a page out; a stored one is deleted when the submittal is saved. */
    public synchronized void remove(CHSC_PAGE pg) throws SQLException {
        if (pages().remove(pg) && !pg.isNew()) removed.add(pg);
    }

    /**
     * Writes the header when anything changed, deletes the removed pages (a new page with the line of
     * a removed one takes over its row and highlights), then writes the pages.
     */
    @Override
    public synchronized void save(Connection conn) throws SQLException {
        if (isDirty()) {
            setValue("UpdateDate", getDBTime(conn));
            if (context != null) setValue("UpdateUser", context.getUserID());
            super.save(conn);
        }
        bDirty = false;
        if (pages == null) return;
        for (CHSC_PAGE pg : removed) {
            CHSC_PAGE same = null;
            for (CHSC_PAGE p : pages) if (p.getLineUID() == pg.getLineUID()) same = p;
            if (same == null) pg.delete(conn);
            else if (same.isNew()) same.takeOverRow();
        }
        removed.clear();
        for (CHSC_PAGE pg : pages) pg.save(conn);
    }

    /** Deletes the submittal with its pages, their highlights and its attachments. */
    @Override
    public void delete(Connection conn) throws SQLException {
        for (String t : new String[] {"CHSC_HIGHLIGHT", "CHSC_PAGE", "CHSC_SUBMITTAL_ATTACHMENTS"})
            execute(conn, "DELETE FROM " + t + " WHERE DBID = ? AND SubmittalID = ?", getDBID(), getSubmittalID());
        super.delete(conn);
    }

    public IAttachment newAttachment(UserContext context) throws Exception {
        return new CHSC_SUBMITTAL_ATTACHMENTS(context, this);
    }

    public String getProject() {
        return getString("Project");
    }

    public void setProject(String s) {
        setValue("Project", s);
    }

    public String getLocation() {
        return getString("Location");
    }

    public void setLocation(String s) {
        setValue("Location", s);
    }

    public String getLocationState() {
        return getString("LocationState");
    }

    public void setLocationState(String s) {
        setValue("LocationState", s);
    }

    public String getNotes() {
        return getString("Notes");
    }

    public void setNotes(String s) {
        setValue("Notes", s);
    }

    public void setRemarks(String s) {
        setValue("Remarks", s);
    }

    public void setSubmittalFooter(String s) {
        setValue("SubmittalFooter", s);
    }

    public String getCreateTerritoryID() {
        return getString("CreateTerritoryID");
    }

    public void setCreateTerritoryID(String s) {
        setValue("CreateTerritoryID", s);
    }

    public String getSubmittedBy() {
        return getString("SubmittedBy");
    }

    public void setSubmittedBy(String s) {
        setValue("SubmittedBy", s);
    }

    public String getParentDBID() {
        return getString("ParentDBID");
    }

    public void setParentDBID(String s) {
        setValue("ParentDBID", s);
    }

    public String getCustomerDistributorID() {
        return getString("CustomerDistributorID");
    }

    public String getCustomerContactDBID() {
        return getString("CustomerContactDBID");
    }

    public String getSpecifier1Role() {
        return getString("Specifier1Role");
    }

    public void setSpecifier1Role(String s) {
        setValue("Specifier1Role", s);
    }

    public String getSpecifier1DistributorID() {
        return getString("Specifier1DistributorID");
    }

    public void setSpecifier1DistributorID(String s) {
        setValue("Specifier1DistributorID", s);
    }

    public String getSpecifier1ContactDBID() {
        return getString("Specifier1ContactDBID");
    }

    public void setSpecifier1ContactDBID(String s) {
        setValue("Specifier1ContactDBID", s);
    }

    public String getSpecifier2Role() {
        return getString("Specifier2Role");
    }

    public void setSpecifier2Role(String s) {
        setValue("Specifier2Role", s);
    }

    public String getSpecifier2DistributorID() {
        return getString("Specifier2DistributorID");
    }

    public void setSpecifier2DistributorID(String s) {
        setValue("Specifier2DistributorID", s);
    }

    public String getSpecifier2ContactDBID() {
        return getString("Specifier2ContactDBID");
    }

    public void setSpecifier2ContactDBID(String s) {
        setValue("Specifier2ContactDBID", s);
    }

    public String getAttachedOther() {
        return getString("AttachedOther");
    }

    public void setAttachedOther(String s) {
        setValue("AttachedOther", s);
    }

    public String getForOther() {
        return getString("ForOther");
    }

    public void setForOther(String s) {
        setValue("ForOther", s);
    }

    public int getParentType() {
        return getInt("ParentType");
    }

    public void setParentType(int n) {
        setValue("ParentType", n);
    }

    public int getParentID() {
        return getInt("ParentID");
    }

    public void setParentID(int n) {
        setValue("ParentID", n);
    }

    public int getCustomerContactID() {
        return getInt("CustomerContactID");
    }

    public int getSpecifier1ContactID() {
        return getInt("Specifier1ContactID");
    }

    public void setSpecifier1ContactID(int n) {
        setValue("Specifier1ContactID", n);
    }

    public int getSpecifier2ContactID() {
        return getInt("Specifier2ContactID");
    }

    public void setSpecifier2ContactID(int n) {
        setValue("Specifier2ContactID", n);
    }

    public int getIntialItemCount() {
        return getInt("IntialItemCount");
    }

    public void setIntialItemCount(int n) {
        setValue("IntialItemCount", n);
    }

    public void setIntialItemMatch(int n) {
        setValue("IntialItemMatch", n);
    }

    public Date getBidDate() {
        return getDate("BidDate");
    }

    public void setBidDate(Date d) {
        setValue("BidDate", d);
    }

    public Date getSubmitedOn() {
        return getDate("SubmitedOn");
    }

    public void setSubmitedOn(Date d) {
        setValue("SubmitedOn", d);
    }

    // Transmittal flags: Y or N.

    public String getAttachedDrawings() {
        return getString("AttachedDrawings");
    }

    public boolean isAttachedDrawings() {
        return "Y".equals(getAttachedDrawings());
    }

    public void setAttachedDrawings(boolean b) {
        setValue("AttachedDrawings", b ? "Y" : "N");
    }

    public String getAttachedPrints() {
        return getString("AttachedPrints");
    }

    public boolean isAttachedPrints() {
        return "Y".equals(getAttachedPrints());
    }

    public void setAttachedPrints(boolean b) {
        setValue("AttachedPrints", b ? "Y" : "N");
    }

    public String getAttachedPlans() {
        return getString("AttachedPlans");
    }

    public boolean isAttachedPlans() {
        return "Y".equals(getAttachedPlans());
    }

    public void setAttachedPlans(boolean b) {
        setValue("AttachedPlans", b ? "Y" : "N");
    }

    public String getAttachedSpecifications() {
        return getString("AttachedSpecifications");
    }

    public boolean isAttachedSpecifications() {
        return "Y".equals(getAttachedSpecifications());
    }

    public void setAttachedSpecifications(boolean b) {
        setValue("AttachedSpecifications", b ? "Y" : "N");
    }

    public String getAttachedInformation() {
        return getString("AttachedInformation");
    }

    public boolean isAttachedInformation() {
        return "Y".equals(getAttachedInformation());
    }

    public void setAttachedInformation(boolean b) {
        setValue("AttachedInformation", b ? "Y" : "N");
    }

    public String getAttachedSubmittals() {
        return getString("AttachedSubmittals");
    }

    public boolean isAttachedSubmittals() {
        return "Y".equals(getAttachedSubmittals());
    }

    public void setAttachedSubmittals(boolean b) {
        setValue("AttachedSubmittals", b ? "Y" : "N");
    }

    public String getForPriorApproval() {
        return getString("ForPriorApproval");
    }

    public boolean isForPriorApproval() {
        return "Y".equals(getForPriorApproval());
    }

    public void setForPriorApproval(boolean b) {
        setValue("ForPriorApproval", b ? "Y" : "N");
    }

    public String getForApproval() {
        return getString("ForApproval");
    }

    public boolean isForApproval() {
        return "Y".equals(getForApproval());
    }

    public void setForApproval(boolean b) {
        setValue("ForApproval", b ? "Y" : "N");
    }

    public String getForApprovalAsSubmitted() {
        return getString("ForApprovalAsSubmitted");
    }

    public boolean isForApprovalAsSubmitted() {
        return "Y".equals(getForApprovalAsSubmitted());
    }

    public void setForApprovalAsSubmitted(boolean b) {
        setValue("ForApprovalAsSubmitted", b ? "Y" : "N");
    }

    public String getForApprovalAsNoted() {
        return getString("ForApprovalAsNoted");
    }

    public boolean isForApprovalAsNoted() {
        return "Y".equals(getForApprovalAsNoted());
    }

    public void setForApprovalAsNoted(boolean b) {
        setValue("ForApprovalAsNoted", b ? "Y" : "N");
    }

    public String getForResubmittalForApproval() {
        return getString("ForResubmittalForApproval");
    }

    public boolean isForResubmittalForApproval() {
        return "Y".equals(getForResubmittalForApproval());
    }

    public void setForResubmittalForApproval(boolean b) {
        setValue("ForResubmittalForApproval", b ? "Y" : "N");
    }

    public String getForCorrections() {
        return getString("ForCorrections");
    }

    public boolean isForCorrections() {
        return "Y".equals(getForCorrections());
    }

    public void setForCorrections(boolean b) {
        setValue("ForCorrections", b ? "Y" : "N");
    }

    public String getForYourUse() {
        return getString("ForYourUse");
    }

    public boolean isForYourUse() {
        return "Y".equals(getForYourUse());
    }

    public void setForYourUse(boolean b) {
        setValue("ForYourUse", b ? "Y" : "N");
    }

    public String getForReviewAndComment() {
        return getString("ForReviewAndComment");
    }

    public boolean isForReviewAndComment() {
        return "Y".equals(getForReviewAndComment());
    }

    public void setForReviewAndComment(boolean b) {
        setValue("ForReviewAndComment", b ? "Y" : "N");
    }

    public String getForRecord() {
        return getString("ForRecord");
    }

    public boolean isForRecord() {
        return "Y".equals(getForRecord());
    }

    public void setForRecord(boolean b) {
        setValue("ForRecord", b ? "Y" : "N");
    }

    public String getForBidsDueOn() {
        return getString("ForBidsDueOn");
    }

    public boolean isForBidsDueOn() {
        return "Y".equals(getForBidsDueOn());
    }

    public void setForBidsDueOn(boolean b) {
        setValue("ForBidsDueOn", b ? "Y" : "N");
    }
}
