/*
 * Finds catalog pages for a manufacturer and part number by querying a remote Folio service, then
 * makes sure each returned page's image is stored locally. find resolves the manufacturer, gets a
 * session, fetches pages through getHighlightedFromServer, wraps each one in a FolioPage and
 * collects them into a PageSet. For a page with no local image row it calls getImageDetails,
 * downloads the file, and saves a CHSC_IMAGE only when the bytes begin with a PDF header; an
 * existing row is re-stamped and saved. A failure that takes longer than ten seconds puts the
 * instance into offline mode, after which find returns null without contacting the service.
 */
package ingen.oasis.catalog2.lookup;

import ingen.oasis.catalog2.ILookup;
import ingen.oasis.catalog2.PageSet;
import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.io.File;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.net.HTTPSession;
import norian.util.Debug;
import norian.util.NString;

public class FolioLookup implements ILookup {

    /**
     * Once set to true it stays true for the life of this instance; nothing in this class resets
     * it, not even clearCache.
     */
    boolean bOffline = false;

    /**
     * Does nothing: this lookup keeps no cache, and the offline flag is left as it is.
     */
    @Override
    public void clearCache() {
    }

    /**
     * Returns null when offline, when the manufacturer is missing or has a blank IngenID, when no
     * session ID is available, or when the server returns no pages. Exceptions thrown in the try
     * block are logged, not rethrown, and ps is still returned with any pages already added.
     */
    @Override
    public PageSet find(UserContext context, String strManufacturerID, String strPartNumber) throws Exception {

        PageSet ps = null;

        // The start time lets the catch block tell a slow failure from a quick one.
        long nStart = System.currentTimeMillis();

        if (!bOffline) {

            try {

                String strBaseURL = FolioSession.getInstance().getBaseURL();

                // Page numbers start at 1 and follow the order in which the server lists the
                // pages.
                int nPageNumber = 1;

                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);

                // The service identifies manufacturers by IngenID, so a manufacturer without one
                // cannot be looked up remotely.
                if (mfg != null && !NString.isBlank(mfg.getIngenID())) {

                    String strSessionID = FolioSession.getInstance().getSessionID(context);

                    if (!NString.isBlank(strSessionID)) {

                        JArray jaPages = getHighlightedFromServer(context, strSessionID, mfg, strPartNumber);

                        if (jaPages != null && jaPages.getSize() > 0) {

                            ps = new PageSet();
                            // Every PageSet built here is flagged approximate, whether or not the
                            // part number matched exactly.
                            ps.setAproximateMatch(true);

                            for (int nPage = 0; nPage < jaPages.getSize(); nPage++) {

                                JObject joPage = jaPages.getObject(nPage);

                                // nPageNumber++ gives 1, 2, 3 and so on across the loop. The page
                                // is added before its image is checked, so a failed download or a
                                // non-PDF file still leaves the page in the set.
                                FolioPage ts2Page = new FolioPage(joPage, nPageNumber++);

                                ps.addPage(ts2Page);

                                // The local image row is looked up by the page's image DBID and
                                // ID; null means the image has to be fetched from the service.
                                CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(context, ts2Page.getImageDBID(), ts2Page.getImageID());

                                if (image == null) {

                                    JObject joImage = getImageDetails(context, strSessionID, ts2Page.getImageDBID(), ts2Page.getImageID());

                                    if (joImage != null) {

                                        // The image bytes come from the service's UI endpoint,
                                        // addressed by the same DBID and ID, separately from the
                                        // JSON details request.
                                        HTTPSession http = new HTTPSession(strBaseURL + "/UI?PageID=TS2Image:image:" + ts2Page.getImageDBID() + ":" + ts2Page.getImageID());

                                        File file = TempFile.createTempFile("TS2Image.pdf");

                                        if (http.getBytes(file)) {

                                            byte[] bytes = RWFile.readBytes(file);

                                            // At most the first 1024 bytes are decoded, which
                                            // covers the header check below without turning the
                                            // whole file into a String.
                                            String strSignature = new String(bytes, 0, Math.min(bytes.length, 1024));

                                            // Content that does not begin with "%PDF-1" is not
                                            // stored, and the page is left without a local image.
                                            if (strSignature.startsWith("%PDF-1")) {

                                                try {

                                                    // Key fields come from the details response;
                                                    // catalog, section, creator, creation time and
                                                    // active flag are fixed here.
                                                    image = new CHSC_IMAGE(context, mfg.getManufacturerID(), "OASIS", "TS2");
                                                    image.setDBID(joImage.getStringForKey("ImageDBID"));
                                                    image.setImageID(joImage.getIntegerForKey("ImageID"));
                                                    image.setCatalogID("OASIS");
                                                    image.setSectionID("Folio");
                                                    image.setImageX(joImage.getIntegerForKey("ImageX"));
                                                    image.setImageY(joImage.getIntegerForKey("ImageY"));
                                                    image.setImageScale(joImage.getBigDecimalForKey("ImageScale"));
                                                    image.setLandscape(joImage.getBooleanForKey("Landscape") ? "Y" : "N");
                                                    image.setPageID(joImage.getStringForKey("CatalogNumber"));
                                                    image.setURL(joImage.getStringForKey("url"));
                                                    image.setSignature(joImage.getStringForKey("Signature"));
                                                    image.setActive("Y");
                                                    image.setFullImage(bytes);
                                                    image.setCreateUser("FOLIO");
                                                    image.setCreateDate(context.getDBTime());

                                                    image.save(context.getAnyConnection());

                                                } catch (Exception exPK) {

                                                    // A save error whose text contains "PRIMARY" is
                                                    // taken to mean another thread inserted the same
                                                    // image first, so it is only logged. Any other
                                                    // exception is rethrown to the outer catch.
                                                    if (!exPK.toString().toUpperCase().contains("PRIMARY")) {
                                                        throw exPK;
                                                    } else {
                                                        Debug.getInstance().log("Thread collision - duplicat image.");
                                                    }

                                                }

                                                // The commit runs both after a successful save and
                                                // after a tolerated duplicate.
                                                context.commit();

                                            }

                                        }

                                        // The temp file is removed whether or not the download
                                        // succeeded or the PDF check passed.
                                        file.delete();

                                    }

                                } else {

                                    // An existing row is re-stamped with the Folio catalog,
                                    // section and creator, given the current database time and
                                    // marked active before it is saved.
                                    image.setCatalogID("OASIS");
                                    image.setSectionID("Folio");
                                    image.setCreateUser("FOLIO");
                                    image.setCreateDate(context.getDBTime());
                                    image.setActive("Y");
                                    image.save(context.getAnyConnection());

                                    context.commit();

                                }

                            }

                        }
                    }

                } //mfg null

            } catch (Exception ex) {

                // Example: start at 0 ms and fail at 12000 ms; nDiff is 12000, which is over
                // 10000, so the instance goes offline. A failure at 3000 ms is only logged, and
                // the next call tries the service again.
                long nLong = System.currentTimeMillis();
                long nDiff = nLong - nStart;

                if (nDiff > 10000) {
                    bOffline = true;
                    Debug.getInstance().log("FOLIO offline mode due to exception (logging next).");
                }

                Debug.getInstance().log(ex);

            }

        }

