/*
 * Answers a subscription-count request. process delegates to sertupSubscriptions. On failure it
 * returns the incoming response with a short Error label plus the full stack trace text under
 * ErrorMessage.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetSubscriptionCounts extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            return sertupSubscriptions(ctx);
        }catch(Exception ex){
            Debug.getInstance().log("Error getting subscription counts........");
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting subscription counts........");
            // The stack trace is placed in the response body, so the client receives the exception
            // detail along with the generic Error text.
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
            return jResponse;
        }
    }

    public JObject sertupSubscriptions(APIContext ctx) throws Exception{
        JObject jResponse = new JObject();
        return jResponse;
    }

    /**
     * Reads IngenID through ctx.getParameter rather than the getQueryParam helper used for
     * threadid and api. It returns that call's result unchanged.
     */
    public String getIngenID(APIContext ctx){
        return ctx.getParameter("IngenID");
    }

    
}
