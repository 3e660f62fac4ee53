/*
 * Contract for one editor API object: get fills the response for a submittal, and update applies a
 * request, with its MIME message, to that submittal.
 */
package ingen.oasis.submittals.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;

import istad.chs.submittals.CHSC_SUBMITTAL;

import norian.json.JObject;
import norian.mime.MimeMessage;

public interface ISubmittalEditorAxiosApi {


  public JObject get(APIContext ctx, JObject response, JObject request, CHSC_SUBMITTAL sub) throws Exception;

  public JObject update(APIContext ctx, JObject response, JObject request, MimeMessage mimeMessage, CHSC_SUBMITTAL sub) throws Exception;
  

}
