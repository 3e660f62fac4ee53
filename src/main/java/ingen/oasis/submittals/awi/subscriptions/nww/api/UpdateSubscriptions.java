/*
 * Handles an update-subscriptions request. process delegates to updateSubscriptions and, if it
 * throws, logs the exception and returns the incoming response with the stack trace under
 * ErrorMessage and a fixed Error string.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class UpdateSubscriptions extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            return updateSubscriptions(ctx);
        }catch(Exception ex){
            Debug.getInstance().log("Error updating subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
            jResponse.set("Error", "Error updating subscriptions........");
            return jResponse;
        }
    }

    /**
     * Returns a new JObject, so on success none of the fields on the response passed to process
     * are sent back.
     */
    public JObject updateSubscriptions(APIContext ctx) throws Exception{
        JObject jResponse = new JObject();
        return jResponse;       
    }
    
    
}
