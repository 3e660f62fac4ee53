/*
 * Exercises the catalog service end to end through the web host. A one-time fixture seeds
 * manufacturers, their web and fax entries, catalogs and sections. Each test then inserts image
 * and highlighted-image rows with small helpers and drives the actions in one of two ways: posting
 * JSON with an Action key (action), or calling query-string handlers (call, or post with query).
 * Results are checked in the JSON answers and by reading the tables back with sql and one. Each
 * test works on its own manufacturer's rows: ACME for browsing, BRITE for maintenance, CRAFT for
 * archiving and moving, and EVER for uploads.
 */
package ingen.oasis.submittals.awi.catalog.api;

import static ingen.oasis.TestWeb.get;
import static ingen.oasis.TestWeb.post;
import static ingen.oasis.TestWeb.query;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestWeb;
import ingen.oasis.TestWeb.Answer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

import norian.json.JArray;
import norian.json.JObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The catalog's browse and maintenance through the web host's /API routing. */
class SubmittalCatalogWebTest extends TestWeb {
    /**
     * Creation stamp for pages that should count as current; archiveMoveDeletePages compares its
     * date part against a restamped CreateDate.
     */
    static final Timestamp NOW = new Timestamp(System.currentTimeMillis());
    /**
     * A fixed past stamp, used for pages that are expected to come back as archived or as older
     * than the archive window.
     */
    static final Timestamp OLD = Timestamp.valueOf("2015-01-01 00:00:00");

