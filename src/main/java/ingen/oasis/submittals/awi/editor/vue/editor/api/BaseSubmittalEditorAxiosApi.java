/*
 * Helpers shared by the submittal editor APIs: one unwraps a request body, the other reads a
 * decoded query parameter.
 */
package ingen.oasis.submittals.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;

import norian.json.JObject;
import norian.util.Internet;
import norian.util.NString;

public abstract class BaseSubmittalEditorAxiosApi implements ISubmittalEditorAxiosApi {

  
  protected JObject getData(JObject request)
  {
    // A body wrapped as {"data": {...}} yields the inner object, and a bare body is returned as
    // is.
    if(request.getObjectForKey("data") != null) {
      return request.getObjectForKey("data");
    }
    return request;
  }
  
  protected String getQueryParam(APIContext ctx, String key) {
    String value = Internet.url_decode(ctx.getQueryStringParsed().getValue(key));

    // A blank value is treated as absent and reported as null.
    if(NString.isBlank(value)) {
      return null;
    }
    return value;
  }
}
