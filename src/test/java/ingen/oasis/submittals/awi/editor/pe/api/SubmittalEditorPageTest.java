/*
 * Drives the page editor's actions through the web host: reading and saving page highlights,
 * toggling and removing pages, placing catalog images, editing highlighted catalog pages, stamps,
 * per-user highlight defaults and printing to PDF. make builds a submittal with two rows on the
 * same catalog image, the second holding two pages. keys addresses one page by submittal, set and
 * page. Each check reads the JSON answer, the stored rows through one, or the printed file loaded
 * with PDFBox.
 */
package ingen.oasis.submittals.awi.editor.pe.api;

import static ingen.oasis.submittals.awi.editor.EditorData.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.awi.AImageModel;

import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.io.File;

import norian.json.JObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The page editor's actions and the print of pages to a PDF, through the web host. */
class SubmittalEditorPageTest {
    /**
     * One oval highlight with every style field set, reused for both page and
     * highlighted-catalog-page updates.
     */
    static final String HIGHLIGHT = "'Highlights':[{'ObjectID':'ITEM_HIGHLIGHT_OVAL','PosX':10,'PosY':20,'Width':100,'Height':30,'Border':2,"
        + "'BorderColor':'#FF0000','Color':'#FFFF00','Font':'Arial','FontColor':'#000000','FontSize':12,'Bold':true,'Italic':false,"
        + "'HJustification':'LEFT','VJustification':'TOP','TextValue':'Note'}]";
    /**
     * ImageID of the LX-100 catalog page seeded once for all tests.
     */
    static int nImage;

    @BeforeAll
    static void setUp() throws Exception {
        start();
        nImage = image("LX-100").getImageID();
    }

    static JObject page(String json) throws Exception {
        return post("SubmittalEditorPage", json);
    }

    /** The request keys of one page. */
    static String keys(CHSC_SUBMITTAL sub, int nSet, int nPage) {
        // Builds the key fields, ready to insert into a JSON object.
        return "'SubmittalDBID':'" + sub.getDBID() + "','SubmittalID':" + sub.getSubmittalID() + ",'SetNumber':" + nSet + ",'PageNumber':" + nPage;
    }

    /** A new submittal with two rows showing the catalog page, the second with two pages. */
    static CHSC_SUBMITTAL make() throws Exception {
        // The true flag gives each row its catalog page, so row 2 already has page 1 before page 2
        // is added.
        CHSC_SUBMITTAL sub = submittal("Pages", true, "2 A LX-100", "3 B LX-100");
        sub.newPage(2, 2).setImageID(nImage);
        sub.getPage(2, 2).setImageDBID(sub.getDBID());
        // Saved and committed before any request is made, so the handler works on stored rows.
        sub.save(ctx.getAnyConnection());
        ctx.commit();
        return sub;
    }

    @Test
    void highlightsAreSavedAndPagesToggledAndRemoved() throws Exception {
        CHSC_SUBMITTAL sub = make();
        String k = keys(sub, 1, 1);
        JObject a = page("{'Action':'GetPageDetail'," + k + "}").getObjectForKey("Page");
        assertEquals(nImage, a.getIntegerForKey("ImageID"));
        // Reading the page writes its background image, named by submittal, set and page.
        assertTrue(new File(AImageModel.getImageFolder(), "PAGE_BACKGROUND_OASIS_" + sub.getSubmittalID() + "_1_1.png").exists());
        page("{'Action':'Update'," + k + ",'Page':{" + HIGHLIGHT + "}}");
        // The saved highlight is stored as codes: ObjectID 3 for the oval, ColorG 255 from
        // #FFFF00, FontStyle 1 for bold without italic, and -1 for both LEFT and TOP
        // justification.
        assertEquals("3:10:255:Note:1:-1:-1", one("SELECT ObjectID || ':' || PosX || ':' || ColorG || ':' || TextValue || ':' || FontStyle"
            + " || ':' || HJustification || ':' || VJustification FROM CHSC_HIGHLIGHT WHERE SubmittalID = ?", sub.getSubmittalID()));
        a = page("{'Action':'GetPageDetail'," + k + "}").getObjectForKey("Page").getArrayForKey("Highlights").getObject(0);
        // Reading back turns the stored codes into names again.
        assertEquals("ITEM_HIGHLIGHT_OVAL/LEFT/TOP", a.getStringForKey("ObjectID") + "/" + a.getStringForKey("HJustification") + "/" + a.getStringForKey("VJustification"));
        String strCode = "SELECT GROUP_CONCAT(ActionCode ORDER BY SetNumber, PageNumber) FROM CHSC_PAGE WHERE SubmittalID = " + sub.getSubmittalID();
        // Saving highlights set page 1,1's action code to 3, while the other pages stay 0.
        assertEquals("3,0,0", one(strCode));
        page("{'Action':'ToggleViewed'," + k + "}");
        // Toggling viewed changes code 3 to 2.
        assertEquals("2,0,0", one(strCode));
        // an unknown action changes nothing
        assertEquals("{}", page("{'Action':'Nope'," + k + "}").toString());
        // Removing page 1 of set 2 leaves that set's page list with one page.
        a = page("{'Action':'Remove'," + keys(sub, 2, 1) + "}");
        assertEquals(1, a.getArrayForKey("Pages").getSize());
        assertEquals("2,0", one(strCode));
    }

