package ingen.oasis.interapp.web;

import istad.chs.DBLogin;
import istad.chs.UserContext;

/** Addresses on the program's web host, whose base URL is the setting "web.url". */
public class URLMaker {
    private static final URLMaker instance = new URLMaker();

    public static URLMaker getInstance() {
        return instance;
    }

    public String getBaseURL(UserContext context) {
        String strURL = DBLogin.getSetting("web.url");
        if (strURL == null) {
            // A missing setting fails here rather than producing a relative address.
            throw new IllegalStateException("The setting web.url is missing.");
        }
        // Spaces and trailing slashes are removed so callers can append "/...". For example, "
        // host/app// " becomes "host/app".
        strURL = strURL.trim();
        while (strURL.endsWith("/")) {
            strURL = strURL.substring(0, strURL.length() - 1);
        }
        return strURL;
    }

    /** The editor page of a submittal URI, as the web host opens it: /UI?PageID=SubmittalEditorGeneral:<uri>. */
    public String getPageURL(UserContext context, String strURI) {
        return getBaseURL(context) + "/UI?PageID=SubmittalEditorGeneral:" + strURI;
    }
}
