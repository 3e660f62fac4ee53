/*
 * Dispatches a submittal editor request to a named action. Query string values are copied into the
 * JSON request only where the key is absent, so values already in the body take precedence. The
 * "Request" string selects an action from ActionRegistry, and unknown names fall back to the
 * default action. The action works through an ActionState that wraps the context, response and
 * request. A request without "Request" returns the response untouched.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.print.Styles;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class SubmittalEditorBOM extends APIListing {

    static Styles styles = Styles.getInstance();

    public SubmittalEditorBOM() {
        super();
    }

    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // query string values fill in request keys that are not already set
        if (ctx.getQueryStringParsed() != null) {
            for (String strKey : ctx.getQueryStringParsed().getKeys()) {
                if (jRequest.getForKey(strKey) == null) {
                    jRequest.set(strKey, ctx.getQueryStringParsed().getValue(strKey));
                }
            }
        }

        String strRequest = jRequest.getStringForKey("Request");
        // The state is built after the merge, so the action also sees query string values.
        ActionState state = new ActionState(ctx, jResponse, jRequest);
        if (strRequest != null) {
            IAction action = ActionRegistry.getInstance().getAction(strRequest);
            if (action == null) {
                action = ActionRegistry.getInstance().getDefaultAction();
            }
            action.performAction(state);
        }

        return jResponse;
    }
}
