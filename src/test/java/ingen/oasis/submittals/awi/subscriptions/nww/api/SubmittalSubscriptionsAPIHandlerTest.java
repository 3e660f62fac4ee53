/*
 * Tests the subscriptions handler of the web host. SaveSetupSubscriptions applies a list of
 * manufacturer and ID pairs to CHSC_MANUFACTURERS. Six other api names answer 200 with an empty
 * object, and an empty or unknown api name answers with an error.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import static ingen.oasis.TestWeb.post;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.TestWeb;
import ingen.oasis.TestWeb.Answer;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** Linking manufacturers to subscription IDs, and the other subscription calls, through the web host. */
class SubmittalSubscriptionsAPIHandlerTest extends TestWeb {
    @Test
    void saveSetupAndStubs() throws Exception {
        // Starting state: ACME has ING-1, BRITE has none, CRAFT has ING-9 and DIM has none.
        sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active, IngenID) VALUES ('ACME', 'Acme', 'Y', 'ING-1'),"
            + " ('BRITE', 'Brite', 'Y', NULL), ('CRAFT', 'Craft', 'Y', 'ING-9'), ('DIM', 'Dim', 'Y', NULL)");
        // ING-1 moves from ACME to BRITE; CRAFT keeps ING-9 (not the moved ID) while DIM gets ING-9 too
        String body = "{\"data\":{\"saveData\":{\"Manufacturers\":["
            + "{\"OriginalMFG\":{\"ManufacturerID\":\"ACME\"},\"NewMFG\":{\"ManufacturerID\":\"BRITE\"},\"IngenID\":\"ING-1\"},"
            + "{\"OriginalMFG\":{\"ManufacturerID\":\"CRAFT\"},\"NewMFG\":{\"ManufacturerID\":\"DIM\"},\"IngenID\":\"ING-5\"},"
            + "{\"NewMFG\":{\"ManufacturerID\":\"NOPE\"},\"IngenID\":\"ING-7\"}]}}}";
        // The third entry names a manufacturer that does not exist and has no original, and no row
        // for it appears in the result.
        JObject jo = post("SubmittalSubscriptionsAPIHandler&api=SaveSetupSubscriptions", body).json();
        assertEquals("{\"Saved\":true}", jo.getJSON());
        // ACME's ID is cleared to an empty string, BRITE takes ING-1, CRAFT keeps ING-9, and DIM
        // ends with ING-5, the ID posted for it.
        assertEquals("[[ACME, ], [BRITE, ING-1], [CRAFT, ING-9], [DIM, ING-5]]",
            sql("SELECT ManufacturerID, IngenID FROM CHSC_MANUFACTURERS ORDER BY 1").toString());

        // saveData without Manufacturers answers an error message with Saved false.
        jo = post("SubmittalSubscriptionsAPIHandler&api=SaveSetupSubscriptions", "{\"data\":{\"saveData\":{}}}").json();
        assertEquals("No manufacturers to update", jo.getStringForKey("Error"));
        assertEquals(false, jo.getBooleanForKey("Saved"));
        // A body without data gets the general error message.
        jo = post("SubmittalSubscriptionsAPIHandler&api=SaveSetupSubscriptions", "{}").json();
        assertEquals("Error saving subscriptions........", jo.getStringForKey("Error"));

        for (String api : new String[] {"UpdateSubscriptions", "SetupSubscriptions", "GetSubscriptionCounts", "GetThreadUpdate",
            "CancelSetupSubscriptions", "CancelUpdateSubscriptions"}) {
            Answer a = post("SubmittalSubscriptionsAPIHandler&api=" + api, "{}");
            assertEquals(200, a.status(), api);
            assertEquals("{}", a.json().getJSON(), api);
        }
        // An empty api value is answered with an error message; its status is not checked here.
        Answer a = post("SubmittalSubscriptionsAPIHandler&api=", "{}");
        assertEquals("Must provide api parameter", a.json().getStringForKey("error"));
        // An unknown api is answered with status 500 and an error that names it.
        a = post("SubmittalSubscriptionsAPIHandler&api=Nope", "{}");
        assertEquals(500, a.status());
        assertEquals("No api available for Nope", a.json().getStringForKey("error"));
    }
}