    /**
     * Runs once for the class, so every test sees the same manufacturers, catalogs and sections.
     */
    @BeforeAll
    static void data() throws Exception {
        // Each entry is ID and Active flag separated by a colon; OLDCO is the only inactive one
        // and is expected to be left out of the manufacturer lists.
        for (String m : new String[] {"ACME:Y", "BRITE:Y", "CRAFT:Y", "DIM:Y", "EVER:Y", "OLDCO:N"}) {
            String[] a = m.split(":");
            // The ID is used as both ManufacturerID and DisplayID, and the name is the ID plus "
            // Lighting", which browse checks for ACME; every manufacturer gets CutSheetArchive 6
            // and CutSheetWarning 3.
            sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, CutSheetArchive, CutSheetWarning)"
                + " VALUES (?, ?, ?, ?, 6, 3)", a[0], a[0], a[0] + " Lighting", a[1]);
        }
        // ACME gets one usable web entry, one empty web entry and a fax; browse expects only the
        // non-empty WWW value in the manufacturer's WWW list.
        sql("INSERT INTO CHSC_MANUFACTURER_PHONE VALUES ('ACME', 'WWW', 'http://127.0.0.1/acme'), ('ACME', 'WWW2', ''),"
            + " ('ACME', 'FAX', '555')");
        // BRITE and DIM get no catalog, so DIM must be missing from the
        // manufacturers-with-catalogs list; OLDCO has a catalog but is inactive, so it must be
        // missing too.
        sql("INSERT INTO CHSC_CATALOG (ManufacturerID, CatalogID) VALUES ('ACME', 'INDOOR'), ('OLDCO', 'X'), ('CRAFT', 'C'), ('EVER', 'E')");
        // CRAFT gets two sections so pages can be moved from one into the other.
        sql("INSERT INTO CHSC_SECTION (ManufacturerID, CatalogID, SectionID) VALUES ('ACME', 'INDOOR', 'DOWN'), ('CRAFT', 'C', 'S1'),"
            + " ('CRAFT', 'C', 'S2'), ('EVER', 'E', 'S')");
    }

    /**
     * Inserts one catalog page, always under DBID 'DB1', placed by manufacturer, catalog and
     * section, with its set name (PageID) and page number in the set.
     */
    static void image(int id, String mfg, String cat, String sec, String page, int nPage, String active, Timestamp created) throws Exception {
        sql("INSERT INTO CHSC_IMAGE (DBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber, Active, CreateDate)"
            + " VALUES ('DB1', ?, ?, ?, ?, ?, ?, ?, ?)", id, mfg, cat, sec, page, nPage, active, created);
    }

    /**
     * Inserts a highlighted page that points at image imageID in 'DB1'; its page number is always
     * 1.
     */
    static void himage(int id, int imageID, String mfg, String cat, String sec, String page, String active, Timestamp created) throws Exception {
        sql("INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber,"
            + " Active, CreateDate) VALUES ('DB1', ?, 'DB1', ?, ?, ?, ?, ?, 1, ?, ?)", id, imageID, mfg, cat, sec, page, active, created);
    }

    /**
     * Posts the JSON to SubmittalCatalog and fails the test unless the status is 200, showing the
     * answer's JSON as the failure message.
     */
    static JObject action(String json) throws Exception {
        Answer a = post("SubmittalCatalog", json);
        assertEquals(200, a.status(), a.json().getJSON());
        return a.json();
    }

    /**
     * Collects one string key from each object in array order, so list comparisons also check the
     * order the service returned.
     */
    static List<String> ids(JArray ja, String key) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ja.getSize(); i++) {
            l.add(ja.getObject(i).getStringForKey(key));
        }
        return l;
    }

    /** The answer of a maintenance handler (query-string parameters), checked for status 200. */
    static JObject call(String name, String... kv) throws Exception {
        // query builds the handler's query string from the name and alternating key/value pairs.
        Answer a = get(query(name, kv));
        assertEquals(200, a.status(), a.json().getJSON());
        return a.json();
    }

    /**
     * Joins the first row's columns with commas, e.g. "OASIS,Archived,N"; later rows are ignored
     * and no row gives null, which tests use to assert a deletion.
     */
    static String one(String sql, Object... params) throws Exception {
        List<List<String>> rows = sql(sql, params);
        return rows.isEmpty() ? null : String.join(",", rows.get(0));
    }

    @Test
    void browse() throws Exception {
        // Set LX-100 gets two current pages; LX-200 gets one inactive, old page.
        image(1, "ACME", "INDOOR", "DOWN", "LX-100", 1, "Y", NOW);
        image(2, "ACME", "INDOOR", "DOWN", "LX-100", 2, "Y", NOW);
        image(3, "ACME", "INDOOR", "DOWN", "LX-200", 1, "N", OLD);
        // A highlighted page of image 1, expected ahead of the plain image sets in the section
        // listing.
        himage(7, 1, "ACME", "INDOOR", "DOWN", "LX-100", "Y", NOW);
        sql("INSERT INTO CHSC_SUBMITTAL (DBID, SubmittalID, Project) VALUES ('DB1', 1, 'Tower')");
        // The submittal's pages name BRITE once, ACME twice and no manufacturer once, so the
        // filtered list must be distinct, sorted and free of the null.
        sql("INSERT INTO CHSC_PAGE (DBID, SubmittalID, LineUID, SetNumber, PageNumber, ManufacturerID) VALUES"
            + " ('DB1', 1, 1, 1, 1, 'BRITE'), ('DB1', 1, 2, 2, 1, 'ACME'), ('DB1', 1, 3, 3, 1, 'ACME'), ('DB1', 1, 4, 4, 1, NULL)");

        JArray ja = action("{\"Action\":\"GetAllManufacturers\"}").getArrayForKey("Manufacturers");
        // Five active manufacturers in ID order; OLDCO is excluded.
        assertEquals(List.of("ACME", "BRITE", "CRAFT", "DIM", "EVER"), ids(ja, "ManufacturerID"));
        JObject acme = ja.getObject(0);
        assertEquals("ACME Lighting", acme.getStringForKey("ManufacturerName"));
        assertEquals(6, acme.getIntegerForKey("CutSheetArchive"));
        // Only the non-empty WWW entry is returned, and the FAX row does not appear in this list.
        assertEquals(List.of("http://127.0.0.1/acme"), ids(acme.getArrayForKey("WWW"), "WWW"));

        List<String> l = ids(action("{\"Action\":\"GetManufacturersWithCatalogs\"}").getArrayForKey("Manufacturers"), "ManufacturerID");
        // Checks membership rather than order, since EVER also has a catalog.
        assertTrue(l.containsAll(List.of("ACME", "CRAFT")) && !l.contains("DIM") && !l.contains("OLDCO"), l.toString());

        ja = action("{\"Action\":\"GetManufacturersForSubmittal\",\"FilterMFG\":true,\"DBID\":\"DB1\",\"SubmittalID\":1}")
            .getArrayForKey("Manufacturers");
        // ACME is listed once despite appearing on two page rows.
        assertEquals(List.of("ACME", "BRITE"), ids(ja, "ManufacturerID"));
        ja = action("{\"Action\":\"GetManufacturersForSubmittal\",\"FilterMFG\":false}").getArrayForKey("Manufacturers");
        // Without the filter, no submittal keys are needed and all five active manufacturers come
        // back.
        assertEquals(5, ja.getSize());

        ja = action("{\"Action\":\"GetCatalogsForManufacturer\",\"ManufacturerID\":\"ACME\"}").getArrayForKey("Catalogs");
        assertEquals(List.of("INDOOR"), ids(ja, "CatalogID"));
        assertEquals(List.of("DOWN"), ids(ja.getObject(0).getArrayForKey("Sections"), "SectionID"));

        ja = action("{\"Action\":\"GetSetsForSection\",\"ManufacturerID\":\"ACME\",\"CatalogID\":\"INDOOR\",\"SectionID\":\"DOWN\"}")
            .getArrayForKey("ImageSets");
        // The highlighted set comes first, then one entry per image set; LX-100's two pages are
        // grouped under one set.
        assertEquals(List.of("HIMAGE", "IMAGE", "IMAGE"), ids(ja, "Type"));
        assertEquals(List.of("LX-100", "LX-100", "LX-200"), ids(ja, "PageID"));
        // Pages inside a set are ordered by page number.
        assertEquals(List.of("1", "2"), ids(ja.getObject(1).getArrayForKey("Pages"), "PageNumber"));
        JObject old = ja.getObject(2).getArrayForKey("Pages").getObject(0);
        assertEquals("N", old.getStringForKey("Active"));
        // The inactive old page of LX-200 is flagged Archived.
        assertEquals(true, old.getBooleanForKey("Archived"));
        // A page created now is not flagged VirtualArchived.
        assertEquals(false, ja.getObject(1).getArrayForKey("Pages").getObject(0).getBooleanForKey("VirtualArchived"));

        // The text "LX-1" matches set LX-100 but not LX-200, so only ACME's one section is
        // returned.
        ja = action("{\"Action\":\"GetCatalogsForSearch\",\"FindText\":\"LX-1\"}").getArrayForKey("Catalogs");
        assertEquals(1, ja.getSize());
        assertEquals("ACME:INDOOR:DOWN", ja.getObject(0).getStringForKey("Description"));
        // each page carries the type of the table it was read from (the client sends Type and ID back)
        TreeSet<String> pages = new TreeSet<>();
        JArray sets = ja.getObject(0).getArrayForKey("Sets");
        for (int i = 0; i < sets.getSize(); i++) {
            JArray p = sets.getObject(i).getArrayForKey("Pages");
            for (int j = 0; j < p.getSize(); j++) {
                pages.add(p.getObject(j).getStringForKey("Type") + ":" + p.getObject(j).getStringForKey("ID"));
            }
        }
        // The TreeSet sorts the pairs, so the order of sets and pages in the answer doesn't
        // matter; image 3 is absent because its set doesn't match the search.
        assertEquals("[HIMAGE:7, IMAGE:1, IMAGE:2]", pages.toString());
    }

    @Test
    void addRenameDeleteCatalogAndSection() throws Exception {
        // The catalog name becomes the CatalogID exactly as given, space included.
        assertEquals(true, call("SubmittalsAddNewCatalog", "ManufacturerID", "BRITE", "CatalogName", "OUT DOOR").getBooleanForKey("Saved"));
        assertEquals("BRITE,OUT DOOR", one("SELECT ManufacturerID, CatalogID FROM CHSC_CATALOG WHERE ManufacturerID = 'BRITE'"));
        // Adding the same name again is refused with Saved false rather than a failing status.
        JObject jo = call("SubmittalsAddNewCatalog", "ManufacturerID", "BRITE", "CatalogName", "OUT DOOR");
        assertEquals(false, jo.getBooleanForKey("Saved"));
        assertTrue(jo.getStringForKey("Error").contains("already exists"));
        // A missing CatalogName is reported as an error.
        assertEquals("Must provide a catalog name", call("SubmittalsAddNewCatalog", "ManufacturerID", "BRITE").getStringForKey("Error"));

        // The new section goes under the catalog just created, using its name as the CatalogID.
        assertEquals(true, call("SubmittalsAddNewSection", "ManufacturerID", "BRITE", "CatalogID", "OUT DOOR", "SectionName", "WALL")
            .getBooleanForKey("Saved"));
        jo = call("SubmittalsAddNewSection", "ManufacturerID", "BRITE", "CatalogID", "OUT DOOR", "SectionName", "WALL");
        assertTrue(jo.getStringForKey("Error").contains("already exists"));
        // A page in the new section lets the later renames be checked on the image rows.
        image(20, "BRITE", "OUT DOOR", "WALL", "W-1", 1, "Y", NOW);

        // SPARE exists, so the rename below into that name must be refused.
        call("SubmittalsAddNewCatalog", "ManufacturerID", "BRITE", "CatalogName", "SPARE");
        jo = call("SubmittalsRenameCatalog", "ManufacturerID", "BRITE", "CatalogID", "OUT DOOR", "CatalogName", "SPARE");
        assertTrue(jo.getStringForKey("Error").contains("already exists"));
        assertEquals(true, call("SubmittalsRenameCatalog", "ManufacturerID", "BRITE", "CatalogID", "OUT DOOR", "CatalogName", "EXTERIOR")
            .getBooleanForKey("Saved"));
        // After the successful rename, BRITE has exactly EXTERIOR and SPARE, and OUT DOOR is gone.
        assertEquals("EXTERIOR,SPARE", String.join(",",
            sql("SELECT CatalogID FROM CHSC_CATALOG WHERE ManufacturerID = 'BRITE' ORDER BY 1").stream().map(r -> r.get(0)).toList()));
        // Renaming a catalog that doesn't exist gives a "Could not find" error.
        assertTrue(call("SubmittalsRenameCatalog", "ManufacturerID", "BRITE", "CatalogID", "NONE", "CatalogName", "X")
            .getStringForKey("Error").startsWith("Could not find"));

        assertEquals(true, call("SubmittalsRenameSection", "ManufacturerID", "BRITE", "CatalogID", "EXTERIOR", "SectionID", "WALL",
            "SectionName", "FACADE").getBooleanForKey("Saved"));
        // The page's row follows both the earlier catalog rename and this section rename.
        assertEquals("EXTERIOR,FACADE", one("SELECT CatalogID, SectionID FROM CHSC_IMAGE WHERE ImageID = 20"));

        // Renames the set's PageID for its IMAGE pages that are active.
        assertEquals(true, call("SubmittalsRenameSet", "ManufacturerID", "BRITE", "CatalogID", "EXTERIOR", "SectionID", "FACADE",
            "PageID", "W-1", "PageName", "w-2/b", "Type", "IMAGE", "Active", "Y").getBooleanForKey("Saved"));
        // PageID keeps the text as typed, while PNMask is upper-cased with the dash and slash
        // dropped: "w-2/b" gives "W2B".
        assertEquals("w-2/b,W2B", one("SELECT PageID, PNMask FROM CHSC_IMAGE WHERE ImageID = 20"));

        // Deleting an unknown section is reported, not ignored.
        assertTrue(call("SubmittalsDeleteSection", "ManufacturerID", "BRITE", "CatalogID", "EXTERIOR", "SectionID", "NONE")
            .getStringForKey("Error").startsWith("Could not find section"));
        assertEquals(true, call("SubmittalsDeleteSection", "ManufacturerID", "BRITE", "CatalogID", "EXTERIOR", "SectionID", "FACADE")
            .getBooleanForKey("Deleted"));
        // BRITE has no sections left after the delete.
        assertEquals(null, one("SELECT * FROM CHSC_SECTION WHERE ManufacturerID = 'BRITE'"));
        assertEquals(true, call("SubmittalsDeleteCatalog", "ManufacturerID", "BRITE", "CatalogID", "EXTERIOR").getBooleanForKey("Deleted"));
        // Deleting EXTERIOR leaves SPARE as BRITE's only catalog.
        assertEquals("SPARE", one("SELECT CatalogID FROM CHSC_CATALOG WHERE ManufacturerID = 'BRITE'"));
        // A missing CatalogID is reported with this exact message.
        assertEquals("Must provide a catalog id", call("SubmittalsDeleteCatalog", "ManufacturerID", "BRITE").getStringForKey("Error"));
    }

    @Test
    void archiveMoveDeletePages() throws Exception {
        // Set P-1 has pages 30 and 31, set P-2 has page 32, and page 30 has highlighted page 40.
        image(30, "CRAFT", "C", "S1", "P-1", 1, "Y", NOW);
        image(31, "CRAFT", "C", "S1", "P-1", 2, "Y", NOW);
        image(32, "CRAFT", "C", "S1", "P-2", 1, "Y", NOW);
        himage(40, 30, "CRAFT", "C", "S1", "P-1", "Y", NOW);
        // Reads a page's catalog, section and Active flag by ImageID, which is bound as the single
        // parameter.
        String where = "SELECT CatalogID, SectionID, Active FROM CHSC_IMAGE WHERE DBID = 'DB1' AND ImageID = ?";

        // Archiving one page moves it to catalog OASIS, section Archived, and marks it inactive.
        assertEquals(true, call("SubmittalsArchivePage", "DBID", "DB1", "ID", "32", "Type", "IMAGE").getBooleanForKey("Archived"));
        assertEquals("OASIS,Archived,N", one(where, 32));
        // Un-archiving with Active N reactivates the page but leaves it in OASIS/Archived.
        assertEquals(true, call("SubmittalsUnArchivePage", "DBID", "DB1", "ID", "32", "Type", "IMAGE", "Active", "N")
            .getBooleanForKey("UnArchived"));
        assertEquals("OASIS,Archived,Y", one(where, 32));

        // a set archived: its pages leave the section, the highlighted pages of inactive images are dropped
        assertEquals(true, call("SubmittalsArchiveSet", "ManufacturerID", "CRAFT", "CatalogID", "C", "SectionID", "S1", "PageID", "P-1",
            "Type", "IMAGE", "Active", "Y").getBooleanForKey("Archived"));
        // Archiving set P-1 also archives page 31, not only the page named.
        assertEquals("OASIS,Archived,N", one(where, 31));
        // Highlighted page 40 of the archived image is deleted.
        assertEquals(null, one("SELECT * FROM CHSC_HIMAGE WHERE HImageID = 40"));
        // Archiving created CRAFT's Archived section under the OASIS catalog.
        assertEquals("OASIS", one("SELECT CatalogID FROM CHSC_SECTION WHERE ManufacturerID = 'CRAFT' AND SectionID = 'Archived'"));
        // The set is addressed by its archived location; page 30 is reactivated there without
        // moving back.
        call("SubmittalsUnArchiveSet", "ManufacturerID", "CRAFT", "CatalogID", "OASIS", "SectionID", "Archived", "PageID", "P-1",
            "Type", "IMAGE", "Active", "N");
        assertEquals("OASIS,Archived,Y", one(where, 30));

        // move: one page by its ID; refused into the same section or to another manufacturer
        String page = "{\"Pages\":{\"ManufacturerID\":\"CRAFT\",\"CatalogID\":\"OASIS\",\"SectionID\":\"Archived\",\"PageID\":\"P-1\","
            + "\"Type\":\"IMAGE\",\"DBID\":\"DB1\",\"ID\":30}}";
        // Only the page with ID 30 moves; the PageID in the JSON does not carry its set along.
        assertEquals(true, post(query("SubmittalsPageMove", "ManufacturerID", "CRAFT", "CatalogID", "C", "SectionID", "S2"), page)
            .json().getBooleanForKey("Moved"));
        assertEquals("C,S2,Y", one(where, 30));
        // Page 31 of the same set stays where it was.
        assertEquals("OASIS,Archived,Y", one(where, 31));
        // A target equal to the section named in the page JSON is refused with "Already Exists".
        assertEquals("Already Exists", post(query("SubmittalsPageMove", "ManufacturerID", "CRAFT", "CatalogID", "OASIS", "SectionID",
            "Archived"), page).json().getStringForKey("Error"));
        // A move to a section of another manufacturer is refused.
        assertTrue(post(query("SubmittalsPageMove", "ManufacturerID", "ACME", "CatalogID", "INDOOR", "SectionID", "DOWN"), page)
            .json().getStringForKey("Error").startsWith("Not allowed"));
        // The row is unchanged after both refused moves.
        assertEquals("C,S2,Y", one(where, 30));

        // the whole section, then the whole catalog
        assertEquals(true, call("SubmittalsArchiveSection", "ManufacturerID", "CRAFT", "CatalogID", "C", "SectionID", "S2")
            .getBooleanForKey("Archived"));
        // Archiving section S2 takes page 30 with it.
        assertEquals("OASIS,Archived,N", one(where, 30));
        assertEquals(true, call("SubmittalsUnArchiveSection", "ManufacturerID", "CRAFT", "CatalogID", "OASIS", "SectionID", "Archived")
            .getBooleanForKey("UnArchived"));
        // Un-archiving stamps the page with the signed-in user, admin.
        assertEquals("Y,admin", one("SELECT Active, CreateUser FROM CHSC_IMAGE WHERE DBID = 'DB1' AND ImageID = 30"));
        // Puts page 30 back into a CRAFT catalog directly, so the catalog archive below has a page
        // to move.
        sql("UPDATE CHSC_IMAGE SET CatalogID = 'C', SectionID = 'S1' WHERE ImageID = 30");
        assertEquals(true, call("SubmittalsArchiveCatalog", "ManufacturerID", "CRAFT", "CatalogID", "C").getBooleanForKey("Archived"));
        assertEquals("OASIS,Archived,N", one(where, 30));
        // An unknown catalog is reported by name, not ignored.
        assertTrue(call("SubmittalsArchiveCatalog", "ManufacturerID", "CRAFT", "CatalogID", "NONE").getStringForKey("Error")
            .startsWith("Could not find catalog"));
        assertEquals(true, call("SubmittalsUnArchiveCatalog", "ManufacturerID", "CRAFT", "CatalogID", "OASIS").getBooleanForKey("UnArchived"));
        assertEquals("OASIS,Archived,Y", one(where, 30));

        // an active page older than the archive window is stamped anew, with its highlighted page
        image(50, "CRAFT", "C", "S1", "P-5", 1, "Y", OLD);
        // The highlighted page is inactive and old, so the check below shows that it is
        // reactivated along with its image.
        himage(51, 50, "CRAFT", "C", "S1", "P-5", "N", OLD);
        // VirtualArchived Y marks the active page as outside the archive window, which asks for a
        // fresh stamp.
        call("SubmittalsUnArchivePage", "DBID", "DB1", "ID", "50", "Type", "IMAGE", "Active", "Y", "VirtualArchived", "Y");
        // The highlighted page is reactivated and stamped with the current user.
        assertEquals("admin,Y", one("SELECT CreateUser, Active FROM CHSC_HIMAGE WHERE HImageID = 51"));
        // CreateDate is compared as text with NOW's "yyyy-mm-dd" prefix; that text order matches
        // date order, so a result of zero or more means the page was restamped no earlier than the
        // test's start.
        assertTrue(sql("SELECT CreateDate FROM CHSC_IMAGE WHERE ImageID = 50").get(0).get(0).compareTo(NOW.toString().substring(0, 10)) >= 0);

        // Deleting by Type HIMAGE removes only the highlighted row; image 50 remains.
        assertEquals(true, call("SubmittalsDeletePage", "DBID", "DB1", "ID", "51", "Type", "HIMAGE").getBooleanForKey("Deleted"));
        assertEquals(null, one("SELECT * FROM CHSC_HIMAGE WHERE HImageID = 51"));
        assertEquals("50", one("SELECT ImageID FROM CHSC_IMAGE WHERE ImageID = 50"));
        // At this point pages 30 and 31 are both in OASIS/Archived under set P-1, so the delete
        // removes both.
        call("SubmittalsDeleteSet", "ManufacturerID", "CRAFT", "CatalogID", "OASIS", "SectionID", "Archived", "PageID", "P-1",
            "Type", "IMAGE", "Active", "Y");
        // Only page 32 of set P-2 is left under OASIS.
        assertEquals("[[32]]", sql("SELECT ImageID FROM CHSC_IMAGE WHERE ManufacturerID = 'CRAFT' AND CatalogID = 'OASIS'").toString());
    }

    /**
     * Builds a PDF of nPages blank pages in memory with PDFBox; try-with-resources closes the
     * document after its bytes are copied out.
     */
    static byte[] pdf(int nPages) throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < nPages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    @Test
    void uploadPdf() throws Exception {
        // CatalogName sets the uploaded set's name, and MoveHighlights Y asks for highlighted
        // pages to follow the new version.
        String q = query("UploadSubmittalsCatalog", "ManufacturerID", "EVER", "CatalogID", "E", "SectionID", "S", "CatalogName", "cs-9",
            "MoveHighlights", "Y");
        Answer a = TestWeb.upload(q, "cs-9.pdf", pdf(2));
        assertEquals(true, a.json().getBooleanForKey("Complete"), a.json().getJSON());
        // The stored PageID is upper-cased to 'CS-9'. Only rows holding an image are counted, and
        // active pages are listed first.
        String pages = "SELECT CatalogID, SectionID, Active FROM CHSC_IMAGE WHERE PageID = 'CS-9' AND FullImage IS NOT NULL"
            + " ORDER BY Active DESC, PageNumber";
        // Both pages of the first upload land active in E/S.
        assertEquals("[[E, S, Y], [E, S, Y]]", sql(pages).toString());
        // A highlighted page is created by copying page 1's DBID and ImageID, so the next upload
        // has something to move.
        sql("INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, PageID) SELECT 'DB1', 60, DBID, ImageID,"
            + " 'EVER', 'CS-9H' FROM CHSC_IMAGE WHERE PageID = 'CS-9' AND PageNumber = 1");

        // a new version: the old pages are archived, the highlighted page follows page 1
        assertEquals(true, TestWeb.upload(q, "cs-9.pdf", pdf(1)).json().getBooleanForKey("Complete"));
        // The one-page upload is active in E/S, and the two earlier pages are archived.
        assertEquals("[[E, S, Y], [OASIS, Archived, N], [OASIS, Archived, N]]", sql(pages).toString());
        // Highlight 60 now points at the new active page.
        assertEquals(one("SELECT DBID, ImageID FROM CHSC_IMAGE WHERE PageID = 'CS-9' AND Active = 'Y'"),
            one("SELECT ImageDBID, ImageID FROM CHSC_HIMAGE WHERE HImageID = 60"));

        // Without a CatalogName the import fails with Complete false.
        a = TestWeb.upload(query("UploadSubmittalsCatalog", "ManufacturerID", "EVER", "CatalogID", "E", "SectionID", "S"), "x.pdf", pdf(1));
        assertEquals("Error importing PDF", a.json().getStringForKey("Error"));
        assertEquals(false, a.json().getBooleanForKey("Complete"));
    }

    @Test
    void importFromURL() throws Exception {
        // The same two-page PDF is served for any path under /sheets/.
        byte[] data = pdf(2);
        // Port 0 lets the OS pick a free port, read back below to build the URL.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/sheets/", ex -> {
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
            ex.close();
        });
        web.start();
        try {
            // The file name without its extension, lamp-7, is expected back as FileName and
            // becomes the PageID.
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/sheets/lamp-7.pdf";
            // imageInstruction Move asks for highlighted pages of the replaced set to move to the
            // new pages.
            String body = "{\"data\":{\"ManufacturerID\":\"EVER\",\"CatalogID\":\"E\",\"SectionID\":\"S\",\"URL\":\"" + url
                + "\",\"imageInstruction\":\"Move\"}}";
            // An existing old page of the same set, with its highlighted page, to be archived and
            // moved by the import.
            image(70, "EVER", "E", "S", "lamp-7", 1, "Y", OLD);
            himage(71, 70, "EVER", "E", "S", "lamp-7H", "Y", OLD);
            // Submittal 2 is the target named in the import's uri.
            sql("INSERT INTO CHSC_SUBMITTAL (DBID, SubmittalID, Project) VALUES ('DB1', 2, 'Import')");

            // Text that isn't a URL is rejected with the message in Log.
            assertEquals("Invalid URL", post(query("SubmittalsImportFromURL", "action", "download"), "{\"data\":{\"URL\":\"no url\"}}")
                .json().getStringForKey("Log"));
            // The download step only fetches and names the file; the import below stores it.
            JObject jo = post(query("SubmittalsImportFromURL", "action", "download"), body).json();
            assertEquals("lamp-7", jo.getStringForKey("FileName"));
            assertTrue(jo.getStringForKey("Log").startsWith("Downloading "));
            // another user's download in between does not change the file this user imports
            sql("INSERT INTO CHSC_USERS (UserID, Password, Active, TerritoryID) VALUES ('bob', ?, 'Y', 'HQ')",
                "81b637d8fcd2c6da6359e6963113a1170de795e4b725b84d1e0b4cfd9ec58ce9");
            // A second user's request is built by hand with basic authentication, downloading a
            // differently named file between this user's download and import.
            HttpRequest bob = HttpRequest.newBuilder(URI.create(System.getProperty("web.url") + "/API?" + query("ajax=SubmittalsImportFromURL", "action", "download")))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("bob:bob".getBytes(StandardCharsets.UTF_8)))
                .POST(HttpRequest.BodyPublishers.ofString(body.replace("lamp-7", "other-9"))).build();
            // The second user gets their own file name back.
            assertTrue(HttpClient.newHttpClient().send(bob, HttpResponse.BodyHandlers.ofString()).body().contains("other-9"));

            // The import step names the submittal as "submittal:DBID:ID".
            jo = post(query("SubmittalsImportFromURL", "action", "import", "uri", "submittal:DB1:2"), body).json();
            JObject imported = jo.getObjectForKey("ImportedImage");
            // The import lands in DB1 submittal 2 as page 1; the JSON is shown on failure.
            assertEquals("DB1:2:1", imported.getStringForKey("DBID") + ":" + imported.getIntegerForKey("SubmittalID") + ":"
                + imported.getIntegerForKey("PageNumber"), jo.getJSON());
            // COALESCE counts rows without an Active value as active, so only archived rows are
            // left out.
            List<List<String>> rows = sql("SELECT ImageID, URL, DBID FROM CHSC_IMAGE WHERE PageID = 'lamp-7'"
                + " AND COALESCE(Active, 'Y') <> 'N' ORDER BY PageNumber");
            // Exactly two active pages for lamp-7 show that the second user's download didn't
            // replace this user's file.
            assertEquals(2, rows.size());
            // The page keeps the URL it was imported from.
            assertEquals(url, rows.get(0).get(1));
            // ImageIDs lists both new pages in page order; commas are given a space to match
            // List's text form.
            assertEquals("[" + rows.get(0).get(0) + ", " + rows.get(1).get(0) + "]", imported.getArrayForKey("ImageIDs").getJSON().replace(",", ", "));
            // The older page 70 is archived by the import.
            assertEquals("OASIS,Archived,N", one("SELECT CatalogID, SectionID, Active FROM CHSC_IMAGE WHERE DBID = 'DB1' AND ImageID = 70"));
            // Highlight 71 now points at the first new page, following the Move instruction.
            assertEquals(rows.get(0).get(2) + "," + rows.get(0).get(0), one("SELECT ImageDBID, ImageID FROM CHSC_HIMAGE WHERE HImageID = 71"));
        } finally {
            // Stopping with no delay frees the port even when an assertion fails.
            web.stop(0);
        }
    }
}
