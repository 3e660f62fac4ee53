// Stand-in for the maker's istad.chs.submittals library: one page of a submittal.
package istad.chs.submittals;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a submittal: a bill-of-material line (SetNumber, the row) and one of its pages
 * (PageNumber), kept by its LineUID. The page shows a catalog image (ImageDBID, ImageID), an
 * attachment page (ParentType/ParentDBID/ParentID, AttachmentID, AttachmentPage) or a blank
 * template, placed at ImageX, ImageY and ImageScale, with its highlights. ActionCode: -1 option,
 * -2 note, -3 blank note, -4 courtesy quote, -5 BOM only, 3 viewed, 4 from the catalog service.
 */
public class CHSC_PAGE extends LinkedPage<CHSC_HIGHLIGHT> {
    static final String[] INTS = {"SubmittalID", "LineUID", "SetNumber", "PageNumber", "ImageID", "ImageX", "ImageY", "Quantity",
        "ActionCode", "SpecifierStatus", "ParentType", "ParentID", "ParentLineUID", "AttachmentID", "AttachmentPage"};
    static final String[] PICTURE = {"ImageDBID", "ImageID", "ImageX", "ImageY", "ImageScale", "Template", "ParentType", "ParentDBID",
        "ParentID", "AttachmentID", "AttachmentPage"};

    CHSC_SUBMITTAL submittal;

    public CHSC_PAGE() {
    }

    /** A new empty page of a submittal (not yet added to it). */
    public CHSC_PAGE(CHSC_SUBMITTAL submittal, int nSetNumber, int nPageNumber) throws SQLException {
        this.submittal = submittal;
        for (String c : INTS) setValue(c, 0);
        setValue("DBID", submittal.getDBID());
        setValue("SubmittalID", submittal.getSubmittalID());
        setValue("LineUID", submittal.nextLineUID());
        setSetNumber(nSetNumber);
        setPageNumber(nPageNumber);
        highlights = new ArrayList<>();
    }

    /** A new page showing a catalog page. */
    public CHSC_PAGE(CHSC_SUBMITTAL submittal, CHSC_IMAGE image, int nSetNumber, int nPageNumber) throws SQLException {
        this(submittal, nSetNumber, nPageNumber);
        setImageDBID(image.getDBID());
        setImageID(image.getImageID());
        setImageX(image.getImageX());
        setImageY(image.getImageY());
        setImageScale(image.getImageScale());
        this.image = image;
    }

    /** A new page showing a highlighted catalog page, with a copy of its highlights. */
    public CHSC_PAGE(CHSC_SUBMITTAL submittal, CHSC_HIMAGE himage, int nSetNumber, int nPageNumber) throws SQLException {
        this(submittal, nSetNumber, nPageNumber);
        setImageDBID(himage.getImageDBID());
        setImageID(himage.getImageID());
        setImageX(himage.getImageX());
        setImageY(himage.getImageY());
        setImageScale(himage.getImageScale());
        for (IDVHighlight h : himage.getHighlights()) getNewHighlight(h);
    }

    /** A new page showing what another page shows, with a copy of its highlights. */
    public CHSC_PAGE(CHSC_SUBMITTAL submittal, CHSC_PAGE source, int nSetNumber, int nPageNumber) throws SQLException {
        this(submittal, nSetNumber, nPageNumber);
        for (String c : PICTURE) setValue(c, source.getValue(c));
        for (IDVHighlight h : source.getHighlights()) getNewHighlight(h);
    }