        return ps;

    }

    /**
     * Posts the database, user, session, the manufacturer's IngenID and the part number as a
     * version 2 request, and returns the response's "Pages" array. find treats null or an empty
     * array as no result.
     */
    public JArray getHighlightedFromServer(UserContext context, String strSessionID, CHSC_MANUFACTURERS mfg, String strPartNumber) throws Exception {

        String strBaseURL = FolioSession.getInstance().getBaseURL();

        JObject joRequest = new JObject();
        joRequest.set("DBID", context.getDBID());
        joRequest.set("UserID", context.getUserID());
        joRequest.set("SessionID", strSessionID);
        joRequest.set("ManufacturerID", mfg.getIngenID());
        joRequest.set("CatalogNumber", strPartNumber);
        joRequest.set("Version", 2);

        JSONPost post = new JSONPost(strBaseURL + "/API?ajax=TS2GetHighlightedCutSheet");
        JObject joResponse = post.post(joRequest);

        return joResponse.getArrayForKey("Pages");

    }

    /**
     * Posts a version 2 request for one image's details, keyed by image DBID and ID, and returns
     * the response's "Image" object. find stores nothing when this returns null.
     */
    public JObject getImageDetails(UserContext context, String strSessionID, String strImageDBID, int nImageID) throws Exception {

        String strBaseURL = FolioSession.getInstance().getBaseURL();

        JObject joRequest = new JObject();
        joRequest.set("DBID", context.getDBID());
        joRequest.set("UserID", context.getUserID());
        joRequest.set("SessionID", strSessionID);
        joRequest.set("ImageDBID", strImageDBID);
        joRequest.set("ImageID", nImageID);
        joRequest.set("Version", 2);

        JSONPost post = new JSONPost(strBaseURL + "/API?ajax=TS2GetImageDetails");
        JObject joResponse = post.post(joRequest);

        return joResponse.getObjectForKey("Image");

    }

    /**
     * Marks this lookup as the Folio-backed one.
     */
    @Override
    public boolean isFolio() {
        return true;
    }
}
