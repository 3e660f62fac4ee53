/*
 * Entry point for editor requests. It reads the api, uri and action query parameters, resolves the
 * uri to the first transaction object through URIToObject, picks an implementation by api name,
 * then calls get or update with the caller's response object. When a parameter is blank, the
 * object is not found or the name is unknown, the response comes back unchanged.
 */
package ingen.oasis.submittals.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SubmittalEditorHandler extends BaseAxiosApi {

  /**
   * These are the query-string parameter names read through getQueryParam.
   */
  private final String API_KEY = "api";
  private final String URI_KEY = "uri";
  private final String ACTION_KEY = "action";  

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

    try {

      String strAPI = getQueryParam(ctx, API_KEY);
      String strURI = getQueryParam(ctx, URI_KEY);
      String strAction = getQueryParam(ctx, ACTION_KEY);
      
      if(!NString.isBlank(strAPI) && !NString.isBlank(strURI))  {
        URIToObject uto = new URIToObject(strURI);

        DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
        
        if(dbo != null) {

          // The cast requires that the uri resolves to a submittal; any other DBObject throws
          // ClassCastException, which is logged and rethrown below.
          CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL) dbo;
          
          BaseSubmittalEditorAxiosApi obj = null;
          

          // Only "SubmittalPreferences" is recognised; any other name leaves obj null.
          switch(strAPI) {
            case "SubmittalPreferences":
            
              obj = new SubmittalPreferences();
              break;
          }

          if(obj != null) {
            // strAction must be present once an API matches, because switching on a null String
            // throws NullPointerException. Action values other than GET and UPDATE do nothing.
            switch(strAction) {
              case "GET":
                obj.get(ctx, response, request, sub);
                break;
              case "UPDATE":
                obj.update(ctx, response, request, mm, sub);
                break;

            }

          }
        }
      }

    } catch(Exception ex) {
      // Logs a generic message, then rethrows, so the caller still receives the original
      // exception.
      Debug.getInstance().log("Error trying to get or update data in Submittals");
      throw ex;
    }
    return response;
  }


  /**
   * Each flag checks the same first argument against a distinct power of two, from 1 to 64, one
   * per permission name.
   */
  public JObject getPermissionsData(UserContext context)
  {
    JObject jPermissions = new JObject();
    jPermissions.set("Create", context.hasAccess(1024, 1));
    jPermissions.set("Update", context.hasAccess(1024, 4));
    jPermissions.set("Admin", context.hasAccess(1024, 32));
    jPermissions.set("Delete", context.hasAccess(1024, 8));
    jPermissions.set("ViewAll", context.hasAccess(1024, 16));
    jPermissions.set("Read", context.hasAccess(1024, 2));
    jPermissions.set("Report", context.hasAccess(1024, 64));
    return jPermissions;
  }
}
