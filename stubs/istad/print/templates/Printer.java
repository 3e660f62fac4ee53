// Stand-in for the maker's istad.print.templates library: prints template pages into a PDF (pdfbox).
package istad.print.templates;

import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawerDefaultFonts;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DPaintApplier;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.blend.BlendMode;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.shading.PDShading;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.util.Matrix;

/**
 * Pages of a PDF drawn through a Graphics2D (PdfBoxGraphics2D) in points, y down, density 1.
 * A PDF page or picture placed with printImage goes straight into the page between two
 * Graphics2D layers, so getGraphics answers a new Graphics after it.
 */
public abstract class Printer {
    protected final PDDocument pdf = new PDDocument();
    final List<PDDocument> sources = new ArrayList<>();
    PDPage page;
    PDPageContentStream cs;
    PdfBoxGraphics2D g;
    float nPageWidth, nPageHeight;
    double nAreaX, nAreaY, nAreaW, nAreaH;
    boolean bFrontAndBack;

    /** Text as PDF text in the standard fonts; one font object per face (as pdfbox 2 had). */
    static final PdfBoxGraphics2DFontTextDrawerDefaultFonts FONTS = new PdfBoxGraphics2DFontTextDrawerDefaultFonts() {
        final Map<Standard14Fonts.FontName, PDFont> fonts = new ConcurrentHashMap<>();

        @Override
        protected PDFont mapFont(Font font, IFontTextDrawerEnv env) throws IOException, FontFormatException {
            Standard14Fonts.FontName name = mapDefaultFonts(font);
            return name == null ? super.mapFont(font, env) : fonts.computeIfAbsent(name, PDType1Font::new);
        }
    };

