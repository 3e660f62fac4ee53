/*
 * Archives a single page, identified by DBID and a numeric ID, by loading it as a CHSC_IMAGE
 * (Type=IMAGE) or as a CHSC_HIMAGE (any other Type). The page is then saved again as inactive
 * under catalog 'OASIS', section 'Archived'. Unlike the catalog and section archive handlers, it
 * neither calls Util.createArchiveFolder nor clears the CatalogLookup cache. The JSON reply
 * carries Archived and, when an ID is missing, Error.
 */
package ingen.oasis.submittals.awi.catalog.api;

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

public class SubmittalsArchivePage implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
        // Integer.valueOf throws NumberFormatException when ID is not a number, so that case fails
        // before the check below. An ID of -1 is treated as a missing ID.
        int nID = Integer.valueOf(Internet.url_decode(ctx.getQueryStringParsed().getValue("ID")));
        boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));

        boolean bArchived = false;
        JObject jo = new JObject();
        if (!NString.blank(strDBID) && nID != -1) {
            // The list holds at most one page. ImageDataView lets both row types share the list,
            // and the instanceof checks below pick the matching setters.
            ArrayList<ImageDataView> aPages = new ArrayList<>();
            if (bImage) {
                CHSC_IMAGE i = CHSC_IMAGE.getMatchingRows(ctx.getUserContext(), strDBID, nID);
                if (i != null) {
                    aPages.add(i);
                }
            } else {
                CHSC_HIMAGE i = CHSC_HIMAGE.getHImage(ctx.getUserContext(), strDBID, nID);
                if (i != null) {
                    aPages.add(i);
                }
            }
            for (ImageDataView idv : aPages) {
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
            }
            bArchived = true;
            ctx.getUserContext().commit();
        } else {
            jo.set("Error", "Must provide a page id");
        }

        jo.set("Archived", bArchived);
        return jo;
    }
}
