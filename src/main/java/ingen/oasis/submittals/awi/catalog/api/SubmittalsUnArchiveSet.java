/*
 * Reactivates the images of one page set and returns a JSON UnArchived flag. The rows come from
 * either CHSC_IMAGE or CHSC_HIMAGE, depending on the Type parameter. They are fetched by
 * manufacturer, catalog, section and page id together with the Active parameter, and each one is
 * then set active, saved and committed in turn.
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

/**
 * Unarchives the images of a page set.
 */
public class SubmittalsUnArchiveSet implements IProcessAPI {

   public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mmInput) throws Exception {

      String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
      String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
      String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
      String strPageID = Internet.url_decode(ctx.getQueryStringParsed().getValue("PageID"));
      boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));
      boolean bActive = NString.convertStringToBoolean(Internet.url_decode(ctx.getQueryStringParsed().getValue("Active")));
      
      boolean bUnArchived = false;
      JObject jo = new JObject();
      // Only PageID is checked here; the other ids go straight into the set lookup.
      if(!NString.blank(strPageID)) {
         
         // Figure out what images we're unarchiving.
         ArrayList<ImageDataView> alPages = new ArrayList<ImageDataView>();
         // Rows from either table are copied into one ImageDataView list so the loop below can
         // treat both kinds alike.
         if(bImage) {
            CHSC_IMAGE[] images = CHSC_IMAGE.getImageSet(ctx.getUserContext(), strManufacturerID, strCatalogID, strSectionID, strPageID, bActive, true);
            for(CHSC_IMAGE i : images) {
               alPages.add(i);
            }
         }
         else {
            CHSC_HIMAGE[] images = CHSC_HIMAGE.getImageSet(ctx.getUserContext(), strManufacturerID, strCatalogID, strSectionID, strPageID, bActive);
            for(CHSC_HIMAGE i : images) {
               alPages.add(i);
            }
         }
         
         for(ImageDataView idv : alPages) {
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
            // Committing inside the loop makes each row's change durable on its own. If a later
            // save throws, earlier pages stay reactivated, but UnArchived is never returned as
            // true.
            ctx.getUserContext().commit();
         }
         // An empty set still reports true, because nothing checks how many rows were found.
         bUnArchived = true;
      }
      else {
         jo.set("Error", "Must provide a section id");
      }
      jo.set("UnArchived", bUnArchived);
      return jo;
   }
}
