/*
 * Prints one image data view and overlays its highlights. printImage resolves the image bytes,
 * position, size and scale from the view and sends them to the printer. A CHSC_PAGE with no stored
 * image falls back to the attachment page it points at. It then draws each highlight through the
 * printer's graphics. The context, the view and the highlight flag are fixed at construction.
 */
package ingen.oasis.submittals2.printrenderer;

import ingen.oasis.submittals2.util.PDFAttachment;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.IDVPage;
import istad.chs.submittals.ImageDataView;
import istad.print.templates.Printer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.List;

public class UserImage implements istad.print.templates.UserImage,
        ImageObserver {

    double DENSITY = 1.5;
    ImageDataView idv;

    boolean bHighlights = true;
    UserContext context;

    public UserImage(UserContext context, ImageDataView idv, boolean bHighlights) {
        this.context = context;
        this.idv = idv;
        this.bHighlights = bHighlights;
    }

    public void printImage(Printer printer, double x, double y, double nHeight,
            double nWidth, int nRotate) {
        Graphics g = null;

        if (idv != null) {
            byte[] bytes = idv.getFullImage(context);
            int nImageX = idv.getImageX();
            int nImageY = idv.getImageY();
            double nImageScale = 0;

            int nImageHeight = idv.getImageHeight();
            int nImageWidth = idv.getImageWidth();

            // A CHSC_PAGE without its own bytes is read from its attachment page, and the position
            // and size computed by that PDFAttachment replace the page's own.
            if (bytes == null) {
                if (idv instanceof CHSC_PAGE) {
                    CHSC_PAGE pg = (CHSC_PAGE) idv;
                    PDFAttachment apdf = new PDFAttachment(context, pg);
                    bytes = apdf.getFullImage(context);
                    nImageX = apdf.getImageX();
                    nImageY = apdf.getImageY();
                    nImageHeight = apdf.getImageHeight();
                    nImageWidth = apdf.getImageWidth();
                }
            }
            // A view that is itself a PDFAttachment takes its own computed geometry and a fixed
            // scale of 0.85, unless a later branch sets the scale.
            if (idv instanceof PDFAttachment) {
                PDFAttachment apdf = (PDFAttachment) idv;
                if (bytes == null) {
                    bytes = apdf.getFullImage(context);
                }
                nImageX = apdf.getImageX();
                nImageY = apdf.getImageY();
                nImageHeight = apdf.getImageHeight();
                nImageWidth = apdf.getImageWidth();
                nImageScale = 0.85;
            }
            // For these three stored types the scale comes from the record, even when the bytes
            // came from the attachment fallback; any view matched by no branch keeps scale 0.
            if (idv instanceof CHSC_PAGE) {
                CHSC_PAGE pg = (CHSC_PAGE) idv;
                nImageScale = pg.getImageScale().doubleValue();
            }

            if (idv instanceof CHSC_IMAGE) {
                CHSC_IMAGE pg = (CHSC_IMAGE) idv;
                nImageScale = pg.getImageScale().doubleValue();
            }

            if (idv instanceof CHSC_HIMAGE) {
                CHSC_HIMAGE pg = (CHSC_HIMAGE) idv;
                nImageScale = pg.getImageScale().doubleValue();
            }

            // With no bytes nothing is printed and the view is not disposed, but the highlights
            // below are still drawn.
            if (bytes != null) {
                idv.getImageHeight();
                printer.printImage(bytes, nImageX, nImageY, nImageHeight, nImageWidth,
                        nImageScale, nRotate, 3, "");

                idv.dispose();
            }
            g = printer.getGraphics();

            // Highlights are placed relative to the call's x and y, truncated to int and converted
            // by the printer, and drawn at the printer's draw density.
            if ((idv instanceof IDVPage) && bHighlights) {
                IDVPage pg = (IDVPage) idv;
                List<IDVHighlight> highlights = pg.getHighlights();
                for (int nIndex = 0; nIndex < highlights.size(); nIndex++) {
                    IDVHighlight highlight = highlights.get(nIndex);
                    Draw.drawHighlight(printer, g, printer.getX((int) x),
                            printer.getY((int) y), highlight, printer.getDrawDensity());
                }
            }
            // Leaves the pen black after the highlights, so later drawing on the same graphics
            // does not inherit a highlight colour.
            g.setColor(Color.black);
        }
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y,
            int width, int height) {
        return true;
    }
}
