// Stand-in for the maker's norian.web.widgets library.
package norian.web.widgets;

import java.util.ArrayList;
import java.util.List;

/** A web page being built: the scripts it runs when loaded. */
public class Page {
    final List<IScript> onLoad = new ArrayList<>();

    public void addOnLoad(IScript script) {
        onLoad.add(script);
    }

    public List<IScript> getOnLoad() {
        return onLoad;
    }
}
