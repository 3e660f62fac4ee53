/*
 * Archives a whole catalog by moving every image row of the given manufacturer and catalog, in
 * both CHSC_IMAGE and CHSC_HIMAGE, to catalog 'OASIS', section 'Archived', and marking it
 * inactive. The catalog ID must be non-blank and must resolve through CHSC_CATALOG.getCatalog
 * before any row is touched. After the updates are committed it calls Util.createArchiveFolder for
 * the manufacturer and clears the CatalogLookup cache. The JSON reply carries Archived and, on
 * failure, Error.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.catalog.Util;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_CATALOG;
import istad.sql.DBObject;

import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsArchiveCatalog implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));

        boolean bArchived = false;
        JObject jo = new JObject();
        if (!NString.blank(strCatalogID)) {
            CHSC_CATALOG catalog = CHSC_CATALOG.getCatalog(ctx.getConnection(), strManufacturerID, strCatalogID);
            if (catalog != null) {
                // Both tables are updated through one statement that try-with-resources closes,
                // and the IDs are inserted with DBObject.quote. No catalog record is removed; only
                // its images move.
                try (Statement stmt = ctx.getConnection().createStatement()) {
                    stmt.execute(" UPDATE CHSC_IMAGE " +
                            " SET Active = 'N', " +
                            " CatalogID = 'OASIS', " +
                            " SectionID = 'Archived' " +
                            " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID) + " AND" +
                            " CatalogID = " + DBObject.quote(strCatalogID));
                    stmt.execute(" UPDATE CHSC_HIMAGE " +
                            " SET Active = 'N', " +
                            " CatalogID = 'OASIS', " +
                            " SectionID = 'Archived' " +
                            " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID) + " AND" +
                            " CatalogID = " + DBObject.quote(strCatalogID));
                }
                // The commit comes first, so the folder call and the cache clear only follow
                // changes that are already written.
                ctx.getUserContext().commit();
                Util.createArchiveFolder(ctx.getConnection(), strManufacturerID);
                CatalogLookup.getInstance(null).clearCache();
                bArchived = true;
            } else {
                jo.set("Error", "Could not find catalog for catalog id: " + strCatalogID);
            }
        } else {
            jo.set("Error", "Must provide a catalog id");
        }

        jo.set("Archived", bArchived);
        return jo;
    }
}
