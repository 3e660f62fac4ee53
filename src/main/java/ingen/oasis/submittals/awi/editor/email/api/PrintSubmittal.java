/*
 * Takes a print request for one submittal. It reads the submittal URI from the query string and
 * the "printData" object from the request body, then resolves the URI to a CHSC_SUBMITTAL record.
 * It stores the general print options in the user's "PrintSubmittal" preferences and writes the
 * transmittal flags onto the submittal, saving and committing it. It then registers a
 * PrintSubmittalThread, together with a status object, with PrintSubmittalHandler and calls
 * startBottle. The status object is sent back under "Submittal", and its ThreadID is the same
 * "DBID:SubmittalID" string the thread is built with.
 */
package ingen.oasis.submittals.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.submittals.awi.editor.email.PrintSubmittalHandler;
import ingen.oasis.submittals.awi.editor.email.PrintSubmittalThread;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class PrintSubmittal extends BaseAxiosApi {

    /**
     * Name of the query parameter that holds the submittal URI; getURI reads it.
     */
    private String URI_KEY = "submittalURI";
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // On success, the fresh object from doPrint replaces jResponse. Any exception from reading
        // the URI, the request or the printing is logged, and the caller's jResponse is returned
        // with an "error" entry, so the exception never reaches the dispatcher.
        try{
            String strURI = getURI(ctx);
            JObject jData = getRequest(jRequest);
            JObject jPrint = jData.getObjectForKey("printData");

            return doPrint(ctx, strURI, jPrint);
        } catch(Exception ex){
            Debug.getInstance().log("Error getting customer........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting customer........");
        }
        return jResponse;
    }

    /**
     * Returns an empty JObject when the URI is blank or does not resolve to a CHSC_SUBMITTAL. In
     * that case nothing is saved and no thread is queued.
     */
    public JObject doPrint(APIContext ctx, String strURI, JObject jPrint) throws Exception{
        JObject response = new JObject();
        if (!NString.blank(strURI)){
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            if (dbo != null && dbo instanceof CHSC_SUBMITTAL){
                CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;
                // Save data

                // General Data
                JObject jGeneralData = jPrint.getObjectForKey("GeneralData");

                // Transmittal Data
                JObject jTransmittalData = jPrint.getObjectForKey("TransmittalData");

                // Selected Pages Data
                JArray jSelectedPages = jPrint.getArrayForKey("SelectedPagesData");

                // Addressed To Data
                JArray jAddressedTo = jPrint.getArrayForKey("AddressToData");

                // Send Message
                JObject jSendMessageData = jPrint.getObjectForKey("SendMessageData");

                // Both saves run before the thread is built, so the submittal handed to
                // PrintSubmittalThread already carries the new transmittal flags. A failure in
                // either save throws before anything is queued.
                doSettingsSave(ctx, jGeneralData);
                doSubmittalSave(ctx, submittal, jTransmittalData);


                // Create object for request
                JObject jSubmittal = new JObject();
                jSubmittal.set("ID", submittal.getSubmittalID());
                jSubmittal.set("DBID", submittal.getDBID());
                jSubmittal.set("Name", submittal.getProject());
                // The key joins DBID and SubmittalID with a colon, so DBID 5 and submittal 120
                // give "5:120". The constructor below receives the identical string, which lets a
                // later lookup by thread ID find this entry.
                jSubmittal.set("ThreadID", submittal.getDBID() + ":" + submittal.getSubmittalID());
                // Every queued entry starts as "Not Started" with an empty message. The object is
                // passed to the handler alongside the thread.
                jSubmittal.set("Status", "Not Started");
                jSubmittal.set("Message", "");

                PrintSubmittalThread th = new PrintSubmittalThread(ctx, submittal, jGeneralData, jTransmittalData, jSelectedPages, jAddressedTo, jSendMessageData, submittal.getDBID() + ":" + submittal.getSubmittalID());
                // The thread is registered before startBottle is called, so the start call already
                // sees this entry.
                PrintSubmittalHandler.getInstance().addThread(th, jSubmittal);
                PrintSubmittalHandler.getInstance().startBottle();

                response.set("Submittal", jSubmittal);
            }
        }
        return response;
    }

    private String getURI(APIContext ctx){
        String strURI = this.getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    /**
     * Copies fifteen option strings from GeneralData into the user's "PrintSubmittal" preference
     * group under the same key names. When GeneralData is absent, no preference is touched.
     */
    private void doSettingsSave(APIContext ctx, JObject jGeneralData)  throws Exception{

        if (jGeneralData != null){
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("Cap", jGeneralData.getStringForKey("Cap"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("CoverLetter", jGeneralData.getStringForKey("CoverLetter"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("Transmittal", jGeneralData.getStringForKey("Transmittal"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("SubmittalLetter", jGeneralData.getStringForKey("SubmittalLetter"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("Pages", jGeneralData.getStringForKey("Pages"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("TypeCoverPage", jGeneralData.getStringForKey("TypeCoverPage"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("Labels", jGeneralData.getStringForKey("Labels"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("ShowQuantities", jGeneralData.getStringForKey("ShowQuantities"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("HideDescriptions", jGeneralData.getStringForKey("HideDescriptions"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("HideNotes", jGeneralData.getStringForKey("HideNotes"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("SaveAsAttachment", jGeneralData.getStringForKey("SaveAsAttachment"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("ShowEstimates", jGeneralData.getStringForKey("ShowEstimates"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("UseCustomerLogo", jGeneralData.getStringForKey("UseCustomerLogo"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("FrontAndBack", jGeneralData.getStringForKey("FrontAndBack"));
            ctx.getUserContext().getUserPreferences("PrintSubmittal").set("PrintType", jGeneralData.getStringForKey("PrintType"));
        }
    }

    /**
     * Sets the Attached* and For* checkbox values as booleans and AttachedOther and ForOther as
     * free text. It then saves the submittal and commits. When TransmittalData is absent, the
     * submittal is neither changed nor saved.
     */
    private void doSubmittalSave(APIContext ctx, CHSC_SUBMITTAL submittal, JObject jTransmittal)  throws Exception{

        if (jTransmittal != null){
            submittal.setAttachedDrawings(jTransmittal.getBooleanForKey("AttachedDrawings"));
            submittal.setAttachedPrints(jTransmittal.getBooleanForKey("AttachedPrints"));
            submittal.setAttachedPlans(jTransmittal.getBooleanForKey("AttachedPlans"));
            submittal.setAttachedSpecifications(jTransmittal.getBooleanForKey("AttachedSpecifications"));
            submittal.setAttachedInformation(jTransmittal.getBooleanForKey("AttachedInformation"));
            submittal.setAttachedSubmittals(jTransmittal.getBooleanForKey("AttachedSubmittals"));
            submittal.setAttachedOther(jTransmittal.getStringForKey("AttachedOther"));

            submittal.setForPriorApproval(jTransmittal.getBooleanForKey("ForPriorApproval"));
            submittal.setForApproval(jTransmittal.getBooleanForKey("ForApproval"));
            submittal.setForApprovalAsSubmitted(jTransmittal.getBooleanForKey("ForApprovalAsSubmitted"));
            submittal.setForApprovalAsNoted(jTransmittal.getBooleanForKey("ForApprovalAsNoted"));
            submittal.setForResubmittalForApproval(jTransmittal.getBooleanForKey("ForResubmittalForApproval"));
            submittal.setForCorrections(jTransmittal.getBooleanForKey("ForCorrections"));
            submittal.setForYourUse(jTransmittal.getBooleanForKey("ForYourUse"));
            submittal.setForReviewAndComment(jTransmittal.getBooleanForKey("ForReviewAndComment"));
            submittal.setForRecord(jTransmittal.getBooleanForKey("ForRecord"));
            submittal.setForBidsDueOn(jTransmittal.getBooleanForKey("ForBidsDueOn"));
            submittal.setForOther(jTransmittal.getStringForKey("ForOther"));


            submittal.save(ctx.getUserContext().getAnyConnection());

            ctx.getUserContext().getAnyConnection().commit();
        }
    }
}
