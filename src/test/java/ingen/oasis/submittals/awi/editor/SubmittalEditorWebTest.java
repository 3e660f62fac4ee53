/*
 * Builds one submittal once, shared by all the tests: Harbor Tower in Boston, with distributor ENG
 * ("Volt Engineers") as specifier 2 and one page with part LX-100, type A1 and one highlight. The
 * tests then drive the general editor form and the items commands through /UI, and read the HTML
 * the widgets write. They also fetch a page image through /Image, both by model and by file name.
 */
package ingen.oasis.submittals.awi.editor;

import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestWeb;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import norian.json.JObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The editor images, the catalog widgets, the page editor control and the editor form through /UI and /Image. */
class SubmittalEditorWebTest extends TestWeb {
    /**
     * The shared login context; uri is "submittal:DBID:ID", and id is "DBID','ID", the form that
     * the widgets' init calls take as two quoted arguments.
     */
    static UserContext ctx;
    static String uri;
    static String id;

    @BeforeAll
    static void data() throws Exception {
        ctx = login;
        CHSC_SUBMITTAL s = new CHSC_SUBMITTAL(ctx);
        s.setProject("Harbor Tower");
        s.setLocation("Boston");
        sql("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('ENG', 'Volt Engineers')");
        s.setSpecifier2DistributorID("ENG");
        CHSC_PAGE pg = s.newPage(1, 1);
        pg.setPartNumber("LX-100");
        pg.setType("A1");
        // The single highlight is what RemoveHighlights later removes, taking the count from 1 to
        // 0.
        pg.getNewHighlight(10, 20);
        s.save(ctx.getAnyConnection());
        ctx.commit();
        id = s.getDBID() + "','" + s.getSubmittalID();
        uri = "submittal:" + s.getDBID() + ":" + s.getSubmittalID();
    }

    /**
     * The page rendered as HTML; status 200 is required, and the body is decoded as UTF-8.
     */
    static String html(String strPageID) throws Exception {
        HttpResponse<byte[]> r = fetch("/UI?PageID=" + strPageID + "&format=html");
        assertEquals(200, r.statusCode());
        return new String(r.body(), StandardCharsets.UTF_8);
    }

    @Test
    void editorFormSavesAndRunsItsCommands() throws Exception {
        JObject jc = ui("SubmittalEditorGeneral:" + uri).getObjectForKey("controls");
        assertEquals("Harbor Tower", jc.getStringForKey("Project"));
        assertEquals("N", jc.getStringForKey("FrontAndBack"));
        assertNull(jc.getStringForKey("Specifier1")); // blank: not Specifier 2's name
        assertEquals("Volt Engineers", jc.getStringForKey("Specifier2"));

        // Posting field values with action Save stores them and names the same page as the next
        // one.
        JObject jo = ui("SubmittalEditorGeneral:" + uri, "Location", "Cambridge", "FrontAndBack", "Y", "action",
            "Save");
        assertEquals("SubmittalEditorGeneral:" + uri, jo.getStringForKey("nextPage"));
        // There is only one submittal, so the whole table is compared.
        assertEquals(List.of(List.of("Cambridge", "Y")), sql("SELECT Location, FrontAndBack FROM CHSC_SUBMITTAL"));

        for (String strCommand : new String[] {"ScanCatalog", "LearnAll"}) {
            assertEquals("SubmittalEditorItemsEdit:" + uri, ui("SubmittalEditorItemsEdit:" + uri, "action", strCommand)
                .getStringForKey("nextPage"));
        }
        // After the two commands, the row records one initial item and no matches.
        assertEquals(List.of(List.of("1", "0")), sql("SELECT IntialItemCount, IntialItemMatch FROM CHSC_SUBMITTAL"));
        assertEquals("1", sql("SELECT COUNT(*) FROM CHSC_HIGHLIGHT").get(0).get(0));
        ui("SubmittalEditorItemsEdit:" + uri, "action", "RemoveHighlights");
        assertEquals("0", sql("SELECT COUNT(*) FROM CHSC_HIGHLIGHT").get(0).get(0));
    }

    @Test
    void widgetsWriteTheirMarkupAndLoadScripts() throws Exception {
        String str = html("SubmittalEditorItemsEdit:" + uri);
        assertTrue(str.contains("<div id='Catalogs' style='overflow-x: hidden;'>"), str);
        assertTrue(str.contains("Catalogs = initCatalogControl('Catalogs','" + id + "');"), str);
        assertTrue(str.contains("Manufacturers = initManufacturerControl('Manufacturers','" + id + "');"), str);
        assertTrue(str.contains("Templates = initTemplateControl('Templates','" + id + "');"), str);
        assertTrue(str.contains("<p id='ProjectName'>Harbor Tower</p>"), str);
        assertTrue(html("SubmittalEditorItems:" + uri).contains("<canvas id='PageEditor'  tabindex='0' width='600' height='600' autofocus>"));
    }

    @Test
    void editorPageImages() throws Exception {
        // substring(10) drops the "submittal:" prefix, leaving "DBID:ID", and the colons become
        // underscores for the file name.
        String strID = uri.substring(10).replace(':', '_');
        // The ID ends in row 0 and page 0; Size 64 is the requested width.
        HttpResponse<byte[]> r = fetch("/Image?Model=SubmittalEditorImage_model&ID=" + uri.substring(10) + ":0:0&Size=64");
        assertEquals(200, r.statusCode());
        BufferedImage bi = ImageIO.read(new ByteArrayInputStream(r.body()));
        assertEquals(64, bi.getWidth());
        // The same page and size, fetched by a file name built from the ID.
        assertEquals(200, fetch("/Image?File=SubmittalPage_" + strID + "_0_0_64.png").statusCode());
        // an identifier without row and page names no image
        assertEquals(404, fetch("/Image?Model=SubmittalEditorImage_model&ID=" + uri.substring(10) + "&Size=64").statusCode());
    }
}
