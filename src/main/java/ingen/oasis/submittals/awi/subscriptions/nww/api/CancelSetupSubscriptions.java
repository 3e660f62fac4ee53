/*
 * Handles a cancel-setup subscriptions request. process delegates to cancelSetup. If that throws,
 * it logs the exception and returns the caller's response object with a fixed Error string instead
 * of rethrowing.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CancelSetupSubscriptions extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            return cancelSetup(ctx);
        }catch(Exception ex){
            Debug.getInstance().log("Error canceling subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error canceling subscriptions........");
            return jResponse;
        }
    }

    /**
     * Builds and returns a fresh JObject, so a successful call sends back none of the fields
     * already on the response passed to process.
     */
    public JObject cancelSetup(APIContext ctx) throws Exception{
        JObject jResponse = new JObject();
        return jResponse;
    }

    /**
     * Returns the threadid query parameter as an int, or -1 when it is absent or blank. For
     * example, threadid=42 gives 42. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getThreadID(APIContext ctx){
        String strThread = getQueryParam(ctx, "threadid");
        if(!NString.blank(strThread)){
            return Integer.valueOf(strThread);
        }
        return -1;
    }
    
}
