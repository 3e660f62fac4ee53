/*
 * Tests the print and e-mail API of a submittal tied to a quote. A print request is queued and
 * answers with a thread ID, and that ID is polled through UpdateForProcess until its status leaves
 * "Not Started" or "Running". setUp builds one distributor, one contact, two quote statuses and
 * quote 7, shared by both tests. Each test makes its own submittal through query with its own
 * project name, so the PDF names do not collide. The success path checks the PDF in the temp
 * folder, the message the host's /SendMessage page writes to the outbox folder, and the quote's
 * new status. The failure path checks that an Error status is reported.
 */
package ingen.oasis.submittals.awi.editor.email.api;

import static ingen.oasis.submittals.awi.editor.EditorData.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.TestWeb;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.submittals.CHSC_SUBMITTAL;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import norian.json.JObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The print and e-mail of a submittal of a quote through the web host, as a queued job. */
class SubmittalPrintAPIHandlerTest {
    static final String PRINT = "{'data':{'printData':{'GeneralData':{'PrintType':'Email','Cap':'none','CoverLetter':'Y','Transmittal':'Y',"
        + "'Pages':'Y','SaveAsAttachment':'Y'},%s'SelectedPagesData':[{'LineUID':1,'Selected':true}],"
        + "'AddressToData':[{'ID':'OASIS:1','Selected':true}],'SendMessageData':{}}}}";

    @BeforeAll
    static void setUp() throws Exception {
        start("LX-100");
        exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, Role) VALUES ('GC', 'Gamma Contractors', 'Contractor')");
        exec("INSERT INTO CHSC_CONTACTS (DBID, ContactID, FirstName, LastName, EMail, DistributorID) VALUES ('OASIS', 1, 'Ann', 'Lee', 'ann@gc.test', 'GC')");
        // Status 2 is the one marked OnSubmittal 'Y', and SetQuoteStatus is expected to move quote
        // 7 to it.
        exec("INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, CalculateAsWin, OnSubmittal) VALUES (1, 'Open', 'N', 'N'), (2, 'On submittal', 'N', 'Y')");
        exec("INSERT INTO CHSC_QUOTE (DBID, QuoteID, Project, Status, DistributorID, ATTContactDBID, ATTContactID) VALUES ('OASIS', 7, 'Tower', 1, 'GC', 'OASIS', 1)");
    }

    /** A submittal of the quote 7, with one part row showing its catalog page; the API query for it. */
    static String query(String strProject) throws Exception {
        CHSC_SUBMITTAL sub = submittal(strProject, true, "2 A LX-100");
        // Links the new submittal to quote 7 through its parent columns, written directly with SQL
        // after the save.
        exec("UPDATE CHSC_SUBMITTAL SET ParentType = 1, ParentDBID = 'OASIS', ParentID = 7 WHERE SubmittalID = ?", sub.getSubmittalID());
        return "SubmittalPrintAPIHandler&submittalURI=" + new URICreator(sub).getURI() + "&api=";
    }

    /** Queues the print and polls its progress until it ends; the last SubmittalData. */
    static JObject print(String q, String strTransmittal) throws Exception {
        String strThread = post(q + "PrintSubmittal", String.format(PRINT, strTransmittal)).getObjectForKey("Submittal").getStringForKey("ThreadID");
        // Polls at most 300 times, 100 ms apart, which is about 30 seconds before the test fails.
        for (int n = 0; n < 300; n++) {
            JObject a = post(q + "UpdateForProcess&threadid=" + strThread, "{}").getObjectForKey("SubmittalData");
            // matches tests the whole string, so any other status, such as "Complete" or "Error",
            // ends the loop.
            if (!a.getStringForKey("Status").matches("Not Started|Running")) {
                return a;
            }
            Thread.sleep(100);
        }
        // fail is generic and throws, so it type-checks as a JObject return without ever
        // returning.
        return fail("the print did not end");
    }

    @Test
    void printIsMadeMailedAndTheQuoteStatusSet() throws Exception {
        String q = query("Tower");
        JObject a = post(q + "SubmittalInfo", "{}");
        assertEquals("OASIS:1", a.getArrayForKey("AddressToData").getObject(0).getStringForKey("ID"));
        assertTrue(a.getArrayForKey("SelectedPagesData").getObject(0).getBooleanForKey("Selected"));
        // ForApproval true in TransmittalData is what sets the submittal's ForApproval to 'Y',
        // checked below.
        a = print(q, "'TransmittalData':{'ForApproval':true,'Copies':1},");
        assertEquals("Complete", a.getStringForKey("Status"), a.toString());
        assertTrue(a.getObjectForKey("PrintedData").getBooleanForKey("HasNewStatus"));
        assertEquals("Y", one("SELECT ForApproval FROM CHSC_SUBMITTAL WHERE Project = 'Tower'"));
        // The attachment's name is built from the project and the contact's name, for example
        // "Tower Ann Lee.pdf".
        assertEquals("Tower Ann Lee.pdf", one("SELECT FileName FROM CHSC_SUBMITTAL_ATTACHMENTS"));
        // cover letter, transmittal and the cut sheet
        try (PDDocument doc = Loader.loadPDF(new File(System.getProperty("folder.temp"), "Tower Ann Lee.pdf"))) {
            assertEquals(3, doc.getNumberOfPages());
        }
        // the host's message page sends the waiting message to the outbox
        assertEquals(1, TestWeb.send("POST", "/SendMessage", null, null, true).json().getIntegerForKey("Sent"));
        File[] mails = new File(System.getProperty("folder.outbox")).listFiles();
        String strMail = Files.readString(mails[0].toPath());
        // The mail's attachment name, Tower_part_1.pdf, differs from the saved attachment name.
        // The subject numbers the part as "1 of 1".
        assertTrue(strMail.contains("Subject: Submittals for Tower Part 1 of 1") && strMail.contains("<ann@gc.test>")
            && strMail.contains("filename=\"Tower_part_1.pdf\""), strMail);
        // Moves quote 7 from status 1 to status 2, the OnSubmittal status.
        assertTrue(post(q + "SetQuoteStatus", "{}").getBooleanForKey("Complete"));
        assertEquals("2", one("SELECT Status FROM CHSC_QUOTE WHERE QuoteID = 7"));
    }

    @Test
    void failedPrintIsReported() throws Exception {
        // A transmittal is requested with no TransmittalData. The job must end as Error with a
        // message naming a NullPointerException, and it must leave no PDF behind.
        JObject a = print(query("Annex"), "");
        assertEquals("Error", a.getStringForKey("Status"));
        assertTrue(a.getStringForKey("Message").contains("NullPointerException"), a.toString());
        assertFalse(Files.exists(Path.of(System.getProperty("folder.temp"), "Annex Ann Lee.pdf")));
    }
}
