/*
 * Drives the bill-of-material editor, its dropdowns and the catalog scan through the web host,
 * using EditorData's shared start, seeding, post and query helpers. Two catalog pages are seeded
 * once, and each test builds its own submittal from row strings such as "2 A LX-100", which the
 * assertions read as quantity, type and catalog. Grid cells are addressed by signatures of the
 * form P<LineUID>_<Column>. Each request is checked both in the returned grid and in the CHSC_PAGE
 * rows read back with rows or one.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import static ingen.oasis.submittals.awi.editor.EditorData.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.interapp.objects.URICreator;

import istad.chs.submittals.CHSC_SUBMITTAL;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The bill-of-material grid, its dropdowns and the catalog scan through the web host. */
class SubmittalEditorBOMTest {
    /**
     * ImageIDs of the LX-100 and LX-200 catalog pages, shared by all tests.
     */
    static int nImage1;
    static int nImage2;

    @BeforeAll
    static void setUp() throws Exception {
        start();
        nImage1 = image("LX-100").getImageID();
        nImage2 = image("LX-200").getImageID();
    }

    /**
     * Passes the submittal's DBID and ID in the query string; the JSON names the request and its
     * cells.
     */
    static JObject bom(CHSC_SUBMITTAL sub, String json) throws Exception {
        return post("SubmittalEditorBOM&DBID=" + sub.getDBID() + "&SubmittalID=" + sub.getSubmittalID(), json);
    }

    /** The typed rows as stored: set, type and quantity of each. */
    static String rows(CHSC_SUBMITTAL sub) throws Exception {
        // One "SetNumber Type Quantity" string per typed row, in set order, e.g. "1A7,2B4"; rows
        // without a Type are left out.
        return one("SELECT GROUP_CONCAT(SetNumber || Type || Quantity ORDER BY SetNumber) FROM CHSC_PAGE WHERE DBID = ? AND SubmittalID = ?"
            + " AND Type IS NOT NULL", sub.getDBID(), sub.getSubmittalID());
    }

    /**
     * Reads a column's value from the nth line of the returned grid.
     */
    static String cell(JObject answer, int nLine, String strColumn) {
        return answer.getArrayForKey("lines").getObject(nLine).getObjectForKey(strColumn).getStringForKey("value");
    }

    @Test
    void rowsAreEditedAddedMovedAndRemoved() throws Exception {
        CHSC_SUBMITTAL sub = submittal("Rows", false, "2 A LX-100", "4 B LX-200");
        // an unknown request runs the default, the cell update
        JObject a = bom(sub, "{'Request':'NoSuchAction','UpdateCell':[{'Signature':'P1_Quantity','Value':'7'}]}");
        // P1_Quantity addresses the row with LineUID 1, so the quantity 7 lands on the first row.
        assertEquals("7", cell(a, 0, "Quantity"));
        assertEquals("1A7,2B4", rows(sub));
        // The new row takes the clicked row's set number, with type ADD and quantity 0, and the
        // row below shifts to set 3.
        bom(sub, "{'Request':'AddRowAndGetBOM','UpdateCell':[{'Signature':'P2_Type'}]}");
        assertEquals("1A7,2ADD0,3B4", rows(sub));
        // Moving row 1 down swaps it with the ADD row.
        bom(sub, "{'Request':'MoveRowDownAndGetBOM','UpdateCell':[{'Signature':'P1_Type'}]}");
        assertEquals("1ADD0,2A7,3B4", rows(sub));
        // Row 2 is the B row, now at set 3; moving it up swaps it with the A row.
        bom(sub, "{'Request':'MoveRowUpAndGetBOM','UpdateCell':[{'Signature':'P2_Type'}]}");
        assertEquals("1ADD0,2B4,3A7", rows(sub));
        // The ADD row's LineUID isn't known in advance, so it is read back to build the signature.
        String strAdd = one("SELECT LineUID FROM CHSC_PAGE WHERE SubmittalID = ? AND Type = 'ADD'", sub.getSubmittalID());
        a = bom(sub, "{'Request':'RemoveRow','UpdateCell':[{'Signature':'P" + strAdd + "_Type'}]}");
        // Set numbers close up after the removal, and the grid answer already shows the new order.
        assertEquals("1B4,2A7", rows(sub));
        assertEquals("B", cell(a, 0, "Type"));
        // rows copied by the grid are pasted at the lead cell, undone as one change
        bom(sub, "{'Request':'SaveCopyRows','Rows':['P1','P1']}");
        bom(sub, "{'Request':'PasteRows','PasteCell':['P2_Type']}");
        assertEquals("1A7,2B4,3A7", rows(sub));
        // One undo reverts the whole paste, back to the two-row state.
        bom(sub, "{'Request':'UndoBuffer','Action':'Undo'}");
        assertEquals("1B4,2A7", rows(sub));
    }

