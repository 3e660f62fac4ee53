package ingen.oasis.submittals2.editor.canvas;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.IDVPage;
import istad.chs.submittals.ImageDataView;
import istad.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.sql.SQLException;

import javax.swing.JPanel;

/**
 * Shows one cut-sheet page as it prints: the sheet with its header and footer, the page image in
 * the content area and the model's visual objects over it, with the selection. Drawing units are
 * points of the content area; the density turns them into screen pixels.
 */
public class Canvas extends JPanel
{
    // Sheet and content area in points, as in SubmittalPortriatPage.xml / SubmittalLandscapePage.xml
    static final int[] PORTRAIT = { 612, 792, 45, 30, 521, 692 };
    /**
     * Order: sheet width, sheet height, content x, content y, content width, content height.
     * Landscape swaps the sheet and content sizes.
     */
    static final int[] LANDSCAPE = { 792, 612, 50, 30, 692, 521 };

    double dDensity = 1.0;
    CanvasModel model;
    CanvasSelectionModel selection = new CanvasSelectionModel();
    MouseEdits edits;
    Color colorSelection = Color.blue;

    CHSC_SUBMITTAL sub;
    int nModelQuantity;
    String strModelManufacturer = "", strModelType = "", strModelPartNumber = "", strModelDescription = "",
            strModelNotes = "";

    public Canvas()
    {
        setLayout(null);
        setBackground(Color.white);
        setFocusable(true);
    }

    /**
     * Edits a catalog image: the image itself is the one object, placed and sized with the mouse.
     */
    public void setValues(UserContext context, CHSC_IMAGE image) throws SQLException
    {
        setModel(new CanvasModel_image(context, image));
        model.setNewItemID(-1);
    }

    /**
     * Edits the highlights of a page over its background image.
     */
    public void setValues(UserContext context, ImageDataView idvBG, IDVPage page) throws SQLException
    {
        setModel(new CanvasModel_page(context, idvBG, page));
    }

    void setModel(CanvasModel m)
    {
        model = m;
        selection.clearSelection();
        selection.clearSelectionRubber();
        // The mouse handler is made once, with the first model, and kept for later models.
        if (edits == null)
            edits = new MouseEdits(this);
        updateImageAndRedrawEdits();
    }

    public CanvasModel getModel() { return model; }
    public CanvasSelectionModel getSelectionModel() { return selection; }
    public Color getSelectionColor() { return colorSelection; }
    public double getDensity() { return dDensity; }

    public ImageDataView getBackgroundImage()
    {
        return model == null ? null : model.getBackgroundImage();
    }

    int[] getGeometry()
    {
        ImageDataView idv = getBackgroundImage();
        // Orientation follows the background image. With no image, the sheet is portrait.
        return idv != null && idv.isLandscape() ? LANDSCAPE : PORTRAIT;
    }

    /**
     * Truncates toward zero. At density 1.25, 45 points give 56 pixels.
     */
    int scale(int n) { return (int) (n * dDensity); }

    public int getContentX() { return scale(getGeometry()[2]); }
    public int getContentY() { return scale(getGeometry()[3]); }
    public int getContentWidth() { return scale(getGeometry()[4]); }
    public int getContentHeight() { return scale(getGeometry()[5]); }

    /**
     * @return The point in drawing units, or null when it lies outside the content area.
     */
    public Point fromScreenToDrawing(Point p)
    {
        // At density 2 in portrait, screen (190, 100) gives (100, 40) inside the content and (50,
        // 20) in drawing units. The right and bottom edges count as inside.
        int nX = p.x - getContentX();
        int nY = p.y - getContentY();
        if (nX < 0 || nY < 0 || nX > getContentWidth() || nY > getContentHeight())
            return null;
        return new Point((int) Math.round(nX / dDensity), (int) Math.round(nY / dDensity));
    }

    @Override
    public Dimension getPreferredSize()
    {
        int[] geo = getGeometry();
        return new Dimension(scale(geo[0]), scale(geo[1]));
    }

    public void redrawEdits()
    {
        repaint();
    }

    /**
     * Re-lays out the sheet (size, orientation, density) and redraws.
     */
    public void updateImageAndRedrawEdits()
    {
        revalidate();
        if (getParent() != null)
            getParent().revalidate();
        repaint();
    }

    /**
     * Drops the rendered background so it is drawn again from the page.
     */
    public void flush()
    {
        ImageDataView idv = getBackgroundImage();
        if (idv != null)
            idv.dispose();
    }

