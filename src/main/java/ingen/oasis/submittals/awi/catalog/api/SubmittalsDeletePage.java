/*
 * Deletes one page row, found by DBID and a numeric ID, from CHSC_IMAGE when Type is IMAGE or from
 * CHSC_HIMAGE otherwise. It then commits and replies with Deleted and, when an ID is missing,
 * Error. It follows the single-page archive handler but removes the row instead of moving it.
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

public class SubmittalsDeletePage implements IProcessAPI {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
        // A non-numeric ID makes Integer.valueOf throw NumberFormatException before the check
        // below. An ID of -1 is treated as no ID.
        int nID = Integer.valueOf(Internet.url_decode(ctx.getQueryStringParsed().getValue("ID")));
        boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));

        boolean bDeleted = false;
        JObject jo = new JObject();
        if (!NString.blank(strDBID) && nID != -1) {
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
                // The delete goes through the shared DBObject base, so one branch serves both
                // image types. A list entry that is not a DBObject is skipped without notice.
                if (idv instanceof DBObject) {
                    DBObject dbo = (DBObject) idv;
                    dbo.delete(ctx.getConnection());
                }
            }
            bDeleted = true;
            ctx.getUserContext().commit();
        } else {
            jo.set("Error", "Must provide a page id");
        }

        jo.set("Deleted", bDeleted);
        return jo;
    }
}
