package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * Base of the handlers that answer listing and grid requests of the web pages.
 */
public abstract class APIListing implements IProcessAPI {

    public APIListing() {
    }

    /**
     * Each subclass answers one kind of listing or grid request; the returned JObject is the
     * reply.
     */
    public abstract JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception;
}
