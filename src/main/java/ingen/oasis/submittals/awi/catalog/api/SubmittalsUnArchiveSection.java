/*
 * Reactivates every image of one catalog section in a single pass and reports the result as a JSON
 * UnArchived flag. The section is first looked up by manufacturer, catalog and section id, so an
 * unknown section yields an error message instead of a silent no-op. Two set-based UPDATE
 * statements then flag all CHSC_IMAGE and CHSC_HIMAGE rows of that section active, and one commit
 * covers both.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_SECTION;
import istad.sql.DBObject;

import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

/**
 * Unarchives all images of a section, if the section exists.
 */
public class SubmittalsUnArchiveSection implements IProcessAPI {

   public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mmInput) throws Exception {

      String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
      String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
      String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
      
      boolean bUnArchived = false;
      JObject jo = new JObject();
      // Only SectionID is checked for blankness. ManufacturerID and CatalogID are passed on as
      // given and take part in both the lookup and the WHERE clauses.
      if(!NString.blank(strSectionID)) {
         CHSC_SECTION section = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionID);
         
         if(section != null) {
         
            try(Statement stmt = ctx.getConnection().createStatement()) {
               
               // CHSC_IMAGE rows are restamped with the current user and database time as well as
               // reactivated, whereas the CHSC_HIMAGE update that follows changes only Active.
               stmt.execute(
                     " UPDATE CHSC_IMAGE "
                     + " SET Active = 'Y', "
                     + "  CreateUser = " + DBObject.quote(ctx.getUserContext().getUserID()) + ", "
                     + " CreateDate = " + DBObject.quote(ctx.getConnection(), ctx.getUserContext().getDBTime())
                     + " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)
                     + " AND CatalogID = " + DBObject.quote(strCatalogID)
                     + " AND SectionID = " + DBObject.quote(strSectionID));
               
               stmt.execute(
                     " UPDATE CHSC_HIMAGE "
                     + " SET Active = 'Y' "
                     + " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)
                     + " AND CatalogID = " + DBObject.quote(strCatalogID)
                     + " AND SectionID = " + DBObject.quote(strSectionID));
            }
   
            // The commit follows both statements, so if either one throws, the commit here is
            // skipped and the flag stays false.
            ctx.getUserContext().commit();
            bUnArchived = true;
         }
         else {
            jo.set("Error", "Could not find section for section id: " + strSectionID);
         }
         
      }
      else {
         jo.set("Error", "Must provide a section id");
      }
      jo.set("UnArchived", bUnArchived);
      return jo;
   }
}
