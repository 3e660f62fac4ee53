/*
 * Archives one section of a catalog by moving every image row that matches the manufacturer,
 * catalog and section IDs, in both CHSC_IMAGE and CHSC_HIMAGE, to catalog 'OASIS', section
 * 'Archived', inactive. The section must be found through CHSC_SECTION.getSection before any
 * update runs. After the commit it calls Util.createArchiveFolder for the manufacturer and clears
 * the CatalogLookup cache. The reply carries Archived and, on failure, Error.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.catalog.Util;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_SECTION;
import istad.sql.DBObject;

import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsArchiveSection implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));

        boolean bArchived = false;
        JObject jo = new JObject();
        // Only the section ID is checked for blank. The manufacturer and catalog IDs go to the
        // lookup as given, so they must match the stored section for it to be found.
        if (!NString.blank(strSectionID)) {
            CHSC_SECTION section = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionID);
            if (section != null) {
                // The WHERE clauses match on all three IDs, so images of other sections in the
                // same catalog stay where they are. The section record itself is not removed.
                try (Statement stmt = ctx.getConnection().createStatement()) {
                    stmt.execute(" UPDATE CHSC_IMAGE " +
                            " SET Active = 'N', " +
                            " CatalogID = 'OASIS', " +
                            " SectionID = 'Archived' " +
                            " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID) + " AND" +
                            " CatalogID = " + DBObject.quote(strCatalogID) + " AND" +
                            " SectionID = " + DBObject.quote(strSectionID));
                    stmt.execute(" UPDATE CHSC_HIMAGE " +
                            " SET Active = 'N', " +
                            " CatalogID = 'OASIS', " +
                            " SectionID = 'Archived' " +
                            " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID) + " AND" +
                            " CatalogID = " + DBObject.quote(strCatalogID) + " AND" +
                            " SectionID = " + DBObject.quote(strSectionID));
                }
                // Committing before the folder call and the cache clear means those steps only
                // follow written changes.
                ctx.getUserContext().commit();
                Util.createArchiveFolder(ctx.getConnection(), strManufacturerID);
                CatalogLookup.getInstance(null).clearCache();
                bArchived = true;
            } else {
                jo.set("Error", "Could not find section for section id: " + strSectionID);
            }
        } else {
            jo.set("Error", "Must provide a section id");
        }

        jo.set("Archived", bArchived);
        return jo;
    }
}
