/*
 * Handles a setup-subscriptions request. process delegates to sertupSubscriptions and, on any
 * exception, logs it and returns the incoming response with an Error label and the stack trace
 * under ErrorMessage.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class SetupSubscriptions extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            return sertupSubscriptions(ctx);
        }catch(Exception ex){
            Debug.getInstance().log("Error setup subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error setup subscriptions........");
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
            return jResponse;
        }
    }

    /**
     * The returned object replaces the caller's response, so only keys set here reach the client
     * on success.
     */
    public JObject sertupSubscriptions(APIContext ctx) throws Exception{
        JObject jResponse = new JObject();
        return jResponse;
    }

    
    
    
}
