/*
 * Walks the parts of an uploaded multipart message and imports each attached file into the given
 * manufacturer, catalog and section through ImportInstruction. The file name is taken from the
 * Content-Disposition header of each part, and only parts that carry both a name and a stored file
 * are imported. Each import is committed separately. Its errors are caught and reported in the
 * JSON reply rather than stopping the loop, and Complete turns true once any import returns
 * images.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.submittals2.importer.ImportInstruction;

import istad.chs.submittals.CHSC_IMAGE;

import java.io.File;
import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimePart;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

// Imports each uploaded catalog file attached to the request.
public class UploadSubmittalsCatalog implements IProcessAPI {


   public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

      String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
      String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
      String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
      String strCatalogName = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogName"));
      // Unlike the other parameters, MoveHighlights is compared without URL decoding, and only the
      // exact value Y turns the option on.
      boolean bMoveOldHighlights = NString.equals(ctx.getQueryStringParsed().getValue("MoveHighlights"), "Y");

      boolean bComplete = false;
      JObject jo = new JObject();

      for(int nPart =0; nPart < mm.getPartCount();nPart++) {
         MimePart mp = mm.getPart(nPart);
         String strContentDisposition = mp.getParameter("Content-Disposition");
         String strFileName = null;

         if(strContentDisposition != null) {
            // The header is split on semicolons. The filename entry is then tokenized, and a name
            // is taken only when exactly two tokens result, the second being the name. Any other
            // count leaves strFileName null, so the part is skipped.
            for(String str : NString.tokenize(strContentDisposition, ";")) {
               str = str.trim();
               if(str.startsWith("filename=")) {
                  String[] strfns = NString.tokenize(str, "=\"");
                  if(strfns.length == 2) {
                     strFileName = strfns[1];
                  }
               }
            }
         }

         // Parts without a name or without a stored file are ignored.
         if(!NString.blank(strFileName) && mp.getFile() != null) {
            File file = mp.getFile();
            try {

               ImportInstruction ii = new ImportInstruction(strManufacturerID, strCatalogID, strSectionID, file.getAbsolutePath());
               ii.setFile(file);
               ii.setName(strCatalogName);
               ii.setMoveOldHighlights(bMoveOldHighlights);
               if(ii.getFile() != null) {

                  // doImport is given null as its first argument plus the user context. A null or
                  // empty image list leaves Complete unchanged rather than reporting an error.
                  ArrayList<CHSC_IMAGE> images = ii.doImport(null, ctx.getUserContext());

                  if(images != null && !images.isEmpty()) {
                     bComplete = true;
                  }
               }
               // Commit runs for each file, even when its import yielded no images, so earlier
               // files stay imported if a later one fails.
               ctx.getUserContext().commit();
            }
            catch(Exception ex) {
               // A later failing part overwrites Error and ErrorMessage, so the reply keeps only
               // the last failure's stack trace, while Complete may still be true from an earlier
               // success.
               jo.set("Error", "Error importing PDF");
               jo.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
               Debug.getInstance().log(ex);
            }
         }
      }
      jo.set("Complete", bComplete);
      return jo;
   }
}
