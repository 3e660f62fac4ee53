/*
 * Checks the submittal listing through /UI against two submittals built once. "Harbor Tower" (MA,
 * part LX-100 by ACME) is tied to quote Q-1001 and created today. "Elm School" (OR, part DL-6 by
 * BRITE) is backdated ten days and moved to territory WEST. The tests cover the quick searches,
 * the find form and find dialog, the advanced search for the admin and for an agency user of WEST,
 * and the stock picture served by /Image. Each check reads back the project names in the answer's
 * table rows.
 */
package ingen.oasis.submittals.awi;

import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestWeb;
import ingen.oasis.submittals.awi.listing.AdvancedSubmittalSearch;
import ingen.oasis.submittals.awi.listing.ListingSearchModel;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_USERS;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The submittal list page, its quick searches, the find form and the find dialog, through /UI. */
class SubmittalsListPanelWebTest extends TestWeb {
    /**
     * The shared login context; uri is Harbor Tower's identifier "submittal:DBID:ID", which rows
     * and image requests carry.
     */
    static UserContext ctx;
    static String uri;

    @BeforeAll
    static void data() throws Exception {
        ctx = login;
        // Quote 7 in the login's database, which Harbor Tower is tied to below; the listing
        // reports its number Q-1001.
        sql("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, QuoterUserID) VALUES (?, 7, 'Q-1001', 'admin')", ctx.getDBID());
        CHSC_SUBMITTAL s = submittal("Harbor Tower", "MA", "LX-100", "ACME");
        s.setParentType(1);
        s.setParentDBID(ctx.getDBID());
        s.setParentID(7);
        // Saved a second time because submittal() already saved it before the parent fields were
        // set.
        s.save(ctx.getAnyConnection());
        uri = "submittal:" + s.getDBID() + ":" + s.getSubmittalID();
        submittal("Elm School", "OR", "DL-6", "BRITE");
        ctx.commit();
        // With CreateDate ten days back, Elm School falls outside the Today and 7-day searches but
        // inside an 11-day one.
        sql("UPDATE CHSC_SUBMITTAL SET CreateDate = DATEADD(DAY, -10, CURRENT_TIMESTAMP), UpdateDate = NULL,"
            + " CreateTerritoryID = 'WEST' WHERE Project = 'Elm School'");
    }

    /**
     * A submittal with one page (set 1, row 1) holding the part and manufacturer; it is saved but
     * not committed, which is left to the caller.
     */
    static CHSC_SUBMITTAL submittal(String strProject, String strState, String strPart, String strMfg) throws Exception {
        CHSC_SUBMITTAL s = new CHSC_SUBMITTAL(ctx);
        s.setProject(strProject);
        s.setLocationState(strState);
        CHSC_PAGE pg = s.newPage(1, 1);
        pg.setPartNumber(strPart);
        pg.setManufacturerID(strMfg);
        s.save(ctx.getAnyConnection());
        return s;
    }

    /**
     * Walks controls.table.rows and collects the Project of each row in order; no rows give an
     * empty list.
     */
    static List<String> projects(JObject jPage) {
        List<String> l = new ArrayList<>();
        JArray ja = jPage.getObjectForKey("controls").getObjectForKey("table").getArrayForKey("rows");
        for (int i = 0; i < ja.getSize(); i++) {
            l.add(ja.getObject(i).getStringForKey("Project"));
        }
        return l;
    }

