// Stand-in for the maker's norian.web.widgets library.
package norian.web.widgets;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request of a page: its decoded parameters (query string and posted form). */
public class PageContext {
    final Map<String, String> parameters;

    public PageContext(Map<String, String> parameters) {
        this.parameters = parameters == null ? new LinkedHashMap<>() : parameters;
    }

    /** The value of the parameter, null when the request has none. */
    public String getParameter(String strName) {
        return parameters.get(strName);
    }
}
