package ingen.oasis.submittals.awi.editor;

import ingen.oasis.TestDB;
import ingen.oasis.TestWeb;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import norian.json.JObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/** The data of the web editor tests: a fresh database with the host started, manufacturer ACME and its catalog pages. */
public final class EditorData {
    /**
     * This is shared by every helper below, so start must run before any of them.
     */
    public static UserContext ctx;

    private EditorData() {
    }

    /** A fresh database, the host on it, manufacturer ACME (repped at HQ) with one catalog page for each part. */
    public static UserContext start(String... parts) throws Exception {
        // The fresh database must exist before the host is started on it.
        ctx = TestDB.login();
        TestWeb.start();
        exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, MailCity, MailState, Active,"
            + " CutSheetArchive, CutSheetWarning) VALUES ('ACME', 'ACME', 'Acme Lighting', 'Reno', 'NV', 'Y', 36, 24)");
        exec("INSERT INTO CHSC_MANUFACTURER_REPED_AT (ManufacturerID, TerritoryID) VALUES ('ACME', 'HQ')");
        for (String part : parts) {
            image(part);
        }
        UserLogin.setContext(null); // the web host has no desktop login: only its requests set one
        return ctx;
    }

    /** A catalog page of ACME (catalog CAT, section SEC) for the part: a one-page PDF. */
    public static CHSC_IMAGE image(String part) throws Exception {
        CHSC_IMAGE image = new CHSC_IMAGE(ctx, "ACME", "CAT", "SEC");
        image.setPageID(part);
        // A one-page blank PDF built in memory. Both streams are closed before the image row is
        // saved.
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.save(out);
            image.setFullImage(out.toByteArray());
        }
        image.save(ctx.getAnyConnection());
        // Each helper commits, so the host's own requests see the rows.
        ctx.commit();
        return image;
    }

    /** A saved submittal, one row a part of ACME ("qty type part [catalog part]"), showing the catalog page of the part when bPages. */
    public static CHSC_SUBMITTAL submittal(String project, boolean bPages, String... rows) throws Exception {
        CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(ctx);
        sub.setByName("Project", project);
        int nSet = 1;
        for (String row : rows) {
            // The row has the form "qty type part [catalog part]". For "1 C LX-100-K LX-100" the
            // part number is LX-100-K and the page is looked up by LX-100; with three words both
            // are the same.
            String[] a = row.split(" ");
            CHSC_IMAGE[] images = CHSC_IMAGE.getByPartNumber(ctx, "ACME", a[a.length - 1], true);
            // With bPages off, or when no page matches, the row is made without an image.
            CHSC_PAGE pg = bPages && images.length > 0 ? new CHSC_PAGE(sub, images[0], nSet, 1) : new CHSC_PAGE(sub, nSet, 1);
            sub.add(pg);
            pg.setQuantity(Integer.parseInt(a[0]));
            pg.setType(a[1]);
            pg.setManufacturerID("ACME");
            pg.setPartNumber(a[2]);
            // Set numbers run from 1 in the order the rows are given.
            nSet++;
        }
        sub.save(ctx.getAnyConnection());
        ctx.commit();
        return sub;
    }

    /** POST /API?ajax=query with the JSON (single quotes for double), answered with 200; its JSON. */
    public static JObject post(String query, String json) throws Exception {
        // Every single quote becomes a double quote, so the JSON cannot carry a literal single
        // quote.
        TestWeb.Answer a = TestWeb.post(query, json.replace('\'', '"'));
        // On a status other than 200, the answer's JSON is the failure message.
        assertEquals(200, a.status(), a.json().toString());
        return a.json();
    }

    public static void exec(String sql, Object... params) throws Exception {
        DBObject.execute(ctx.getAnyConnection(), sql, params);
        ctx.commit();
    }

    /** The first column of the first row as text, null when there is none. */
    public static String one(String sql, Object... params) throws Exception {
        // The statement and result set are both closed, even when no row comes back.
        try (PreparedStatement ps = DBObject.prepare(ctx.getAnyConnection(), sql, params); ResultSet res = ps.executeQuery()) {
            return res.next() ? res.getString(1) : null;
        }
    }
}