    public void zoomIn()
    {
        // Density stays between 0.5 and 4 in steps of 0.25, each exact in binary.
        if (dDensity < 4)
            setDensity(dDensity + 0.25);
    }

    public void zoomOut()
    {
        if (dDensity > 0.5)
            setDensity(dDensity - 0.25);
    }

    void setDensity(double d)
    {
        dDensity = d;
        updateImageAndRedrawEdits();
    }

    public boolean isDirty()
    {
        return model != null && model.isDirty();
    }

    public void save() throws SQLException
    {
        if (model != null)
        {
            model.save();
            // Dirty is cleared only after save returns. A thrown SQLException leaves the model
            // dirty.
            model.clearDirty();
        }
    }

    public void setSubmittal(CHSC_SUBMITTAL sub) { this.sub = sub; repaint(); }
    public void setModelQuantity(int n) { nModelQuantity = n; repaint(); }
    public void setModelManufacturer(String s) { strModelManufacturer = blank(s); repaint(); }
    public void setModelType(String s) { strModelType = blank(s); repaint(); }
    public void setModelPartNumber(String s) { strModelPartNumber = blank(s); repaint(); }
    public void setModelDescription(String s) { strModelDescription = blank(s); repaint(); }
    public void setModelNotes(String s) { strModelNotes = blank(s); repaint(); }

    /**
     * A null value shows as empty, not as "null", in the footer.
     */
    static String blank(String s) { return s == null ? "" : s; }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int nX = getContentX(), nY = getContentY(), nW = getContentWidth(), nH = getContentHeight();

        // sheet header and footer, as the cut-sheet template prints them
        g.setColor(Color.darkGray);
        // The minimum of 1 keeps the font size positive if scaling rounds it down to 0.
        g.setFont(new Font("SansSerif", Font.BOLD, Math.max(1, scale(9))));
        if (sub != null && sub.getProject() != null)
            g.drawString(sub.getProject(), nX, scale(12 + 9));
        // The footer rule sits 3 points below the content area, with the text lines under it.
        int nFooter = nY + nH + scale(3);
        g.drawLine(nX, nFooter, nX + nW, nFooter);
        g.drawString("Type " + strModelType + "    " + strModelManufacturer + "    " + strModelPartNumber
                + "    Qty " + nModelQuantity, nX, nFooter + scale(3 + 9));
        g.setFont(new Font("SansSerif", Font.PLAIN, Math.max(1, scale(8))));
        g.drawString(strModelDescription + "  " + strModelNotes, nX, nFooter + scale(16 + 8));

        if (model == null)
            return;

        // Clip to the content area plus one pixel, so objects on the right or bottom edge still
        // show. The translate restores panel coordinates inside the clip.
        Graphics gc = g.create(nX, nY, nW + 1, nH + 1);
        gc.translate(-nX, -nY);
        try
        {
            // the page image under a page's highlights (an image model holds its image as an object)
            ImageDataView idv = model.getBackgroundImage();
            // An image model draws its image as an object, so drawing it here would show it twice.
            if (idv != null && !(model instanceof CanvasModel_image))
            {
                Image img = idv.getAWTImage(dDensity);
                if (img != null)
                    gc.drawImage(img, nX + scale(idv.getImageX()), nY + scale(idv.getImageY()),
                            scale(idv.getImageWidth()), scale(idv.getImageHeight()), this);
            }
        } catch (Exception ex)
        {
            Debug.log(ex);
        }

        for (VisualObject vo : model.getVisualObjects())
        {
            // each object gets its own Graphics: Draw may leave XOR mode set
            Graphics go = gc.create();
            try
            {
                vo.draw(go, this);
            } finally
            {
                go.dispose();
            }
        }
        gc.dispose();

        // The frame is drawn after the objects so it stays visible over them.
        g.setColor(Color.lightGray);
        g.drawRect(nX, nY, nW, nH);

        // Selection marks use the unclipped Graphics, so handles on the content edge are not cut
        // off.
        for (VisualObject vo : selection.getSelected())
            vo.drawSelectionArea(g, this);
        Rectangle r = selection.getSelectionRubber();
        if (r != null)
        {
            g.setColor(colorSelection);
            // The rubber band is kept in drawing units and is shifted by the content origin.
            g.drawRect(nX + scale(r.x), nY + scale(r.y), scale(r.width), scale(r.height));
        }
    }
}
