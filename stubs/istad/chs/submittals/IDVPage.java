// Stand-in for the maker's istad.chs.submittals library: a page that carries highlights.
package istad.chs.submittals;

/** A page over a catalog image whose highlights can be edited. */
public interface IDVPage extends ImageDataView {
    String getImageDBID();

    int getImageID();

    /** A new highlight at the position, added to the page. */
    IDVHighlight getNewHighlight(int x, int y);

    void deleteHighlights();
}
