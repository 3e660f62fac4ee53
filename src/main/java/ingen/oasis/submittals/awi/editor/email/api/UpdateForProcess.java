/*
 * Reports print progress for polling. It reads the "threadid" query parameter and returns three
 * values from PrintSubmittalHandler: whether that thread is running, the list of all submittal
 * entries, and the entry for that thread. PrintSubmittal registers threads under IDs of the form
 * "DBID:SubmittalID".
 */
package ingen.oasis.submittals.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.submittals.awi.editor.email.PrintSubmittalHandler;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class UpdateForProcess extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // A failure is logged and returned in the caller's jResponse under the key "Error".
        try{
            String strThreadID = getThreadID(ctx);
            return getThreadUpdate(ctx, strThreadID);
        } catch(Exception ex){
            Debug.getInstance().log("Error sertup subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error sertup subscriptions........");
        }
        return jResponse;
    }

    /**
     * The three values come from three separate handler calls. The ctx argument is not used here.
     */
    public JObject getThreadUpdate(APIContext ctx, String strThreadID) throws SQLException {
        JObject jResponse = new JObject();

        JArray jSubmittals = PrintSubmittalHandler.getInstance().getAllSubmittals();
        boolean bRunning = PrintSubmittalHandler.getInstance().isPrintRunning(strThreadID);
        JObject jSubmittal = PrintSubmittalHandler.getInstance().getSubmittal(strThreadID);

        jResponse.set("Running", bRunning);
        jResponse.set("AllSubmittals", jSubmittals);
        jResponse.set("SubmittalData", jSubmittal);


        return jResponse;
    }

    public String getThreadID(APIContext ctx){
        return getQueryParam(ctx, "threadid");
    }
}
