/*
 * Shows a hover preview for one item at a time, kept in the static current. start replaces any
 * other preview, and the constructor starts a Swing timer. Each tick closes the window once the
 * mouse is off the component. On the second tick, tick starts a background thread that runs the
 * loader. load passes the image back to the event thread. showImage then drops it if this preview
 * is no longer current, or places the window beside the component. close stops the timer, disposes
 * the window and clears current.
 */
package ingen.oasis.catalog2.dc.catalog;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Hover preview: while the mouse rests on a catalog page or a PDF attachment, a small window beside
 * it shows the page; it closes as soon as the mouse leaves the component.
 */
public class Preview extends JWindow
{
    /**
     * The longest side of a rendered page in pixels; both renderers scale to it.
     */
    static final int SIZE = 400;
    /**
     * The one open preview; showImage compares against it so results from replaced previews are
     * dropped.
     */
    static Preview current;

    final Component cmp;
    final String strKey;
    final Callable<Image> loader;
    final Timer timer;
    /**
     * Only the value 2 starts a load, so each preview runs its loader at most once.
     */
    int nTicks;

    /** Previews a catalog page: a CHSC_IMAGE row when bImage, else a CHSC_HIMAGE row. */
    public static void startHover(Component cmp, String strDBID, int nID, boolean bImage)
    {
        // The key joins database ID, row ID and kind, so the same ID read as a CHSC_IMAGE or a
        // CHSC_HIMAGE row gives two different previews.
        start(cmp, strDBID + ":" + nID + ":" + bImage, null, null, () -> renderPage(strDBID, nID, bImage));
    }

    /** Previews the first page of a PDF file with its title and description. */
    public static void startHover(Component cmp, File pdf, String strDescription, String strTitle)
    {
        start(cmp, pdf + ":" + strTitle, strTitle, strDescription, () -> renderFile(pdf));
    }

    static void start(Component cmp, String strKey, String strTitle, String strDescription, Callable<Image> loader)
    {
        // Mouse moves over the same item keep the preview already started.
        if (current != null && current.cmp == cmp && current.strKey.equals(strKey))
            return;
        // The old window is closed before the new one is made, so no more than one preview stays
        // open.
        if (current != null)
            current.close();
        current = new Preview(cmp, strKey, strTitle, strDescription, loader);
    }

    Preview(Component cmp, String strKey, String strTitle, String strDescription, Callable<Image> loader)
    {
        // Owned by the component's window and not focusable, so it floats beside the component
        // without taking keyboard focus from it.
        super(SwingUtilities.getWindowAncestor(cmp));
        this.cmp = cmp;
        this.strKey = strKey;
        this.loader = loader;
        setFocusableWindowState(false);
        JPanel pnl = new JPanel(new BorderLayout(0, 3));
        pnl.setBackground(Color.white);
        pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
                                                         BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        if (!StringExtras.isBlankNULL(strTitle))
        {
            JLabel lbl = new JLabel(strTitle);
            lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
            pnl.add(lbl, BorderLayout.NORTH);
        }
        if (!StringExtras.isBlankNULL(strDescription))
            pnl.add(new JLabel(strDescription), BorderLayout.SOUTH);
        setContentPane(pnl);
        // Checks the mouse every 150 ms; the page is loaded once it has rested 300 ms.
        timer = new Timer(150, e -> tick());
        timer.start();
    }

    void tick()
    {
        // The first tick comes at 150 ms and the second at 300 ms. Leaving the component on any
        // tick closes the preview, even while a load is running.
        if (!isOver())
            close();
        else if (++nTicks == 2)
            new Thread(this::load, "Preview").start();
    }

    boolean isOver()
    {
        PointerInfo pi = MouseInfo.getPointerInfo();
        // With no pointer information, or a hidden component, the preview counts as left.
        if (pi == null || !cmp.isShowing())
            return false;
        Point p = pi.getLocation();
        // contains takes component coordinates, so the screen point is converted first.
        SwingUtilities.convertPointFromScreen(p, cmp);
        return cmp.contains(p);
    }

    void load()
    {
        Image img = null;
        try
        {
            img = loader.call();
        }
        catch (Exception ex)
        {
            // A failing loader leaves img null, and the window then shows "(no image)".
            Debug.log(ex);
        }
        Image imgLoaded = img;
        // Swing components are changed only on the event thread.
        SwingUtilities.invokeLater(() -> showImage(imgLoaded));
    }

    void showImage(Image img)
    {
        // A preview closed or replaced while its page was loading throws its result away.
        if (current != this)
            return;
        getContentPane().add(img != null ? new JLabel(new ImageIcon(img)) : new JLabel("(no image)"), BorderLayout.CENTER);
        pack();
        // Beside the component, on its left when there is no room on the right.
        Point p = cmp.getLocationOnScreen();
        Rectangle screen = cmp.getGraphicsConfiguration().getBounds();
        // For example, a component at x 100 with width 200 puts the window at 310. If a 420-wide
        // window would pass the screen's right edge there, it moves to 100 - 420 - 10, clamped to
        // the screen's left edge.
        int x = p.x + cmp.getWidth() + 10;
        if (x + getWidth() > screen.x + screen.width)
            x = Math.max(screen.x, p.x - getWidth() - 10);
        // y starts level with the component but is clamped so the whole window stays on the screen
        // vertically.
        int y = Math.max(screen.y, Math.min(p.y, screen.y + screen.height - getHeight()));
        setLocation(x, y);
        setVisible(true);
    }

    void close()
    {
        timer.stop();
        dispose();
        // The reference is cleared only when it is still this preview, so a late close cannot
        // clear a newer preview.
        if (current == this)
            current = null;
    }

    static Image renderPage(String strDBID, int nID, boolean bImage) throws Exception
    {
        UserContext context = UserLogin.getContext();
        // No matching row gives null, which shows as "(no image)".
        ImageDataView idv = bImage ? CHSC_IMAGE.getMatchingRows(context, strDBID, nID) : CHSC_HIMAGE.getHImage(context, strDBID, nID);
        if (idv == null)
            return null;
        int n = Math.max(idv.getImageWidth(), idv.getImageHeight());
        // Scale is 400 over the longest side; for example, 1600 x 1000 gives 0.25, or 400 x 250. A
        // zero size keeps scale 1.
        return idv.getAWTImage(n > 0 ? SIZE / (double) n : 1);
    }

    static Image renderFile(File pdf) throws Exception
    {
        try (PDDocument doc = Loader.loadPDF(pdf))
        {
            PDRectangle r = doc.getPage(0).getCropBox();
            // The crop box is in points. A 612 x 792 page gets scale 400/792, about 0.505, so it
            // renders near 309 x 400. The try block closes the document afterwards.
            return new PDFRenderer(doc).renderImage(0, SIZE / Math.max(r.getWidth(), r.getHeight()));
        }
    }
}
