/*
 * Handles one API request that reactivates a single image row, chosen by DBID and ID from the
 * query string, and returns a JSON object whose UnArchived flag reports whether the work ran. The
 * Type parameter picks which table the row is loaded from, and Active and VirtualArchived then
 * pick the action. An inactive row is simply flagged active. An active row marked as virtually
 * archived gets a fresh create user and date, and its linked row in the other image table is
 * reactivated through a direct UPDATE. All changes are committed together at the end.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;
import istad.sql.DBObject;

import java.sql.Statement;
import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

/**
 * Unarchives a page.
 */
public class SubmittalsUnArchivePage implements IProcessAPI {

   @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mmInput) throws Exception {

      String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
      // Integer.valueOf throws NumberFormatException on a value that is not an integer, so the -1
      // guard below only catches an explicit -1.
      int nID = Integer.valueOf(Internet.url_decode(ctx.getQueryStringParsed().getValue("ID")));
      // Any Type value that NString.equals does not match to IMAGE selects the CHSC_HIMAGE path.
      boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));
      boolean bActive = NString.convertStringToBoolean(Internet.url_decode(ctx.getQueryStringParsed().getValue("Active")));
      boolean bVirtualArchived = NString.convertStringToBoolean(Internet.url_decode(ctx.getQueryStringParsed().getValue("VirtualArchived")));

      boolean bUnArchived = false;
      JObject jo = new JObject();



      // Figure out what images we're unarchiving.
      if(!NString.blank(strDBID) && nID != -1) {
         // The list holds at most one entry, since each branch adds only the single row it found.
         // When no row matches, the loop does nothing, yet UnArchived is still reported as true.
         ArrayList<ImageDataView> aPages = new ArrayList<ImageDataView >();
         if(bImage) {
            CHSC_IMAGE i = CHSC_IMAGE.getMatchingRows(ctx.getUserContext(), strDBID, nID);
            if(i != null) {
               aPages.add(i);
            }
         }
         else { // hImage
            CHSC_HIMAGE i = CHSC_HIMAGE.getHImage(ctx.getUserContext(), strDBID, nID);
            if(i != null) {
               aPages.add(i);
            }
         }

         for(ImageDataView idv : aPages) {
            // An inactive row is reactivated by setting its Active flag to Y and saving it, and
            // its linked row in the other table is left as it is.
            if(bActive == false) {
               if(idv instanceof CHSC_IMAGE) {
                  CHSC_IMAGE i = (CHSC_IMAGE) idv;
                  i.setActive("Y");
                  i.save(ctx.getConnection());
               }
               if(idv instanceof CHSC_HIMAGE) {
                  CHSC_HIMAGE i = (CHSC_HIMAGE) idv;
                  i.setActive("Y");
                  i.save(ctx.getConnection());
               }
            }
            else {
               // For a row that is already active, only a virtually archived one is changed; if
               // VirtualArchived is false, nothing is written.
               if(bVirtualArchived) {
                  if(idv instanceof CHSC_IMAGE) {
                     CHSC_IMAGE i = (CHSC_IMAGE) idv;
                     // The image is stamped with the current user and database time before saving.
                     // Then the CHSC_HIMAGE rows whose ImageDBID and ImageID match this image are
                     // set active with the same stamp.
                     i.setCreateUser(ctx.getUserContext().getUserID());
                     i.setCreateDate(ctx.getUserContext().getDBTime());
                     i.save(ctx.getConnection());

                     try(Statement stmt = ctx.getConnection().createStatement())
                     {
                        stmt.execute(
                              " UPDATE CHSC_HIMAGE "
                              + " SET Active = 'Y', "
                              + "  CreateUser = " + DBObject.quote(ctx.getUserContext().getUserID()) + ", "
                              + " CreateDate = " + DBObject.quote(ctx.getConnection(), ctx.getUserContext().getDBTime())
                              + " WHERE ImageDBID = " + DBObject.quote(i.getDBID())
                              + " AND ImageID = " + DBObject.quote(i.getImageID()));
                     }
                  }
                  if(idv instanceof CHSC_HIMAGE) {
                     CHSC_HIMAGE i = (CHSC_HIMAGE) idv;
                     // This mirrors the branch above. The CHSC_HIMAGE row is restamped, and the
                     // CHSC_IMAGE row it points to is reactivated, matched with this row's
                     // ImageDBID as DBID and its ImageID.
                     i.setCreateUser(ctx.getUserContext().getUserID());
                     i.setCreateDate(ctx.getUserContext().getDBTime());
                     i.save(ctx.getConnection());

                     try(Statement stmt = ctx.getConnection().createStatement())
                     {
                        stmt.execute(
                              " UPDATE CHSC_IMAGE "
                              + " SET Active = 'Y', "
                              + "  CreateUser = " + DBObject.quote(ctx.getUserContext().getUserID()) + ", "
                              + " CreateDate = " + DBObject.quote(ctx.getConnection(), ctx.getUserContext().getDBTime())
                              + " WHERE DBID = " + DBObject.quote(i.getImageDBID())
                              + " AND ImageID = " + DBObject.quote(i.getImageID()));
                     }
                  }
               }
            }
         }
         bUnArchived = true;
         // Commit comes only after every save and UPDATE has run, so an exception part way through
         // leaves process before the commit is reached.
         ctx.getUserContext().commit();
      }
      else {
         // The false UnArchived flag is still set below, so callers always receive both keys.
         jo.set("Error", "Must provide a section id");
      }
      jo.set("UnArchived", bUnArchived);
      return jo;
   }
}
