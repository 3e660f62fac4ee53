/*
 * Drives the web UI's new-like page over one source submittal saved once for the class: it fetches
 * the HTML form, posts chosen fields with an action, and checks the next page and the rows
 * written. The @BeforeAll method stores the login and the source URI in static fields that the
 * test then reads.
 */
package ingen.oasis.submittals.awi.editor.create;

import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestWeb;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.nio.charset.StandardCharsets;
import java.util.List;

import norian.json.JObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The new-like form through /UI: a new submittal with the rows chosen. */
class NewSubmittalLikeWebTest extends TestWeb {
    static UserContext ctx;
    static String uri;

    @BeforeAll
    static void data() throws Exception {
        ctx = login;
        CHSC_SUBMITTAL s = new CHSC_SUBMITTAL(ctx);
        s.setProject("Harbor Tower");
        s.newPage(1, 1).setPartNumber("LX-100");
        s.newPage(2, 1).setPartNumber("DL-6");
        s.newPage(2, 2).setPartNumber("DL-6");
        s.save(ctx.getAnyConnection());
        ctx.commit();
        // The URI has the form "submittal:<DBID>:<SubmittalID>". It serves both as the page ID
        // suffix and as the page Cancel returns to.
        uri = "submittal:" + s.getDBID() + ":" + s.getSubmittalID();
    }

    @Test
    void createsASubmittalWithTheChosenRows() throws Exception {
        String str = new String(fetch("/UI?PageID=NewSubmittalLike:" + uri + "&format=html").body(), StandardCharsets.UTF_8);
        assertTrue(str.contains("name='SubmittalOptionGroupInclude_-1' value='Y'> Anonymous Option</label>"), str);
        // The form has one group with ID -1 and one checkbox per row, keyed "-1:<row>". Row 2 is
        // the DL-6 set that holds pages (2,1) and (2,2).
        assertTrue(str.contains("name='SubmittalOptionInclude_-1:2' value='Y'> 0   DL-6</label>"), str);
        JObject jo = ui("NewSubmittalLike:" + uri, "specifier1", "Y", "SubmittalOptionGroupInclude_-1", "Y",
            "SubmittalOptionInclude_-1:2", "Y", "action", "Create");
        String strNew = jo.getStringForKey("nextPage");
        // The new ID is the text after the last colon of nextPage, for example
        // "SubmittalEditorItems:submittal:DB:42" gives 42. The next line then checks the whole
        // string.
        int nNew = Integer.parseInt(strNew.substring(strNew.lastIndexOf(':') + 1));
        assertEquals("SubmittalEditorItems:submittal:" + ctx.getDBID() + ":" + nNew, strNew);
        assertEquals(List.of(List.of("Harbor Tower")), sql("SELECT Project FROM CHSC_SUBMITTAL WHERE SubmittalID = ?", nNew));
        // Both pages of source set 2 are copied and renumbered into set 1, as (1,1) and (1,2). The
        // unticked LX-100 row is absent.
        assertEquals(List.of(List.of("1", "1", "DL-6"), List.of("1", "2", "DL-6")),
            sql("SELECT SetNumber, PageNumber, PartNumber FROM CHSC_PAGE WHERE SubmittalID = ? ORDER BY PageNumber", nNew));
        // without the group ticked nothing of it is copied; Cancel goes back to the submittal
        strNew = ui("NewSubmittalLike:" + uri, "SubmittalOptionInclude_-1:1", "Y", "action", "Create").getStringForKey("nextPage");
        assertEquals(List.of(), sql("SELECT PartNumber FROM CHSC_PAGE WHERE SubmittalID = ?",
            Integer.parseInt(strNew.substring(strNew.lastIndexOf(':') + 1))));
        // Cancel creates nothing and returns to the source submittal's editor page.
        assertEquals("SubmittalEditorItems:" + uri, ui("NewSubmittalLike:" + uri, "action", "Cancel").getStringForKey("nextPage"));
    }
}
