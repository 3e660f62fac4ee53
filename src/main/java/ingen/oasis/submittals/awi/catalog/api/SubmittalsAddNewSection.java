/*
 * Creates a new catalog section from query-string values and replies with JSON holding a Saved
 * flag and, on failure, an Error message. The request is refused when the section name is blank or
 * a section with that name already exists for the manufacturer and catalog; otherwise the new
 * section is saved and the user transaction committed.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_SECTION;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsAddNewSection implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionName = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionName"));

        boolean bSaved = false;
        JObject jo = new JObject();
        if (!NString.blank(strSectionName)) {
            // The section name is the lookup key here and is also passed to the constructor, so a
            // second section with the same name under the same manufacturer and catalog is
            // refused.
            CHSC_SECTION section = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionName);
            if (section != null) {
                jo.set("Error", "The section already exists. Please provide a different section name.");
            } else {
                section = new CHSC_SECTION(strManufacturerID, strCatalogID, strSectionName);
                section.save(ctx.getConnection());
                ctx.getUserContext().commit();
                bSaved = true;
            }
        } else {
            jo.set("Error", "Must provide a section name");
        }

        // Saved is set on every path and is true only on the path that committed.
        jo.set("Saved", bSaved);
        return jo;
    }
}
