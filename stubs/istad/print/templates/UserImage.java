// Stand-in for the maker's istad.print.templates library: content a template canvas draws.
package istad.print.templates;

/** Draws itself into the box x, y, h, w (template units) of the printer's current page. */
public interface UserImage {
    void printImage(Printer printer, double x, double y, double nHeight, double nWidth, int nRotate);
}
