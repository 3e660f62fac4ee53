package ingen.oasis.interapp.api;

import istad.chs.UserContext;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import norian.util.Internet;

/**
 * One API request as a handler sees it: the logged-in user's context and the query string.
 */
public class APIContext {
    private final UserContext context;
    private final QueryString qs;

    /**
     * @param strQueryString the raw (still URL-encoded) query string, or null
     */
    public APIContext(UserContext context, String strQueryString) {
        this.context = context;
        // Parsed once here; the values stay encoded until a getter decodes them.
        this.qs = new QueryString(strQueryString);
    }

    public UserContext getUserContext() {
        return context;
    }

    /**
     * The connection the user context commits.
     */
    public Connection getConnection() {
        return context.getAnyConnection();
    }

    public QueryString getQueryStringParsed() {
        return qs;
    }

    /**
     * The decoded value of a request parameter, or null.
     */
    public String getParameter(String strKey) {
        return Internet.url_decode(qs.getValue(strKey));
    }

    public String getDecodedParameter(String strKey) {
        return getParameter(strKey);
    }

    /**
     * The query string split into keys and raw values (values stay URL-encoded).
     */
    public static class QueryString {
        private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

        public QueryString(String strQueryString) {
            if (strQueryString == null) {
                return;
            }
            // Pairs are split on '&'; the empty pairs from "a=1&&b=2" or a trailing '&' are
            // skipped.
            for (String strPair : strQueryString.split("&")) {
                if (strPair.isEmpty()) {
                    continue;
                }
                int n = strPair.indexOf('=');
                // Only the key is decoded here; a pair without '=' keeps its key with an empty
                // value, e.g. "flag" gives flag="".
                String strKey = Internet.url_decode(n < 0 ? strPair : strPair.substring(0, n));
                // The first value of a repeated key wins, e.g. "a=1&a=2" keeps 1.
                map.putIfAbsent(strKey, n < 0 ? "" : strPair.substring(n + 1));
            }
        }

        public String getValue(String strKey) {
            return map.get(strKey);
        }

        public List<String> getKeys() {
            // A copy, in the order the keys first appeared.
            return new ArrayList<>(map.keySet());
        }
    }
}
