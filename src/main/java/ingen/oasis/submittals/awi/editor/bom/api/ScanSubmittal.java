/*
 * Handles an API request that walks the rows of a submittal named by a URI, fills catalog data
 * into part and CQ rows that have no pages, and can also report archived or out-of-date pages.
 * getRequest unwraps a request that is nested under "data", and then "uri", "Check" and "DoSave"
 * are read from it. Each non-blank row goes through conditionallyUpdateFromCatalog, and the
 * resulting counts are stored on the submittal only while its initial item count is unset. Results
 * return in HeaderMessage and ErrorMessage. The transaction set is saved only when DoSave is set
 * and at least one row changed.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ScanSubmittal implements IProcessAPI {

    public ScanSubmittal() {
    }

    public JObject process(APIContext context, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage mime) throws Exception {
        JObject jRequestInline = getRequest(jRequest);
        String strURI = jRequestInline.getStringForKey("uri");
        boolean bCheck = jRequestInline.getBooleanForKey("Check");
        boolean bSave = jRequestInline.getBooleanForKey("DoSave");
        // Both message keys are reset first, so a blank URI or a URI that resolves to something
        // other than a submittal still returns them, empty.
        jResponse.set("HeaderMessage", "");
        jResponse.set("ErrorMessage", "");

        if (!NString.blank(strURI)) {
            try {
                URIToObject uto = new URIToObject(strURI);
                DBObject dbo = uto.getFirstTransactionDBO(context.getUserContext());
                // Any object other than a submittal is ignored, and the response keeps its empty
                // messages.
                if (dbo != null && dbo instanceof CHSC_SUBMITTAL) {
                    CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL) dbo;
                    TransactionSet submittalTS = new TransactionSet(submittal);
                    int nCount = 0;
                    int nUpdated = 0;
                    for (TransactionSetRow r : submittalTS.getRows()) {
                        if (!r.isBlank()) {
                            nCount++;
                            boolean bDidUpdate = conditionallyUpdateFromCatalog(context.getUserContext(), r);                            
                            if (bDidUpdate) {
                                nUpdated++;
                            }
                        }
                    }
                    // The first result is recorded only while the stored count is zero or below,
                    // so later scans don't overwrite it. For example, 5 non-blank rows with 3
                    // updated store 5 and 3. If a scan finds no rows, it stores 0, and the next
                    // scan records again.
                    if (submittal.getIntialItemCount() <= 0) {
                        submittal.setIntialItemCount(nCount);
                        submittal.setIntialItemMatch(nUpdated);
                    }

                    // Each row is checked independently. Null, BOM-only and blank pages are
                    // skipped. A page without an image only sets bHasNoImages. A page whose image
                    // record is archived, really or virtually, marks the row as archived;
                    // otherwise a warning marks it as out of date.
                    if (bCheck) {
                        StringBuilder sb = new StringBuilder();
                        boolean bHasNoImages = false;
                        boolean bHasOne = false;
                        for (TransactionSetRow row : submittalTS.getRows()) {
                            boolean bWarning = false;
                            boolean bArchive = false;
                            for (CHSC_PAGE p : row.getPages()) {
                                if (p == null || p.isBOMOnly() || p.isBlank()) {
                                    continue;
                                } else if (!p.hasImage()) {
                                    bHasNoImages = true;
                                    continue;
                                } else if (p.getCHSCImage() != null) {
                                    bHasOne = true;
                                    if (p.getCHSCImage().isArchived() || p.getCHSCImage().isVirtualArchived(context.getUserContext())) {
                                        bArchive = true;
                                    } else {
                                        if (p.getCHSCImage().isWarning(context.getUserContext())) {
                                            bWarning = true;
                                        }
                                    }
                                }
                            }
                            // A row with both archived and out-of-date pages reports only the
                            // archived line.
                            if (bArchive) {
                                sb.append("ARCHIVED PAGES FOR " + row.getType() + "  " + row.getPartNumber() + "\n\n");
                            } else if (bWarning) {
                                sb.append("Out of date pages FOR " + row.getType() + "  " + row.getPartNumber() + "\n\n");
                            }
                        }
                        
                        if (sb.length() == 0) {
                            // The "no images" hint appears only when no row produced a line and no
                            // page with an image record was seen. If every imaged page is current,
                            // both messages stay empty.
                            if (bHasNoImages && !bHasOne) {
                                jResponse.set("HeaderMessage", "No images found on submittal");
                                jResponse.set("ErrorMessage", "Create folders under the manufacturer entry on the left to store cut-sheets from the internet or other sources. Then drag the cut-sheets into the project BOM on the right. Don't forget to use the 'learn' feature to save time in the future!");
                            }
                        } else {
                            jResponse.set("HeaderMessage", "Errors on submittal");
                            jResponse.set("ErrorMessage", "PLEASE NOTE THE USE OF ARCHIVED OR OUT OF DATE PAGES\n\n" + sb.toString());
                        }
                    }
                    // The user context was already committed once for every candidate row inside
                    // conditionallyUpdateFromCatalog. This step persists the transaction set
                    // itself, and only when something changed and DoSave was true.
                    if (nUpdated > 0 && bSave) {
                        submittalTS.save();
                        context.getUserContext().commit();
                    }
                }
            } catch (Exception ex) {
                // Any failure, including one from save or commit, is returned as a header plus the
                // stack trace text instead of being thrown to the caller.
                jResponse.set("HeaderMessage", "Error scanning for updates");
                jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
            }
        }
        return jResponse;
    }

    /**
     * Clients may nest their fields under "data"; otherwise the request object is used as it is.
     */
    protected JObject getRequest(JObject jRequest) {
        if (jRequest.getObjectForKey("data") != null) {
            return jRequest.getObjectForKey("data");
        }
        return jRequest;
    }

    /**
     * @return true if updated
     */
    public boolean conditionallyUpdateFromCatalog(UserContext context, TransactionSetRow bmr) throws Exception {
        boolean bDidUpdate = false;
        // Only part or CQ rows without pages are filled from the catalog. The commit runs after
        // each such attempt, whether or not scanFromCatalog reported a change.
        if ((bmr.isPart() || bmr.isCQ()) && !bmr.hasPages()) {
            bDidUpdate = bmr.scanFromCatalog(context);
            context.commit();
        }
        return bDidUpdate;
    }

}
