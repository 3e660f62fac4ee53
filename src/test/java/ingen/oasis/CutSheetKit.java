package ingen.oasis;

import com.sun.net.httpserver.HttpServer;

import istad.chs.DBLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import norian.web.server.WebHost;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/** Test helpers of the cut-sheet jobs: PDFs made with pdfbox, the catalog service, Swing windows. */
public final class CutSheetKit {
    private CutSheetKit() {
    }

    /** A letter-size PDF with one page per text, the text printed at 72, 700 (points from the bottom left). */
    public static File pdf(File f, String... pages) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(f);
        }
        return f;
    }

    /** The web host with the catalog service on a free port, answering from the folder; folio.url points at it. */
    public static HttpServer folio(Path folder) throws Exception {
        System.setProperty("folder.folio", folder.toString());
        HttpServer server = WebHost.start(0);
        DBLogin.setWEB(false); // the tests are the desktop program
        System.setProperty("folio.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/folio");
        return server;
    }

    /** Waits up to 20 s for the condition. */
    public static void until(BooleanSupplier b, String what) throws InterruptedException {
        for (int i = 0; i < 200 && !b.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!b.getAsBoolean()) {
            throw new AssertionError("Timed out waiting for " + what);
        }
    }

    /** The showing window whose title starts with the text (waits up to 20 s). */
    public static Window window(String title) throws InterruptedException {
        Window[] found = new Window[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && t != null && t.startsWith(title)) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        }, "window " + title);
        return found[0];
    }

    /** The first component of the class inside the container that passes the test, or null. */
    public static <T> T find(Container c, Class<T> cls, Predicate<T> p) {
        for (Component child : c.getComponents()) {
            if (cls.isInstance(child) && p.test(cls.cast(child))) {
                return cls.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, cls, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text in the window (later, on the event thread). */
    public static void press(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("No button " + text);
        }
        SwingUtilities.invokeLater(b::doClick);
    }
}
