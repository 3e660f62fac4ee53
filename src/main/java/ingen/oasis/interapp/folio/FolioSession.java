/*
 * Builds the catalog service's base URL from a login setting and gets session IDs from the
 * service. Each session ID is cached per database and user in a map held by the single shared
 * instance. FolioBrands calls getSessionID before each of its own requests.
 */
package ingen.oasis.interapp.folio;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.util.HashMap;

import norian.json.JObject;
import norian.json.JSONPost;

/**
 * The session with the catalog service (Folio) at the setting "folio.url". A session is asked
 * for once per database and user: POST /API?ajax=TS2GetSession {DBID, UserID, Version} answers
 * {SessionID}.
 */
public class FolioSession {
    private static final FolioSession instance = new FolioSession();
    private final HashMap<String, String> hSessions = new HashMap<>();

    public static FolioSession getInstance() {
        return instance;
    }

    public String getBaseURL() {
        String strURL = DBLogin.getSetting("folio.url");
        if (strURL == null) {
            // Without the setting, no request can be built, so both getSessionID and the brand
            // fetch fail here.
            throw new IllegalStateException("The setting folio.url is missing.");
        }
        strURL = strURL.trim();
        // Trailing slashes are removed, so appending "/API..." gives exactly one slash;
        // "host/folio//" becomes "host/folio".
        while (strURL.endsWith("/")) {
            strURL = strURL.substring(0, strURL.length() - 1);
        }
        return strURL;
    }

    /**
     * The lock covers the network call, so all callers wait while any one session is being
     * requested.
     */
    public synchronized String getSessionID(UserContext context) throws Exception {
        // Sessions are keyed by database and user, for example "DB1:U7".
        String strKey = context.getDBID() + ":" + context.getUserID();
        String strSessionID = hSessions.get(strKey);
        if (strSessionID == null) {
            JObject joRequest = new JObject();
            joRequest.set("DBID", context.getDBID());
            joRequest.set("UserID", context.getUserID());
            joRequest.set("Version", 2);
            JObject joResponse = new JSONPost(getBaseURL() + "/API?ajax=TS2GetSession").post(joRequest);
            strSessionID = joResponse.getStringForKey("SessionID");
            // A null or blank ID is returned but not cached, so the next call asks the service
            // again.
            if (strSessionID != null && !strSessionID.isBlank()) {
                hSessions.put(strKey, strSessionID);
            }
        }
        return strSessionID;
    }
}
