package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;

import norian.json.JObject;

/**
 * The state of one grid request: its context, the request JSON and the response being built.
 * Subclasses load their rows and fill the lines.
 */
public class ActionState {
    private final APIContext ctx;
    private final JObject jResponse;
    private final JObject jRequest;

    /**
     * Only references are kept; subclasses fill the caller's jResponse in place, so the caller
     * sees what they write.
     */
    public ActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception {
        this.ctx = ctx;
        this.jResponse = jResponse;
        this.jRequest = jRequest;
    }

    public UserContext getContext() {
        // Read from the APIContext on each call rather than kept.
        return ctx.getUserContext();
    }

    public JObject getRequestJSON() {
        return jRequest;
    }

    public JObject getResponseJSON() {
        return jResponse;
    }

    /** Writes the grid lines into the response; the base has none. */
    public void getLines(boolean bIncludeAnnotations) throws Exception {
    }

    /** Applies the request's cell updates; the base has no rows to change. */
    public void applyLineUpdates(boolean bAddUndoBackup) throws Exception {
    }
}
