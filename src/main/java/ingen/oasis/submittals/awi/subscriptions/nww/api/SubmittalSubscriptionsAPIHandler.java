/*
 * Acts as the single entry point for the subscription endpoints. It reads the api query parameter
 * and routes the request to one of seven handler classes. Each handler gets a new instance and the
 * same arguments, and its returned JObject becomes the response. A blank or unrecognised api value
 * throws instead of returning an error response.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SubmittalSubscriptionsAPIHandler extends BaseAxiosApi{
    /**
     * Names the query parameter that selects the operation, for example ?api=GetThreadUpdate.
     */
    private String API_KEY = "api";
   
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strAPI = getAPI(ctx);
        if(!NString.blank(strAPI)){
            // A String switch matches exactly and case-sensitively, so "setupsubscriptions" falls
            // through to the default branch.
            switch (strAPI) {
                case "UpdateSubscriptions":
                    UpdateSubscriptions updateSub = new UpdateSubscriptions();
                    // The handler's return value replaces jResponse. Each handler shown returns
                    // either its own new object or, on failure, the passed-in one with error keys
                    // added.
                    jResponse = updateSub.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "SetupSubscriptions":
                    SetupSubscriptions setupSub = new SetupSubscriptions();
                    jResponse = setupSub.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "GetSubscriptionCounts":
                    GetSubscriptionCounts subCounts = new GetSubscriptionCounts();
                    jResponse = subCounts.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "GetThreadUpdate":
                    GetThreadUpdate tUpdate = new GetThreadUpdate();
                    jResponse = tUpdate.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "SaveSetupSubscriptions":
                    SaveSetupSubscriptions sSave = new SaveSetupSubscriptions();
                    jResponse = sSave.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "CancelSetupSubscriptions":
                    CancelSetupSubscriptions sCancel = new CancelSetupSubscriptions();
                    jResponse = sCancel.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "CancelUpdateSubscriptions":
                    CancelUpdateSubscriptions tCancel = new CancelUpdateSubscriptions();
                    jResponse = tCancel.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                default:
                    // Unlike the handlers' caught failures, this exception leaves process. It
                    // carries the unmatched name, for example "No api available for Foo".
                    throw new Exception("No api available for " + strAPI);
            }
        }else{
            // A missing or blank api parameter is also thrown to the caller rather than written
            // into the response.
            throw new Exception("Must provide api parameter");
        }
        
        return jResponse;
    }

    public String getAPI(APIContext ctx){
        String strURI = getQueryParam(ctx, API_KEY);
        return strURI;
    }

    
    
}
