/*
 * Archives a set of pages chosen by manufacturer, catalog, section, page ID and an Active value.
 * The rows are read as CHSC_IMAGE when Type is IMAGE and as CHSC_HIMAGE otherwise. Each fetched
 * row is saved again as inactive under catalog 'OASIS', section 'Archived'. After the loop it
 * calls Util.createArchiveFolder for the manufacturer and clears the CatalogLookup cache. The
 * reply carries Archived and, when the page ID is blank, Error.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.catalog.Util;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;

import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsArchiveSet implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
        String strPageID = Internet.url_decode(ctx.getQueryStringParsed().getValue("PageID"));
        boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));
        // Active is passed through to getImageSet. The value written to each row is 'N' whatever
        // Active holds.
        boolean bActive = NString.convertStringToBoolean(Internet.url_decode(ctx.getQueryStringParsed().getValue("Active")));

        boolean bArchived = false;
        JObject jo = new JObject();
        // Only the page ID is checked for blank. The other IDs go to getImageSet as given.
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
            for (ImageDataView idv : alPages) {
                if (idv instanceof CHSC_IMAGE) {
                    CHSC_IMAGE i = (CHSC_IMAGE) idv;
                    i.setActive("N");
                    i.setCatalogID("OASIS");
                    i.setSectionID("Archived");
                    i.save(ctx.getConnection());
                }
                if (idv instanceof CHSC_HIMAGE) {
                    CHSC_HIMAGE i = (CHSC_HIMAGE) idv;
                    i.setActive("N");
                    i.setCatalogID("OASIS");
                    i.setSectionID("Archived");
                    i.save(ctx.getConnection());
                }
                // The commit runs once per page inside the loop, so if a later save throws, the
                // pages already processed stay archived.
                ctx.getUserContext().commit();
            }
            Util.createArchiveFolder(ctx.getConnection(), strManufacturerID);
            CatalogLookup.getInstance(null).clearCache();
            // Archived becomes true whenever the page ID was present, even when getImageSet
            // returned an empty array.
            bArchived = true;
        } else {
            jo.set("Error", "Must provide a section id");
        }

        jo.set("Archived", bArchived);
        return jo;
    }
}
