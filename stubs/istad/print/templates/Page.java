// Stand-in for the maker's istad.print.templates library: one page of a template.
package istad.print.templates;

import java.util.ArrayList;
import java.util.List;

/** Size in points (1/72 inch, y down), PDF rotation, and an optional data key to repeat over. */
public class Page {
    int nWidth = 612;
    int nHeight = 792;
    int nRotate;
    String strRepeat;
    final List<Element> elements = new ArrayList<>();

    public int getHeight() {
        return nHeight;
    }

    public int getRotate() {
        return nRotate;
    }
}
