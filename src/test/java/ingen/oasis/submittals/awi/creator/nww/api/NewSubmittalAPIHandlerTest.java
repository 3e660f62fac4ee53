/*
 * Posts JSON to NewSubmittalAPIHandler through the web host. It first asks for the form defaults,
 * checking that both dates are today in MM/dd/yyyy and which users are offered as submitters. It
 * then creates a submittal with three specifiers, checks the stored row and the returned address,
 * and opens that address as the editor page. Last, it checks the error answers for a failed
 * creation, a missing api and an unknown api.
 */
package ingen.oasis.submittals.awi.creator.nww.api;

import static ingen.oasis.TestWeb.post;
import static ingen.oasis.TestWeb.sql;
import static ingen.oasis.TestWeb.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.TestWeb;
import ingen.oasis.TestWeb.Answer;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** The new-submittal form's defaults and the creation, through the web host. */
class NewSubmittalAPIHandlerTest extends TestWeb {
    @Test
    void defaultsAndCreate() throws Exception {
        // quinn is a quoter, carla a CSR, ned neither, and gone is inactive; the expected choices
        // leave out ned and gone.
        sql("INSERT INTO CHSC_USERS (UserID, FullName, Active, Quoter, CSR) VALUES ('quinn', 'Quinn Q', 'Y', 'Y', 'N'),"
            + " ('carla', 'Carla C', 'Y', 'N', 'Y'), ('ned', 'Ned N', 'Y', 'N', 'N'), ('gone', 'Gone G', 'N', 'Y', 'Y')");
        JObject general = post("NewSubmittalAPIHandler&api=DefaultSubmittalCreation", "{}").json().getObjectForKey("GeneralData");
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertEquals(today, general.getStringForKey("SubmittedOn"));
        assertEquals(today, general.getStringForKey("BidDate"));
        JArray users = general.getArrayForKey("SubmittedBySelect");
        // Each id is followed by a space, so the whole list is compared as one string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.getSize(); i++) {
            sb.append(users.getObject(i).getStringForKey("id")).append(' ');
        }
        assertEquals("admin carla quinn ", sb.toString());

        // ARCH1 and ENG2 are known distributors and NOPE is not; contact DB1/5 exists, while
        // contact 9 does not.
        sql("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('ARCH1', 'Arch One'), ('ENG2', 'Eng Two')");
        sql("INSERT INTO CHSC_CONTACTS (DBID, ContactID, LastName) VALUES ('DB1', 5, 'Wright')");
        // The template's slots are distributor ID, name, role and contact ID.
        String spec = "{\"ID\":\"%s\",\"Name\":\"%s\",\"Role\":\"%s\",\"Influence\":\"50\",\"SalesAccount\":{\"ID\":\"\"},"
            + "\"Contact\":{\"DBID\":\"DB1\",\"ID\":%d}}";
        // The specifiers go in the order NOPE, ARCH1, ENG2; once NOPE is dropped, ARCH1 becomes
        // Specifier1 and ENG2 Specifier2, whose contact ID is stored as null and read back as 0.
        String create = "{\"data\":{\"createData\":{\"GeneralData\":{\"Project\":\"Harbor Hall\",\"LocationCity\":\"Salem\","
            + "\"LocationState\":\"OR\",\"SubmittedOn\":\"03/04/2025\",\"SubmittedBy\":\"quinn\",\"BidDate\":\"03/18/2025\"},"
            + "\"SpecifiersData\":[" + String.format(spec, "NOPE", "Nobody", "Architect", 5) + ","
            + String.format(spec, "ARCH1", "Arch One", "Architect", 5) + "," + String.format(spec, "ENG2", "Eng Two", "Engineer", 9)
            + "],\"NotesData\":{\"Remarks\":\"rush\",\"Notes\":\"two sets\"}}}}";
        JObject jo = post("NewSubmittalAPIHandler&api=CreateNewSubmittal", create).json();
        // A failure shows the whole answer.
        assertEquals(true, jo.getBooleanForKey("Created"), jo.getJSON());
        // the unknown distributor is dropped; a contact that does not exist is not kept
        assertEquals("[[Harbor Hall, Salem, OR, quinn, 2025-03-04, 2025-03-18, ARCH1, Architect, DB1, 5, ENG2, Engineer, null, 0,"
            + " rush, two sets]]", sql("SELECT Project, Location, LocationState, SubmittedBy, CAST(SubmitedOn AS DATE),"
            + " CAST(BidDate AS DATE), Specifier1DistributorID, Specifier1Role, Specifier1ContactDBID, Specifier1ContactID,"
            + " Specifier2DistributorID, Specifier2Role, Specifier2ContactDBID, COALESCE(Specifier2ContactID, 0), Remarks, Notes"
            + " FROM CHSC_SUBMITTAL").toString());
        // The table holds only the new submittal, so its DBID and SubmittalID joined with ":" give
        // the expected page ID.
        assertEquals("?PageID=submittal:" + String.join(":", sql("SELECT DBID, SubmittalID FROM CHSC_SUBMITTAL").get(0)),
            jo.getStringForKey("SubmittalURL"));
        // the browser goes on to that address, which opens the new submittal's editor page
        assertEquals("Harbor Hall", ui(jo.getStringForKey("SubmittalURL").substring("?PageID=".length())).getObjectForKey("controls")
            .getStringForKey("Project"));

        // errors: inside a known api answered as {error}; a missing or unknown api is refused
        assertEquals("Error creating submittal........", post("NewSubmittalAPIHandler&api=CreateNewSubmittal", "{}").json()
            .getStringForKey("error"));
        // With no api parameter, the handler answers status 500 and an error text.
        Answer a = post("NewSubmittalAPIHandler", "{}");
        assertEquals(500, a.status());
        assertEquals("Must provide api parameter", a.json().getStringForKey("error"));
        // Only the error text is checked for an unknown api.
        a = post("NewSubmittalAPIHandler&api=Nope", "{}");
        assertEquals("No api available for Nope", a.json().getStringForKey("error"));
    }
}
