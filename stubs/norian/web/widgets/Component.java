// Stand-in for the maker's norian.web.widgets library.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

/** A piece of a web page: writes its HTML and takes its posted value back. */
public abstract class Component {

    public abstract void write(PageContext pc, Writer writer) throws IOException;

    /** Reads the component's value from the posted request. */
    public void post(PageContext pc) {
    }
}