    @Test
    void quickSearches() throws Exception {
        // The quick search rides in the page ID; only Harbor Tower was created today.
        JObject jo = ui("SubmittalsListPanel:x:Find=Today");
        assertEquals(List.of("Harbor Tower"), projects(jo));
        assertEquals("SubmittalsIndex", jo.getStringForKey("uri"));
        // A search that finds rows hides the task bar; compare the empty search below.
        assertFalse(jo.getBooleanForKey("taskBar"));
        assertEquals("Searching \"Showing today's submittals\"", jo.getObjectForKey("controls").getStringForKey("Search:"));
        // the computed columns are filled while the action's connection is open
        JObject row = jo.getObjectForKey("controls").getObjectForKey("table").getArrayForKey("rows").getObject(0);
        // Three values are joined into one string so a failure shows all of them; LineCount is 1
        // for the single page.
        assertEquals("Q-1001 1 " + uri, row.getStringForKey("QuoteNumber") + " " + row.getStringForKey("LineCount") + " " + row.getStringForKey("uri"));

        // A trailing * works as a wildcard, and the match ignores case.
        assertEquals(List.of("Harbor Tower"), projects(ui("SubmittalsListPanel", "Project", "harb*", "action", "go")));
        // A leading # searches by quote number: "Q-10" matches Q-1001, while "Q-2" matches
        // nothing.
        assertEquals(List.of("Harbor Tower"), projects(ui("SubmittalsListPanel", "Project", "#Q-10", "action", "go")));
        assertEquals(List.of(), projects(ui("SubmittalsListPanel", "Project", "#Q-2", "action", "go")));
        // 11 days reaches Elm School's ten-day-old date, so both rows come back.
        assertEquals(2, projects(ui("SubmittalsListPanel", "NDays", "11", "action", "days")).size());
        assertEquals(List.of("Harbor Tower"), projects(ui("SubmittalsListPanel", "action", "7days")));
        // Both submittals were created through the admin login.
        assertEquals(2, projects(ui("SubmittalsListPanel", "action", "MySubmittals")).size());
        // a search that finds nothing leaves the task bar shown
        assertTrue(ui("SubmittalsListPanel", "Project", "zzz", "action", "go").getBooleanForKey("taskBar"));
    }

    @Test
    void findFormAndDialog() throws Exception {
        // "dl" finds DL-6, so the part match ignores case.
        assertEquals(List.of("Elm School"), projects(ui("SubmittalsListPanel", "SubmittalFindPanel.PartNumber", "dl", "action", "Ok")));
        // Of the listed manufacturers, X matches nothing and ACME matches Harbor Tower;
        // ":2999-01-01" is a range with no start.
        assertEquals(List.of("Harbor Tower"), projects(ui("SubmittalsListPanel", "SubmittalFindPanel.Manufacturer", "X,ACME",
            "SubmittalFindPanel.CreateDate", ":2999-01-01", "action", "Ok")));
        // no criteria: the search refuses to run and the table stays empty
        JObject jo = ui("SubmittalsListPanel", "action", "Ok");
        assertEquals(List.of(), projects(jo));
        assertTrue(jo.getBooleanForKey("taskBar"));
        // the dialog's results go to the table of the page it opens over
        jo = ui("SubmittalFindDialog", "find.LocationState", "o*", "action", "Ok");
        assertEquals(List.of("Elm School"), projects(jo.getObjectForKey("base")));
        assertEquals(List.of(), projects(ui("SubmittalFindDialog", "action", "Ok").getObjectForKey("base")));
    }

    @Test
    void advancedSearchKeepsTheUsersTerritories() throws Exception {
        // "*o*" matches both projects; the empty manufacturer list and the blank dates add no
        // filter.
        JObject json = new JObject("{\"filterKey\":\"advanceSearch\",\"Project\":\"*o*\",\"Manufacturer\":[],"
            + "\"CreateDate\":{\"startDate\":\"\",\"endDate\":\"\"},\"SubmittedOn\":{}}");
        assertEquals(2, new AdvancedSubmittalSearch().getSubmittals(ctx, new ListingSearchModel(json)).length);
        // an agency user without access 1048576/16 keeps only the submittals of the territories he may see
        sql("INSERT INTO CHSC_USERS (UserID, Password, FullName, Active, AgencyUser, TerritoryID) VALUES ('rep', ?, 'Rep', 'Y', 'Y',"
            + " 'WEST')", CHSC_USERS.hashPassword("rep"));
        try (UserContext rep = DBLogin.login("rep", "rep")) {
            // The rep's territory is WEST, so only Elm School, which was moved there above,
            // remains.
            CHSC_SUBMITTAL[] subs = new AdvancedSubmittalSearch().getSubmittals(rep, new ListingSearchModel(json));
            assertEquals(1, subs.length);
            assertEquals("Elm School", subs[0].getProject());
        }
    }

    @Test
    void submittalImageWithoutPhotoIsTheStockPicture() throws Exception {
        // Harbor Tower has no photo; the answer still decodes as an image scaled to the requested
        // 32 pixels.
        HttpResponse<byte[]> r = fetch("/Image?Model=SubmittalsImage_model&ID=" + uri + "&Size=32");
        assertEquals(200, r.statusCode());
        assertEquals(32, ImageIO.read(new ByteArrayInputStream(r.body())).getWidth());
    }
}
