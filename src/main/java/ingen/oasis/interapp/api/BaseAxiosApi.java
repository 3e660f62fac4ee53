package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

/**
 * Base of the handlers called by the Vue (axios) pages: the body may come wrapped as {data:{...}}.
 */
public abstract class BaseAxiosApi implements IProcessAPI {

    public abstract JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception;

    /**
     * The object under "data" when the request is wrapped, else the request itself.
     */
    protected JObject getRequest(JObject jRequest) {
        // A request whose "data" key holds an object is unwrapped; otherwise the body is used as
        // sent.
        if (jRequest.getObjectForKey("data") != null) {
            return jRequest.getObjectForKey("data");
        }
        return jRequest;
    }

    /**
     * The decoded query-string value of the key; null when missing or blank.
     */
    protected String getQueryParam(APIContext ctx, String key) {
        APIContext.QueryString qs = ctx.getQueryStringParsed();
        // Decoded here because QueryString keeps raw values; a blank value counts as absent.
        String value = qs == null ? null : Internet.url_decode(qs.getValue(key));
        if (NString.isBlank(value)) {
            return null;
        }
        return value;
    }
}
