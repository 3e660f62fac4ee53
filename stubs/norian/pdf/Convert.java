// Stand-in for the maker's norian.pdf library (rendering by pdfbox).
package norian.pdf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** Renders the first page of a PDF; scale 1 is 72 dots per inch. */
public class Convert {
    public static BufferedImage convertToImage(byte[] pdf, double scale) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return new PDFRenderer(doc).renderImage(0, (float) scale);
        }
    }

    /** Writes the first page as a PNG file. */
    public static void convertToPNG(File out, byte[] pdf, double scale) throws IOException {
        if (!ImageIO.write(convertToImage(pdf, scale), "png", out)) throw new IOException("No PNG writer");
    }
}
