/*
 * Routes a request by its "api" query parameter to one of four handlers: SubmittalInfo,
 * PrintSubmittal, SetQuoteStatus or UpdateForProcess. Each gets a new instance and the same
 * arguments, and its returned object becomes the response. A missing or unknown name throws
 * instead of returning.
 */
package ingen.oasis.submittals.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SubmittalPrintAPIHandler extends BaseAxiosApi {
    private String API_KEY = "api";
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

        String strAPI = getAPI(ctx);
        if (!NString.blank(strAPI)){
            switch(strAPI){
                case "SubmittalInfo":
                    GetSubmittalInfo submittal = new GetSubmittalInfo();
                    jResponse = submittal.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "PrintSubmittal":
                    PrintSubmittal print = new PrintSubmittal();
                    jResponse = print.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "SetQuoteStatus":
                    SetQuoteStatus status = new SetQuoteStatus();
                    jResponse = status.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateForProcess":
                    UpdateForProcess update = new UpdateForProcess();
                    jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
                    break;

                // An unrecognised name throws an exception that includes the name it was given.
                default:
                    throw new Exception("No api available for " + strAPI);
            }

            return jResponse;
        }
        // Reached only when the "api" parameter is blank or missing.
        throw new Exception("Must provide api parameter");
    }

    public String getAPI(APIContext ctx){
        String strURI = this.getQueryParam(ctx, API_KEY);
        return strURI;
    }
}