    public String getTableName() {
        return "CHSC_PAGE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "SubmittalID", "LineUID", "SetNumber", "PageNumber", "ImageDBID", "ImageID", "ImageX", "ImageY",
            "ImageScale", "Template", "Quantity", "Type", "ManufacturerID", "PartNumber", "Description", "Notes", "LeadTime",
            "ActionCode", "Voltage", "Finish", "WLamp", "SpecifierStatus", "ParentType", "ParentDBID", "ParentID", "ParentLineUID",
            "AttachmentID", "AttachmentPage"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "SubmittalID", "LineUID"};
    }

    /** One stored page of a submittal by set and page number, null when there is none. */
    public static CHSC_PAGE getPage(Connection conn, CHSC_SUBMITTAL submittal, String strDBID, int nSubmittalID, int nSetNumber,
            int nPageNumber) throws SQLException {
        List<CHSC_PAGE> list = select(conn, CHSC_PAGE::new, "WHERE DBID = ? AND SubmittalID = ? AND SetNumber = ? AND PageNumber = ?",
            strDBID, nSubmittalID, nSetNumber, nPageNumber);
        if (list.isEmpty()) return null;
        list.get(0).submittal = submittal;
        return list.get(0);
    }

    boolean isDirty() {
        return isNew() || bDirty || bHighlightsChanged || (highlights != null && CHSC_HIGHLIGHT.changed(highlights));
    }

    /** Makes this new page the stored row of a removed page of the same line, keeping its stored highlights unless new ones were set. */
    void takeOverRow() {
        setNew(false);
        bDirty = true;
        if (!bHighlightsChanged && highlights != null && highlights.isEmpty()) highlights = null;
    }

    public CHSC_SUBMITTAL getSubmittal() {
        return submittal;
    }

    UserContext getContext() {
        return submittal == null ? null : submittal.getContext();
    }

    CHSC_HIGHLIGHT newHighlight() {
        return new CHSC_HIGHLIGHT();
    }

    String[] owner() {
        return CHSC_HIGHLIGHT.OWNER;
    }

    Object[] ownerKeys() {
        return new Object[] {getDBID(), getSubmittalID(), getLineUID()};
    }

    public int getSubmittalID() {
        return getInt("SubmittalID");
    }

    public int getLineUID() {
        return getInt("LineUID");
    }

    public int getSetNumber() {
        return getInt("SetNumber");
    }

    public void setSetNumber(int n) {
        setValue("SetNumber", n);
    }

    public boolean isTemplate() {
        return "Y".equals(getString("Template"));
    }

    /** Makes this a blank page that still counts as a page of its row. */
    public void setTemplate() {
        setValue("Template", "Y");
    }

    public int getQuantity() {
        return getInt("Quantity");
    }

    public void setQuantity(int n) {
        setValue("Quantity", n);
    }

    public String getType() {
        return getString("Type");
    }

    public void setType(String s) {
        setValue("Type", s);
    }

    public void setManufacturerID(String s) {
        setValue("ManufacturerID", s);
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    public void setPartNumber(String s) {
        setValue("PartNumber", s);
    }

    public String getDescription() {
        return getString("Description");
    }

    public void setDescription(String s) {
        setValue("Description", s);
    }

    public String getNotes() {
        return getString("Notes");
    }

    public void setNotes(String s) {
        setValue("Notes", s);
    }

    public String getLeadTime() {
        return getString("LeadTime");
    }

    public void setLeadTime(String s) {
        setValue("LeadTime", s);
    }

    public int getActionCode() {
        return getInt("ActionCode");
    }

    public void setActionCode(int n) {
        setValue("ActionCode", n);
    }

    public String getVoltage() {
        return getString("Voltage");
    }

    public void setVoltage(String s) {
        setValue("Voltage", s);
    }

    public String getFinish() {
        return getString("Finish");
    }

    public void setFinish(String s) {
        setValue("Finish", s);
    }

    public String getWLamp() {
        return getString("WLamp");
    }

    public void setWLamp(String s) {
        setValue("WLamp", s);
    }

    public int getSpecifierStatus() {
        return getInt("SpecifierStatus");
    }

    public void setSpecifierStatus(int n) {
        setValue("SpecifierStatus", n);
    }

    public int getParentType() {
        return getInt("ParentType");
    }

    public void setParentType(int n) {
        setValue("ParentType", n);
    }

    public String getParentDBID() {
        return getString("ParentDBID");
    }

    public void setParentDBID(String s) {
        setValue("ParentDBID", s);
    }

    public int getParentID() {
        return getInt("ParentID");
    }

    public void setParentID(int n) {
        setValue("ParentID", n);
    }

    public int getParentLineUID() {
        return getInt("ParentLineUID");
    }

    public void setParentLineUID(int n) {
        setValue("ParentLineUID", n);
    }

    public int getAttachmentID() {
        return getInt("AttachmentID");
    }

    public void setAttachmentID(int n) {
        setValue("AttachmentID", n);
    }

    public int getAttachmentPage() {
        return getInt("AttachmentPage");
    }

    public void setAttachmentPage(int n) {
        setValue("AttachmentPage", n);
    }

    public boolean isOption() {
        return getActionCode() == -1;
    }

    public boolean isCQ() {
        return getActionCode() == -4;
    }

    public boolean isBOMOnly() {
        return getActionCode() == -5;
    }

    /** Shows a catalog page, an attachment page or a blank template. */
    public boolean hasImage() {
        return getImageID() != 0 || getAttachmentID() != 0 || isTemplate();
    }

    /** No picture and nothing typed (or a blank note). */
    public boolean isBlank() {
        return !hasImage() && (getActionCode() == -3 || (blank(getType()) && blank(getManufacturerID()) && blank(getPartNumber())));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
