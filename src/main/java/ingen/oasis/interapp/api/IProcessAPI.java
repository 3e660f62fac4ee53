package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * A web API handler: answers one request; the host sends the returned object back as JSON.
 */
public interface IProcessAPI {
    /**
     * Any exception thrown here is left to the host.
     */
    JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception;
}
