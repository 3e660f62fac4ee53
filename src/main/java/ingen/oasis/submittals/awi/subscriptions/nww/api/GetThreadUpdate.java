/*
 * Serves a thread-update request. process delegates to getThreadUpdate and converts any exception
 * into a logged error plus an Error entry on the incoming response.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetThreadUpdate extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            return getThreadUpdate(ctx);
        }catch(Exception ex){
            Debug.getInstance().log("Error sertup subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error sertup subscriptions........");
            return jResponse;
        }
    }

    /**
     * Declares SQLException, which process catches along with every other Exception. The JObject
     * returned here replaces the caller's response on success.
     */
    public JObject getThreadUpdate(APIContext ctx) throws SQLException{        
        JObject jResponse = new JObject();
        return jResponse;
    }
    
    /**
     * Converts the threadid query parameter to an int, returning -1 if blank. Non-numeric text
     * such as "x1" throws NumberFormatException out of this method.
     */
    public int getThreadID(APIContext ctx){
        String strThread = getQueryParam(ctx, "threadid");
        if(!NString.blank(strThread)){
            return Integer.valueOf(strThread);
        }
        return -1;
    }
    
}
