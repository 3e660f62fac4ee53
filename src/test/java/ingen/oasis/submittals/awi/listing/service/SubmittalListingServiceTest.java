/*
 * Posts JSON to the web host's listing services and compares the returned columns, preferences and
 * rows. The first test covers the full column list, the user's column set (defaults until one is
 * saved, then stored in CHSC_USERPREFERENCES for admin) and the default listing days. The second
 * seeds one quote and four submittals whose create dates are relative to now. It then runs a table
 * of filter cases, each with its expected search caption and project list, followed by one
 * advanced search. Rows come back sorted by project because every request asks for Project
 * ascending.
 */
package ingen.oasis.submittals.awi.listing.service;

import static ingen.oasis.TestWeb.post;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestWeb;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** The submittal listing, its searches, the column sets and the default days, through the web host. */
class SubmittalListingServiceTest extends TestWeb {
    /**
     * Collects one string key from each object, in array order, so column names and projects can
     * be compared as lists.
     */
    static List<String> values(JArray ja, String key) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ja.getSize(); i++) {
            l.add(ja.getObject(i).getStringForKey(key));
        }
        return l;
    }

    static Timestamp daysAgo(int n) {
        // The long literal keeps the product from overflowing int. For n = 40 it is 3,456,000,000
        // ms, above the int maximum of 2,147,483,647.
        return new Timestamp(System.currentTimeMillis() - n * 86_400_000L);
    }

    @Test
    void columnsAndDefaultDays() throws Exception {
        JArray ja = post("ListingColumns", "{}").json().getArrayForKey("columns");
        List<String> names = values(ja, "columnName");
        assertTrue(names.containsAll(List.of("Project", "QuoteNumber", "Create Date", "uri")), names.toString());
        // After distinct, a single "NONE" shows that every column in the full list is unsorted.
        assertEquals(List.of("NONE"), values(ja, "sortOrder").stream().distinct().toList());

        // Before any save, the user's columns are Project and QuoteNumber, both ascending.
        String defaults = "[{\"columnName\":\"Project\",\"sortOrder\":\"ASC\",\"dataType\":\"Text\"},"
            + "{\"columnName\":\"QuoteNumber\",\"sortOrder\":\"ASC\",\"dataType\":\"Text\"}]";
        assertEquals(defaults, post("UserListingColumns", "{}").json().getArrayForKey("columns").getJSON());
        String mine = "[{\"columnName\":\"Location\",\"sortOrder\":\"DESC\",\"dataType\":\"Text\"},"
            + "{\"columnName\":\"Bid Date\",\"sortOrder\":\"NONE\",\"dataType\":\"Date\"}]";
        // The save answers an empty object. The next read returns the saved JSON exactly, in the
        // same order, and one preference row of admin holds it.
        assertEquals("{}", post("SaveSubmittalListingColumns", "{\"data\":{\"columns\":" + mine + "}}").json().getJSON());
        assertEquals(mine, post("UserListingColumns", "{}").json().getArrayForKey("columns").getJSON());
        assertEquals(1, sql("SELECT * FROM CHSC_USERPREFERENCES WHERE UserID = 'admin' AND VarValue LIKE '%Bid Date%'").size());

        // The default is 30 days until a value is set.
        assertEquals(30, post("GetDefaultSubmittalsListingDays", "{}").json().getIntegerForKey("days"));
        assertEquals("Success", post("SetDefaultSubmittalsListingDays", "{\"data\":{\"days\":14}}").json().getStringForKey("Status"));
        // Posting 0 is not checked here. The following read still returning 14 shows that 0 does
        // not replace the stored value.
        post("SetDefaultSubmittalsListingDays", "{\"data\":{\"days\":0}}");
        assertEquals(14, post("GetDefaultSubmittalsListingDays", "{}").json().getIntegerForKey("days"));
        // sql answers rows of strings, so the one stored value prints as "[[14]]".
        assertEquals("[[14]]", sql("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'admin' AND VarName LIKE '%SubmittalsListing'")
            .toString());
    }

    @Test
    void listingSearches() throws Exception {
        // Quote Q-77 is quoted by admin, which is what makes Depot, the only row linked to it, a
        // "My Bids" result.
        sql("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, QuoterUserID) VALUES ('DB1', 1, 'Q-77', 'admin')");
        // Each row holds an ID, project, creator, create date and parent type. Only Depot has a
        // parent type, so only Depot is tied to quote DB1:1.
        Object[][] subs = {{1, "Harbor Hall", "admin", daysAgo(0), null}, {2, "Mill Yard", "sam", daysAgo(5), null},
            {3, "Harbor Annex", "sam", daysAgo(40), null}, {4, "Depot", "sam", daysAgo(3), 1}};
        for (Object[] s : subs) {
            // The row array fills the five placeholders in order; ParentDBID and ParentID are the
            // same for all rows.
            sql("INSERT INTO CHSC_SUBMITTAL (DBID, SubmittalID, Project, CreateUser, CreateDate, ParentType, ParentDBID, ParentID)"
                + " VALUES ('DB1', ?, ?, ?, ?, ?, 'DB1', 1)", s);
        }
        String fields = ",\"dataFields\":[{\"columnName\":\"Project\",\"sortOrder\":\"ASC\"},{\"columnName\":\"QuoteNumber\"}]";
        // Worked cases: 7 and 30 days take Harbor Hall (0), Depot (3) and Mill Yard (5) but not
        // Harbor Annex (40), which only 45 days adds. "harbor*" matches regardless of case with *
        // as a wildcard. " #Q-77" finds Depot through its quote number, and the caption echoes the
        // text with its leading space. A search with no match gets its own caption.
        String[][] cases = {
            {"\"filterKey\":\"today\"", "Search: Today", "[Harbor Hall]"},
            {"\"filterKey\":\"7_days\"", "Search: 7 Days", "[Depot, Harbor Hall, Mill Yard]"},
            {"\"filterKey\":\"30_days\"", "Search: 30 Days", "[Depot, Harbor Hall, Mill Yard]"},
            {"\"filterKey\":\"nDays\",\"days\":\"45\"", "Search: 45 Days", "[Depot, Harbor Annex, Harbor Hall, Mill Yard]"},
            {"\"filterKey\":\"my_submittals\"", "Search: My Submittals", "[Harbor Hall]"},
            {"\"filterKey\":\"my_bids\"", "Search: My Bids", "[Depot]"},
            {"\"filterKey\":\"\",\"projectName\":\"harbor*\"", "Search: harbor*", "[Harbor Annex, Harbor Hall]"},
            {"\"filterKey\":\"\",\"projectName\":\" #Q-77\"", "Search:  #Q-77", "[Depot]"},
            {"\"filterKey\":\"\",\"projectName\":\"nothing\"", "Search: No Submittals found", "[]"}};
        for (String[] c : cases) {
            JObject jo = post("SubmittalListingService", "{\"data\":{" + c[0] + fields + "}}").json();
            assertEquals(c[1], jo.getStringForKey("searchString"), c[0]);
            assertEquals(c[2], values(jo.getArrayForKey("tableData"), "Project").toString(), c[0]);
        }
        JObject row = post("SubmittalListingService", "{\"data\":{\"filterKey\":\"my_bids\"" + fields + "}}").json()
            .getArrayForKey("tableData").getObject(0);
        // The QuoteNumber column is filled from the linked quote.
        assertEquals("Q-77", row.getStringForKey("QuoteNumber"));

        // The advanced search uses "Harbor%" as a pattern and sends empty date ranges, which
        // restrict nothing.
        JObject jo = post("SubmittalListingService", "{\"data\":{\"filterKey\":\"advanceSearch\",\"Project\":\"Harbor%\","
            + "\"CreateDate\":{\"startDate\":\"\",\"endDate\":\"\"},\"SubmittedOn\":{}" + fields + "}}").json();
        assertEquals("Search: Advanced Search", jo.getStringForKey("searchString"), jo.getJSON());
        assertEquals("[Harbor Annex, Harbor Hall]", values(jo.getArrayForKey("tableData"), "Project").toString());
    }
}
