/*
 * Downloads a PDF from a URL and imports each of its pages as an image record under a
 * manufacturer, catalog and section. The work takes two requests that share state through static
 * maps keyed by user ID. A "download" request, or any action other than "import", fetches the URL
 * into a temp file and stores it with a name taken from the URL. A later "import" request reads
 * them back, saves one image per PDF page, archives the older images found under the same name,
 * and then moves or drops the HIMAGE records linked to those older images.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.catalog.Util;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_SECTION;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.ImageDataView;

import java.io.File;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.io.CRCValidate;
import norian.io.RWFile;
import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.net.HTTPSession;
import norian.util.Debug;
import norian.util.NString;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.Splitter;
import org.apache.pdfbox.pdmodel.PDDocument;

public class SubmittalsImportFromURL extends BaseAxiosApi
{
    private final String ACTION_KEY = "action";
    private final String URI_KEY = "uri";
    // The downloaded file and its name are kept per user from the download to the import.
    private static final Map<String, File> hmFiles = new ConcurrentHashMap<>();
    private static final Map<String, String> hmNames = new ConcurrentHashMap<>();
    /**
     * Loaded from hmFiles at the start of each request, so it is null when this user has not
     * downloaded anything yet.
     */
    private File file = null;
    /**
     * Fallback used when no name is stored for the user. During import it is both the part number
     * used to find older images and the page ID given to each new image.
     */
    private String strName = "CATALOG";
    /**
     * Images saved by the current import. They are matched by page number against archived pages
     * and listed in the response.
     */
    private List<ImageDataView> alImports;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        // The stored file and name are restored before the action is dispatched, so an "import"
        // request works on the file from this user's last download.
        jRequest = getRequest(jRequest);
        String strUserID = ctx.getUserContext().getUserID();
        file = hmFiles.get(strUserID);
        strName = hmNames.getOrDefault(strUserID, strName);

        String strManufacturerID = jRequest.getStringForKey("ManufacturerID");
        String strCatalogID = jRequest.getStringForKey("CatalogID");
        String strSectionID = jRequest.getStringForKey("SectionID");
        String strURL = jRequest.getStringForKey("URL");

        // Both actions need a valid URL; the import also records it on every saved page.
        if (isValidURL(strURL))
        {
            String strAction = getQueryParam(ctx, ACTION_KEY);

            switch (strAction)
            {
                case "import":
                    doImport(ctx, strManufacturerID, strCatalogID, strSectionID, strURL, jRequest, jResponse);
                    break;
                // Any action value other than "import" falls through to this branch.
                case "download":
                default:
                    guessName(strURL);
                    File fileTemp = TempFile.createTempFile("Import", ".pdf");
                    HTTPSession session = new HTTPSession(strURL);
                    session.getBytes(fileTemp);
                    file = fileTemp;
                    // The file and name are stored per user only after the download succeeds, so a
                    // failed download leaves the previous entries in place.
                    hmFiles.put(strUserID, file);
                    hmNames.put(strUserID, strName);
                    jResponse.set("Log", "Downloading " + file);
                    jResponse.set("FileName", strName);
                    break;
            }

        }
        else
        {
            jResponse.set("Log", "Invalid URL");
        }

        return jResponse;
    }

    /**
     * Uses the last path segment and drops its final dot-separated part. For example,
     * ".../spec.sheet.pdf" gives "spec.sheet". A segment with no dot produces one token, the loop
     * never runs, and the name becomes "UNKNOWN".
     */
    private void guessName(String strPath)
    {
        File file = new File(strPath);
        String[] astr = NString.tokenize(file.getName(), ".");
        strName = null;
        for (int nIndex = 0; nIndex < astr.length - 1; nIndex++)
        {
            if (strName == null)
            {
                strName = astr[nIndex];
            }
            else
            {
                strName += "." + astr[nIndex];
            }
        }
        if (strName == null)
        {
            strName = "UNKNOWN";
        }
    }


    /**
     * Requires a file from an earlier download. Otherwise it only reports "No file imported".
     */
    private void doImport(APIContext ctx, String strManufacturerID, String strCatalogID, String strSectionID, String strURL, JObject jRequest, JObject jResponse) throws Exception
    {
        if (file != null)
        {
            String strLog = "";

            try(UserContext context = ctx.getUserContext().startTransaction();)
            {
                CRCValidate crc = new CRCValidate(file);
                // A single signature for the whole downloaded file is stamped on every page image.
                String strSignature = crc.getSignature();

                // These are fetched before any new page is saved, so the list only holds records
                // that existed before this import.
                CHSC_IMAGE[] imagesOld = CHSC_IMAGE.getByPartNumber(context, strManufacturerID, strName, false);

                alImports = new ArrayList<ImageDataView>();

                try (PDDocument doc = Loader.loadPDF(file);)
                {
                    Splitter splitter = new Splitter();
                    // Page numbers start at 1 and still increase when a page fails, so each number
                    // matches the page's position in the PDF.
                    int nPageNumber = 1;
                    for (PDDocument page : splitter.split(doc))
                    {
                        try
                        {
                            // Each single-page document is written to a temp file and read back as
                            // bytes, which become the image content.
                            File fileTemp = TempFile.createTempFile("Pdf", ".pdf");
                            page.save(fileTemp);
                            byte[] byteImage = RWFile.readBytes(fileTemp);
                            CHSC_IMAGE image = new CHSC_IMAGE(context, strManufacturerID, strCatalogID, strSectionID);
                            image.setPageID(strName);
                            image.setFullImage(byteImage);
                            image.setPageNumber(nPageNumber);
                            image.setURL(strURL);
                            image.setSignature(strSignature);
                            image.maxVertically(521, 691);
                            image.save(context.getAnyConnection());
                            // Committing after each page keeps earlier saved pages when a later
                            // page throws. The catch logs the failure and moves on to the next
                            // page.
                            context.commit();
                            alImports.add(image);
                            fileTemp.delete();
                        }
                        catch (Exception ex)
                        {
                            Debug.getInstance().log(ex);
                            strLog += "Could not import page " + nPageNumber + "\n";
                        }

                        strLog += "Imported page " + nPageNumber + " of " + doc.getNumberOfPages();
                        nPageNumber++;
                    }

                    context.commit();
                }

                // Archive the previous pages and re-point or drop their linked HIMAGE records
                for (CHSC_IMAGE iOld : imagesOld)
                {
                    // Older pages are not deleted. They are moved into an inactive "Archived"
                    // section of an "OASIS" catalog for the same manufacturer.
                    iOld.setCatalogID("OASIS");
                    iOld.setSectionID("Archived");
                    iOld.setActive("N");
                    iOld.save(context.getAnyConnection());
                    context.commit();

                    try
                    {
                        // Any exception from saving the catalog or section row is swallowed, so
                        // archiving continues even when that save fails.
                        CHSC_CATALOG cat = new CHSC_CATALOG(strManufacturerID, "OASIS");
                        cat.save(context.getAnyConnection());
                        context.commit();
                    }
                    catch (Exception e)
                    {
                        // Ignore insert exception;
                    }

                    try
                    {
                        CHSC_SECTION sec = new CHSC_SECTION(strManufacturerID, "OASIS", "Archived");
                        sec.save(context.getAnyConnection());
                        context.commit();
                    }
                    catch (Exception e)
                    {
                        // Ignore insert exception;
                    }

                    CHSC_HIMAGE[] himages = CHSC_HIMAGE.getForImage(context, iOld.getDBID(), iOld.getImageID());
                    for (CHSC_HIMAGE himage : himages)
                    {
                        CHSC_IMAGE i = null;

                        // Finds the new page with the same page number as the archived one. If
                        // several match, the last one wins; if none matches, i stays null.
                        for (ImageDataView idv : alImports)
                        {
                            if (((CHSC_IMAGE) idv).getPageNumber() == iOld.getPageNumber())
                            {
                                i = (CHSC_IMAGE) idv;
                            }
                        }

                        String strImageInstruction = jRequest.getStringForKey("imageInstruction");

                        // "Move" re-points the HIMAGE to the matching new page, but only when one
                        // exists. "Drop" removes the HIMAGE set for its manufacturer and page ID.
                        // With neither, the HIMAGE keeps pointing at the archived image.
                        if (NString.contains(strImageInstruction, "Move") && i != null)
                        {
                            himage.setImageDBID(i.getDBID());
                            himage.setImageID(i.getImageID());
                            himage.save(context.getAnyConnection());
                            context.commit();
                        }
                        else if (NString.contains(strImageInstruction, "Drop"))
                        {
                            Util.dropHImageSet(context.getAnyConnection(), himage.getManufacturerID(), himage.getPageID());
                        }
                    }
                }

                context.commit();
                // The catalog lookup cache is cleared so later lookups pick up the new and
                // archived images.
                CatalogLookup.getInstance(context).clearCache();
            }

            // Success is judged by whether at least one page was saved, so a partial import still
            // counts as complete.
            if (alImports != null && !alImports.isEmpty())
            {
                strLog += "URL import complete";
                CHSC_SUBMITTAL submittal = getSubmittal(ctx);
                JObject joImportedImage = new JObject();
                // Reports the first imported page's number together with the target submittal's
                // details, which are resolved from the "uri" query parameter.
                joImportedImage.set("PageNumber", ((CHSC_IMAGE) alImports.get(0)).getPageNumber());
                joImportedImage.set("MaxPageNumber", submittal.getMaxPage());
                joImportedImage.set("DBID", submittal.getDBID());
                joImportedImage.set("SubmittalID", submittal.getSubmittalID());
               
                JArray jaImageIDs = new JArray();
                for(ImageDataView idv : alImports)
                {
                    jaImageIDs.add(((CHSC_IMAGE) idv).getImageID());
                }
                
                joImportedImage.set("ImageIDs", jaImageIDs);
                
                jResponse.set("ImportedImage", joImportedImage);
                jResponse.set("Log", strLog);
            }
            else
            {
                strLog = "Could not import";
                jResponse.set("Log", strLog);
            }
        }
        else
        {
            jResponse.set("Log", "No file imported");
        }
    }

    private CHSC_SUBMITTAL getSubmittal(APIContext ctx) throws SQLException
    {
        // The submittal is the first transaction object resolved from the "uri" query parameter.
        URIToObject uto = new URIToObject(getQueryParam(ctx, URI_KEY));
        return (CHSC_SUBMITTAL) uto.getFirstTransactionDBO(ctx.getUserContext());
    }

    /**
     * A URL passes only if it is not blank, parses as a URI and converts to a URL. Relative
     * references and unknown schemes fail that conversion and return false.
     */
    private boolean isValidURL(String strURL)
    {
        if (NString.isBlank(strURL))
            return false;
        try
        {
            URI uri = new URI(strURL);
            uri.toURL();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }


}