    /** A fill under AlphaComposite DST_ATOP (a highlighter) multiplies with what lies below it. */
    static final PdfBoxGraphics2DPaintApplier PAINT = new PdfBoxGraphics2DPaintApplier() {
        @Override
        public PDShading applyPaint(Paint paint, PDPageContentStream cs, AffineTransform t, IPaintEnv env)
                throws IOException {
            PDShading shading = super.applyPaint(paint, cs, t, env);
            if (env.getComposite() instanceof AlphaComposite
                    && ((AlphaComposite) env.getComposite()).getRule() == AlphaComposite.DST_ATOP) {
                PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
                gs.setBlendMode(BlendMode.MULTIPLY);
                cs.setGraphicsStateParameters(gs);
            }
            return shading;
        }
    };

    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }

    /** Writes the PDF to its destination and closes it. */
    public abstract void save() throws IOException;

    public int getPageCount() {
        return pdf.getNumberOfPages();
    }

    public void startPage(float nWidth, float nHeight, int nRotate) throws IOException {
        endPage();
        nPageWidth = nWidth;
        nPageHeight = nHeight;
        page = new PDPage(new PDRectangle(nWidth, nHeight));
        if (nRotate != 0) page.setRotation(nRotate);
        pdf.addPage(page);
        cs = new PDPageContentStream(pdf, page);
    }

    public void endPage() throws IOException {
        if (cs != null) {
            flush();
            cs.close();
            cs = null;
        }
    }

    /** Ends a document begun at page nFirst; front and back pads it to an even count. */
    public void endDocument(int nFirst) throws IOException {
        endPage();
        if (bFrontAndBack && (pdf.getNumberOfPages() - nFirst) % 2 == 1) {
            startPage(nPageWidth, nPageHeight, 0);
            endPage();
        }
    }

    /** The drawing surface of the current page (x, y in points from the top left). */
    public Graphics2D getGraphics() {
        if (g == null) {
            try {
                g = new PdfBoxGraphics2D(pdf, nPageWidth, nPageHeight);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            g.setFontTextDrawer(FONTS);
            g.setPaintApplier(PAINT);
        }
        return g;
    }

    /** Puts what was drawn on the Graphics so far into the page. */
    public void flush() {
        if (g != null) {
            g.dispose();
            try {
                cs.drawForm(g.getXFormObject());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            g = null;
        }
    }

    public int getX(int x) {
        return x;
    }

    public int getY(int y) {
        return y;
    }

    /** Device units per template unit. */
    public double getDrawDensity() {
        return 1.0;
    }

    /** The box (a canvas) that printImage places into and clips to; w 0 for none. */
    public void setArea(double x, double y, double w, double h) {
        nAreaX = x;
        nAreaY = y;
        nAreaW = w;
        nAreaH = h;
    }

    /**
     * Places a PDF's first page or a picture at x, y of the current area, at the scale (points
     * per PDF point or pixel); with no scale it fits w by h, else the area.
     */
    public void printImage(byte[] bytes, int x, int y, int h, int w, double nScale, int nRotate, int nQuality,
            String strName) {
        double fw = w > 0 && h > 0 ? w : nAreaW;
        double fh = w > 0 && h > 0 ? h : nAreaH;
        place(bytes, nAreaX + x, nAreaY + y, fw, fh, nScale, nRotate, nAreaW > 0);
    }

    /** Fits a PDF page or picture into the box, keeping its proportions; false when it is neither. */
    public boolean placeImage(byte[] bytes, double x, double y, double w, double h) {
        return place(bytes, x, y, w, h, 0, 0, false);
    }

    boolean place(byte[] bytes, double x, double y, double fw, double fh, double nScale, int nRotate, boolean bClip) {
        if (bytes == null || bytes.length == 0) return false;
        try {
            flush();
            PDFormXObject form = null;
            PDImageXObject image = null;
            float x0 = 0, y0 = 0, w0, h0;
            int r = nRotate;
            if (bytes.length > 4 && new String(bytes, 0, 4, "ISO-8859-1").equals("%PDF")) {
                PDDocument src = Loader.loadPDF(bytes);
                sources.add(src);
                PDPage p = src.getPage(0);
                PDRectangle view = p.getCropBox();
                form = new LayerUtility(pdf).importPageAsForm(src, 0);
                form.setMatrix(new AffineTransform());
                form.setBBox(view);
                x0 = view.getLowerLeftX();
                y0 = view.getLowerLeftY();
                w0 = view.getWidth();
                h0 = view.getHeight();
                r += p.getRotation();
            } else {
                BufferedImage bi = ImageIO.read(new ByteArrayInputStream(bytes));
                if (bi == null) return false;
                image = LosslessFactory.createFromImage(pdf, bi);
                w0 = bi.getWidth();
                h0 = bi.getHeight();
            }
            r = ((r % 360) + 360) % 360 / 90 * 90;
            double dw = r % 180 == 0 ? w0 : h0, dh = r % 180 == 0 ? h0 : w0;
            double s = nScale > 0 ? nScale : fw > 0 && fh > 0 ? Math.min(fw / dw, fh / dh) : 1;
            // page space (y up) from the source's space: place, scale, turn clockwise by r
            AffineTransform t = new AffineTransform();
            t.translate(x, nPageHeight - y - dh * s);
            t.scale(s, s);
            if (r == 90) t.concatenate(new AffineTransform(0, -1, 1, 0, 0, w0));
            if (r == 180) t.concatenate(new AffineTransform(-1, 0, 0, -1, w0, h0));
            if (r == 270) t.concatenate(new AffineTransform(0, 1, -1, 0, h0, 0));
            t.translate(-x0, -y0);
            cs.saveGraphicsState();
            if (bClip) {
                cs.addRect((float) nAreaX, (float) (nPageHeight - nAreaY - nAreaH), (float) nAreaW, (float) nAreaH);
                cs.clip();
            }
            cs.transform(new Matrix(t));
            if (form != null) cs.drawForm(form);
            else cs.drawImage(image, 0, 0, w0, h0);
            cs.restoreGraphicsState();
            return true;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** A link over the box (points, y down) to the address, e.g. "spage:..." or "toc". */
    public void addLink(String strURI, double x, double y, double w, double h) {
        PDAnnotationLink link = new PDAnnotationLink();
        PDActionURI action = new PDActionURI();
        action.setURI(strURI);
        link.setAction(action);
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(0);
        link.setBorderStyle(border);
        link.setRectangle(new PDRectangle((float) x, (float) (nPageHeight - y - h), (float) w, (float) h));
        try {
            page.getAnnotations().add(link);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Saves the PDF into the stream and closes everything. */
    protected void write(java.io.OutputStream out) throws IOException {
        endPage();
        try {
            pdf.save(out);
        } finally {
            pdf.close();
            for (PDDocument d : sources) d.close();
        }
    }
}
