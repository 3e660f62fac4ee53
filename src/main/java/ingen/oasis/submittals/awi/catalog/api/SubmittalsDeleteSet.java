/*
 * Deletes a set of page rows chosen by manufacturer, catalog, section, page ID and an Active
 * value. The rows are fetched from CHSC_IMAGE when Type is IMAGE and from CHSC_HIMAGE otherwise.
 * Each fetched row is deleted through the DBObject base, and one commit follows the loop. The
 * reply carries Deleted and, when the page ID is blank, Error.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsDeleteSet implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
        String strPageID = Internet.url_decode(ctx.getQueryStringParsed().getValue("PageID"));
        boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));
        // Active is passed to getImageSet together with the IDs to choose which rows are fetched.
        boolean bActive = NString.convertStringToBoolean(Internet.url_decode(ctx.getQueryStringParsed().getValue("Active")));

        boolean bDeleted = false;
        JObject jo = new JObject();
        if (!NString.blank(strPageID)) {
            ArrayList<ImageDataView> alPages = new ArrayList<>();
            if (bImage) {
                CHSC_IMAGE[] is = CHSC_IMAGE.getImageSet(ctx.getUserContext(), strManufacturerID, strCatalogID, strSectionID, strPageID, bActive, true);
                for (CHSC_IMAGE i : is) {
                    alPages.add(i);
                }
            } else {
                CHSC_HIMAGE[] is = CHSC_HIMAGE.getImageSet(ctx.getUserContext(), strManufacturerID, strCatalogID, strSectionID, strPageID, bActive);
                for (CHSC_HIMAGE i : is) {
                    alPages.add(i);
                }
            }
            // Deleting through the DBObject base lets one branch serve both row types. Entries
            // that are not DBObjects are skipped.
            for (ImageDataView idv : alPages) {
                if (idv instanceof DBObject) {
                    DBObject dbo = (DBObject) idv;
                    dbo.delete(ctx.getConnection());
                }
            }
            // Unlike the set archive handler, which commits after each page, this commits once
            // after every delete has run.
            ctx.getUserContext().commit();
            // Deleted is true whenever the page ID was present, including when getImageSet
            // returned an empty array.
            bDeleted = true;
        } else {
            jo.set("Error", "Must provide a section id");
        }

        jo.set("Deleted", bDeleted);
        return jo;
    }
}
