/*
 * Creates a catalog for a manufacturer from the ManufacturerID and CatalogName query string
 * values, refusing a blank name or a name that already exists for that manufacturer. It answers
 * with a new object holding Saved, plus Error on refusal, rather than the response it was passed.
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

public class SubmittalsAddNewCatalog implements IProcessAPI {
    public SubmittalsAddNewCatalog() {
    }

    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception
    {
        // These parameters come from the query string, not the JSON request, and are URL decoded
        // before use.
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogName = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogName"));
        boolean bSaved = false;
        JObject jo = new JObject();

        if(!NString.blank(strCatalogName)) {
            CHSC_CATALOG cat = CHSC_CATALOG.getCatalog(ctx.getConnection(), strManufacturerID, strCatalogName);
            if(cat != null) {
                jo.set("Error", "The catalog already exists. Please provide a different catalog name.");
            } else {
                cat = new CHSC_CATALOG(strManufacturerID, strCatalogName);
                // The row is saved on the request connection and then committed through the user
                // context; Saved becomes true only after both steps succeed.
                cat.save(ctx.getConnection());
                ctx.getUserContext().commit();
                bSaved = true;
            }
        } else {
            jo.set("Error", "Must provide a catalog name");
        }

        // Return Saved
        jo.set("Saved", bSaved);
        return jo;
    }
}
