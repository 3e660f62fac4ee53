/*
 * Deletes a catalog record identified by manufacturer and catalog ID from the query string. It
 * replies with a Deleted flag, plus an Error message when the catalog ID is blank or no catalog
 * matches. The delete goes through the record's own delete method on the request connection and is
 * followed by a commit of the user transaction.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_CATALOG;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsDeleteCatalog implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));

        boolean bDeleted = false;
        JObject jo = new JObject();
        if (!NString.blank(strCatalogID)) {
            CHSC_CATALOG catalog = CHSC_CATALOG.getCatalog(ctx.getConnection(), strManufacturerID, strCatalogID);
            if (catalog != null) {
                // No image rows are updated directly here, unlike the catalog archive handler.
                catalog.delete(ctx.getConnection());
                ctx.getUserContext().commit();
                bDeleted = true;
            } else {
                jo.set("Error", "Could not find catalog for catalog id: " + strCatalogID);
            }
        } else {
            jo.set("Error", "Must provide a catalog id");
        }

        jo.set("Deleted", bDeleted);
        return jo;
    }
}
