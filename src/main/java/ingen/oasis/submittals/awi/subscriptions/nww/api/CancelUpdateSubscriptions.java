/*
 * Handles a cancel-update subscriptions request. process delegates to cancelUpdate. Any exception
 * is logged and turned into a fixed Error entry on the incoming response rather than propagated.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CancelUpdateSubscriptions extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            return cancelUpdate(ctx);
        }catch(Exception ex){
            Debug.getInstance().log("Error canceling subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error canceling subscriptions........");
            return jResponse;
        }
    }

    /**
     * Returns a new JObject rather than the one given to process, so no caller-supplied fields
     * carry through on success.
     */
    public JObject cancelUpdate(APIContext ctx) throws Exception{
        JObject jResponse = new JObject();
        return jResponse;
    }

    /**
     * Parses the optional threadid query parameter and yields -1 when it is blank. For example,
     * threadid=7 gives 7, while threadid=abc throws NumberFormatException.
     */
    public int getThreadID(APIContext ctx){
        String strThread = getQueryParam(ctx, "threadid");
        if(!NString.blank(strThread)){
            return Integer.valueOf(strThread);
        }
        return -1;
    }
    
}