    @Test
    void layoutIsKeptInThePreferences() throws Exception {
        CHSC_SUBMITTAL sub = submittal("Layout", false, "1 A LX-100");
        // Sets the column order the later layout answer must echo.
        bom(sub, "{'Request':'ChangeLayout','layout':['Catalog','Quantity','Type']}");
        JObject a = bom(sub, "{'Request':'UpdateLayoutAndGetBOM','UpdateCell':[{'Signature':'Quantity','Width':'90'}]}");
        JObject jRow = a.getObjectForKey("layout").getArrayForKey("rows").getObject(0);
        assertEquals("[\"Catalog\",\"Quantity\",\"Type\"]", jRow.getArrayForKey("layout").toString());
        // Index 1 is Quantity, matching the order set above.
        assertEquals("90", jRow.getArrayForKey("columns").getObject(1).getStringForKey("width"));
        // The layout is saved as admin's preference, stored as key/value text.
        String strPref = one("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'admin' AND VarName = 'submittals.Table'");
        // Whitespace is stripped so the match doesn't depend on how the stored text is indented.
        assertTrue(strPref.replaceAll("\\s", "").contains("<K>CatalogNumber_pos</K><V>30</V>"), strPref);
        assertTrue(strPref.replaceAll("\\s", "").contains("<K>Quantity</K><V>3930</V>"), strPref);
    }

    @Test
    void pagesAreAddedReviewedAndRemoved() throws Exception {
        CHSC_SUBMITTAL sub = submittal("Pages", true, "2 A LX-100");
        // Image and action code of each page in set 1, in page order.
        String strPages = "SELECT GROUP_CONCAT(ImageID || ':' || ActionCode ORDER BY PageNumber) FROM CHSC_PAGE WHERE SubmittalID = ? AND SetNumber = 1";
        // Drops image 2 after page 1 of the row whose signature is P1.
        JObject a = bom(sub, "{'Request':'AddPage','UniqueID':'P1','DropType':'after','Target':{'PageNumber':1},"
            + "'Source':{'Type':'IMAGE','DBID':'" + sub.getDBID() + "','ID':" + nImage2 + "}}");
        assertEquals(2, a.getArrayForKey("Pages").getSize());
        // The row's own catalog page stays first, and both pages start with action code 0.
        assertEquals(nImage1 + ":0," + nImage2 + ":0", one(strPages, sub.getSubmittalID()));
        a = bom(sub, "{'Request':'ToggleReview','SetNumber':1,'PageNumber':2}");
        assertTrue(a.getArrayForKey("Pages").getObject(1).getBooleanForKey("Viewed"));
        // Reviewing page 2 sets its action code to 3.
        assertEquals(nImage1 + ":0," + nImage2 + ":3", one(strPages, sub.getSubmittalID()));
        bom(sub, "{'Request':'RemovePage','SetNumber':1,'PageNumber':1}");
        // Removing page 1 leaves only image 2, keeping its code.
        assertEquals(nImage2 + ":3", one(strPages, sub.getSubmittalID()));
        // a drop that names no drop type replaces the row's pages
        String strLine = one("SELECT LineUID FROM CHSC_PAGE WHERE SubmittalID = ? AND SetNumber = 1", sub.getSubmittalID());
        a = bom(sub, "{'Request':'AddPage','UniqueID':'P" + strLine + "','Source':{'Type':'IMAGE','DBID':'" + sub.getDBID() + "','ID':" + nImage1 + "}}");
        assertEquals(1, a.getArrayForKey("Pages").getSize());
        // The drop replaced the row's pages with the single dropped page, which starts again at
        // code 0.
        assertEquals(nImage1 + ":0", one(strPages, sub.getSubmittalID()));
    }

    @Test
    void learnKeepsTheRowPagesInTheCatalog() throws Exception {
        CHSC_SUBMITTAL sub = submittal("Learn", true, "1 C LX-100-K LX-100");
        // Learning the row stores a highlighted page for PageID LX-100-K, in catalog OASIS,
        // section Learn, pointing at the row's image.
        bom(sub, "{'Request':'LearnItem','UpdateCell':[{'Signature':'P1_Type'}]}");
        String strLearned = "SELECT GROUP_CONCAT(PageID || '/' || CatalogID || '/' || SectionID || '/' || ImageID) FROM CHSC_HIMAGE";
        assertEquals("LX-100-K/OASIS/Learn/" + nImage1, one(strLearned));
        JObject a = bom(sub, "{'Request':'LearnAll'}");
        assertTrue(a.getStringForKey("LearnAllResult").contains("Removed old; Added new highlighted image"), a.toString());
        // LearnAll replaces the learned page rather than adding another, so the concatenation
        // still holds a single entry.
        assertEquals("LX-100-K/OASIS/Learn/" + nImage1, one(strLearned));
    }