    @Test
    void catalogPagesArePlacedAndHighlighted() throws Exception {
        // Stores the image's placement, scale and source URL.
        page("{'Action':'UpdateImage','ImageDBID':'OASIS','ImageID':" + nImage + ",'Page':{'ContentX':5,'ContentY':6,'Scale':0.9,'ImageURL':'http://127.0.0.1/a.pdf'}}");
        // The scale comes back with six decimals, 0.9 as 0.900000.
        assertEquals("5:6:0.900000:http://127.0.0.1/a.pdf", one("SELECT ImageX || ':' || ImageY || ':' || ImageScale || ':' || URL FROM CHSC_IMAGE WHERE ImageID = ?", nImage));
        JObject a = page("{'Action':'GetImagePDFAsImage','DBID':'OASIS','ImageID':" + nImage + "}").getObjectForKey("Page");
        assertEquals(nImage, a.getIntegerForKey("ImageID"));
        a = page("{'Action':'GetBlankPageBackground','Landscape':true}").getObjectForKey("Page");
        // A landscape blank page is wider than tall.
        assertTrue(a.getIntegerForKey("ContentWidth") > a.getIntegerForKey("ContentHeight"));
        CHSC_SUBMITTAL sub = make();
        // A highlighted catalog page built from page 1,1, under ACME/CAT/SEC.
        CHSC_HIMAGE h = new CHSC_HIMAGE(ctx, sub.getPage(1, 1), "ACME", "CAT", "SEC");
        h.save(ctx.getAnyConnection());
        ctx.commit();
        String k = "'HImageDBID':'" + h.getDBID() + "','HImageID':" + h.getHImageID();
        // Highlights of a highlighted page are stored in CHSC_HIMAGEHIGHLIGHT, not CHSC_HIGHLIGHT.
        page("{'Action':'UpdateHImage'," + k + ",'Page':{" + HIGHLIGHT + "}}");
        assertEquals("Note", one("SELECT TextValue FROM CHSC_HIMAGEHIGHLIGHT WHERE HImageID = ?", h.getHImageID()));
        a = page("{'Action':'GetHImageDetail'," + k + "}").getObjectForKey("Page");
        assertEquals("Note", a.getArrayForKey("Highlights").getObject(0).getStringForKey("TextValue"));
        assertEquals("ITEM_HIGHLIGHT_OVAL", a.getArrayForKey("Highlights").getObject(0).getStringForKey("ObjectID"));
    }

    @Test
    void stampsAndHighlightDefaults() throws Exception {
        JObject a = page("{'Action':'AddStamp','Stamp':{'Stamp':'APPROVED','TextValue':'Approved','Color':'#00FF00','Border':1,'BorderColor':'#000000',"
            + "'Font':'Serif','FontSize':14,'FontColor':'#000000','Bold':true,'Italic':false,'HJustification':'CENTER','VJustification':'CENTER'}}");
        assertEquals("Approved", a.getArrayForKey("Stamps").getObject(0).getStringForKey("TextValue"));
        // The stamp's font and size are stored as sent.
        assertEquals("14", one("SELECT FontSize FROM CHSC_SUBMITTALSTAMPS WHERE Stamp = 'APPROVED'"));
        assertEquals("Serif", one("SELECT Font FROM CHSC_SUBMITTALSTAMPS WHERE Stamp = 'APPROVED'"));
        assertEquals(1, page("{'Action':'GetStamps'}").getArrayForKey("Stamps").getSize());
        // Delete answers with the remaining stamps, here none.
        assertEquals(0, page("{'Action':'DeleteStamp','Stamp':{'Stamp':'APPROVED'}}").getArrayForKey("Stamps").getSize());
        assertNull(one("SELECT Stamp FROM CHSC_SUBMITTALSTAMPS"));
        page("{'Action':'SetUserHighlightDefaults','Defaults':{'Color':'#FFFF00','Border':2,'BorderColor':'#FF0000','Font':'Arial','FontSize':10,"
            + "'FontColor':'#0000FF','Bold':false,'Italic':true,'HJustification':'LEFT','VJustification':'TOP','Frozen':true}}");
        // FontStyle 2 stands for italic without bold, where the bold highlight above gave 1.
        assertEquals("2", one("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE VarName = 'istad.chs.submittals.CHSC_HIGHLIGHT.FontStyle'"));
        a = page("{'Action':'GetUserHighlightDefaults'}").getObjectForKey("Defaults");
        // Colors come back in rgba form, so #0000FF reads as rgba(0,0,255,1.0).
        assertEquals("rgba(0,0,255,1.0)/true/true", a.getStringForKey("FontColor") + "/" + a.getBooleanForKey("Italic") + "/" + a.getBooleanForKey("Frozen"));
    }

    @Test
    void pagesPrintToAPDF() throws Exception {
        CHSC_SUBMITTAL sub = make();
        // With AllPages true, both pages of set 2 are printed, and the answer gives a full
        // FilePath.
        JObject a = page("{'Action':'PrintPage','AllPages':true," + keys(sub, 2, 1) + "}");
        try (PDDocument doc = Loader.loadPDF(new File(a.getStringForKey("FilePath")))) {
            assertEquals(2, doc.getNumberOfPages());
        }
        a = page("{'Action':'PrintPage','AllPages':false," + keys(sub, 1, 1) + "}");
        // This answer gives only FileName, which is resolved against the folder.temp system
        // property.
        try (PDDocument doc = Loader.loadPDF(new File(System.getProperty("folder.temp"), a.getStringForKey("FileName")))) {
            assertEquals(1, doc.getNumberOfPages());
        }
        // A set that doesn't exist gives "Error loading page".
        assertEquals("Error loading page", page("{'Action':'PrintPage'," + keys(sub, 9, 1) + "}").getStringForKey("Error"));
    }
}
