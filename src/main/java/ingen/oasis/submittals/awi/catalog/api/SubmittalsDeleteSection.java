/*
 * Deletes a catalog section identified by manufacturer, catalog and section ID. It replies with
 * Deleted, plus an Error message when the section ID is blank or no section matches. The section
 * record is deleted through its own delete method, and the user transaction is committed right
 * after.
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

public class SubmittalsDeleteSection implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));

        boolean bDeleted = false;
        JObject jo = new JObject();
        if (!NString.blank(strSectionID)) {
            CHSC_SECTION section = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionID);
            if (section != null) {
                // No image rows are updated directly here, unlike the section archive handler,
                // which moves the section's images to catalog 'OASIS'.
                section.delete(ctx.getConnection());
                ctx.getUserContext().commit();
                bDeleted = true;
            } else {
                jo.set("Error", "Could not find section for section id: " + strSectionID);
            }
        } else {
            jo.set("Error", "Must provide a section id");
        }

        jo.set("Deleted", bDeleted);
        return jo;
    }
}
