/*
 * Exercises the new-like handler's JSON API against one source submittal. SubmittalInformation
 * reads the source into project, specifier and option data, and CreateSubmittal posts a selection
 * back and answers with the new submittal's URL. The query string q carries the source URI, so
 * only the api name changes between calls. Results are read back with SQL through the EditorData
 * helpers.
 */
package ingen.oasis.submittals.awi.editor.create.nww.api;

import static ingen.oasis.submittals.awi.editor.EditorData.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.TestWeb;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.submittals.CHSC_SUBMITTAL;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** A new submittal like one made here, with the chosen specifier and lines, through the web host. */
class NewSubmittalLikeAPIHandlerTest {

    @Test
    void informationThenCreate() throws Exception {
        start("LX-100", "LX-200");
        exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, Role) VALUES ('ARCH', 'Smith Architects', 'Architect'),"
            + " ('ENG', 'Volt Engineers', 'Engineer')");
        // The line strings carry quantity, type and part, as the later read-back "A2LX-100" shows.
        CHSC_SUBMITTAL src = submittal("Library", true, "2 A LX-100", "4 B LX-200");
        src.setSpecifier1DistributorID("ARCH");
        src.setSpecifier1Role("Architect");
        src.setSpecifier2DistributorID("ENG");
        src.setSpecifier2Role("Engineer");
        src.newPage(1, 2); // line 1 has two pages
        src.save(ctx.getAnyConnection());
        ctx.commit();
        String q = "NewSubmittalLikeAPIHandler&submittaluri=" + new URICreator(src).getURI() + "&api=";
        JObject a = post(q + "SubmittalInformation", "{}");
        assertEquals("Library", a.getStringForKey("Project"));
        // Index 1 is the second specifier, shown as "Name (Role)".
        assertEquals("Volt Engineers (Engineer)", a.getArrayForKey("SpecifiersData").getObject(1).getStringForKey("NameAndRole"));
        JObject jGroup = a.getArrayForKey("OptionsData").getObject(0);
        assertEquals(-1, jGroup.getIntegerForKey("GroupID"));
        assertEquals("LX-200", jGroup.getArrayForKey("Lines").getObject(1).getStringForKey("PartNumber"));
        a = post(q + "CreateSubmittal", "{'data':{'createData':{'SpecifiersData':[{'ID':'ENG','Role':'Engineer','Selected':'Y'}],"
            + "'OptionsData':[{'GroupID':-1,'Selected':'Y','Lines':[{'LineUID':1,'Selected':'Y'},{'LineUID':2,'Selected':'N'}]}]}}}");
        assertTrue(a.getBooleanForKey("Created"));
        // Stripping the editor page prefix leaves the submittal URI, and the ID is the text after
        // its last colon.
        String strURI = a.getStringForKey("SubmittalURL").replace("?PageID=SubmittalEditorItems:", "");
        int nID = Integer.parseInt(strURI.substring(strURI.lastIndexOf(':') + 1));
        assertEquals("Library/ENG/Engineer", one("SELECT Project || '/' || Specifier1DistributorID || '/' || Specifier1Role"
            + " FROM CHSC_SUBMITTAL WHERE SubmittalID = ?", nID));
        assertEquals("1:1,1:2", one("SELECT GROUP_CONCAT(SetNumber || ':' || PageNumber ORDER BY PageNumber) FROM CHSC_PAGE WHERE SubmittalID = ?", nID));
        // Only one copied page has an image, so the concat holds the single entry type A, quantity
        // 2, LX-100. Nothing of the unselected LX-200 line appears.
        assertEquals("A2LX-100", one("SELECT GROUP_CONCAT(Type || Quantity || PartNumber) FROM CHSC_PAGE WHERE SubmittalID = ? AND ImageID > 0", nID));
        // an unknown api is refused
        assertEquals(500, TestWeb.get(q + "Nope").status());
    }
}