    @Test
    void undoRedoAndUndoAfterRedo() throws Exception {
        CHSC_SUBMITTAL sub = submittal("Undo", false, "2 A LX-100");
        bom(sub, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'P1_Quantity','Value':'5'}]}");
        bom(sub, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'P1_Quantity','Value':'6'}]}");
        // Undo restores quantity 5 in both the stored row and the returned grid.
        JObject a = bom(sub, "{'Request':'UndoBuffer','Action':'Undo'}");
        assertEquals("1A5", rows(sub));
        assertEquals("5", cell(a, 0, "Quantity"));
        bom(sub, "{'Request':'UndoBuffer','Action':'Redo'}");
        assertEquals("1A6", rows(sub));
        // Undo after a redo steps back to 5 again.
        a = bom(sub, "{'Request':'UndoBuffer','Action':'Undo'}");
        assertEquals("1A5", rows(sub));
        assertEquals("5", cell(a, 0, "Quantity"));
        a = bom(sub, "{'Request':'GetUserActivity'}");
        // No other user is active on the submittal, and the update sequence stands at 6 after
        // these requests.
        assertEquals(0, a.getArrayForKey("users").getSize());
        assertEquals(6, a.getIntegerForKey("update_sequence"));
    }

    @Test
    void staticSettingsAndGrid() throws Exception {
        CHSC_SUBMITTAL sub = submittal("Grid", false, "2 A LX-100");
        // The read-only flag sent with the request is reflected in the settings.
        JObject a = bom(sub, "{'Request':'GetStaticSettings','read-only':'Y'}").getObjectForKey("settings");
        assertTrue(a.getBooleanForKey("read-only"));
        JArray jaColumns = a.getArrayForKey("rows").getObject(0).getArrayForKey("columns");
        assertEquals("2", jaColumns.getObject(0).getStringForKey("padding-top"));
        assertEquals("Y", jaColumns.getObject(2).getStringForKey("dropdown-enabled"));
        a = bom(sub, "{'Request':'GetBOM'}");
        // The grid shows the row's catalog and its manufacturer, ACME.
        assertEquals("LX-100", cell(a, 0, "Catalog"));
        assertEquals("ACME", cell(a, 0, "Manufacturer"));
        // no request runs nothing; an unknown submittal is reported
        assertNull(bom(sub, "{}").getForKey("lines"));
        // the request may be named in the query string alone
        a = post("SubmittalEditorBOM&Request=GetBOM&DBID=" + sub.getDBID() + "&SubmittalID=" + sub.getSubmittalID(), "{}");
        // The query string's Request is used when the JSON names none.
        assertEquals("LX-100", cell(a, 0, "Catalog"));
        a = post("SubmittalEditorBOM&DBID=OASIS&SubmittalID=999", "{'Request':'GetBOM'}");
        // The unknown submittal is named as DBID:ID in Message.
        assertEquals("Submittal not found: OASIS:999", a.getStringForKey("Message"));
    }

    @Test
    void dropdownsMatchTheText() throws Exception {
        JObject a = post("SubmittalEditorDropdown", "{'Column':'Manufacturer','Text':'AC'}");
        // The text AC matches ACME as the first entry.
        assertEquals("ACME", a.getArrayForKey("Matching").getObject(0).getStringForKey("Display"));
        // ManufacturerText in the query string limits catalog matches to ACME; "LX-2" then matches
        // only LX-200.
        a = post("SubmittalEditorDropdown&ManufacturerText=ACME", "{'Column':'Catalog','Text':'LX-2'}");
        assertEquals("[\"LX-200\"]", "[\"" + a.getArrayForKey("Matching").getObject(0).getStringForKey("PartNumber") + "\"]");
        assertEquals(1, a.getArrayForKey("Matching").getSize());
        a = post("SubmittalEditorDropdown", "{'Column':'Nope','Text':''}");
        // An unknown column is answered with an Error message rather than a failing status.
        assertEquals("Column undefinied: Nope", a.getStringForKey("Error"));
    }

    @Test
    void scanFillsRowsFromTheCatalog() throws Exception {
        // A type-D row naming LX-200 with no page yet, for the scan to fill.
        CHSC_SUBMITTAL sub = submittal("Scan", false, "3 D LX-200");
        String strURI = new URICreator(sub).getURI();
        // Check and DoSave ask the scan to match the rows and store the result.
        JObject a = post("ScanSubmittal", "{'data':{'uri':'" + strURI + "','Check':true,'DoSave':true}}");
        assertEquals("", a.getStringForKey("ErrorMessage"));
        // The scan attached LX-200's catalog image to the row.
        assertEquals(String.valueOf(nImage2), one("SELECT ImageID FROM CHSC_PAGE WHERE SubmittalID = ? AND Type = 'D'", sub.getSubmittalID()));
        // One row was scanned and one matched.
        assertEquals("1/1", one("SELECT IntialItemCount || '/' || IntialItemMatch FROM CHSC_SUBMITTAL WHERE SubmittalID = ?", sub.getSubmittalID()));
    }
}
