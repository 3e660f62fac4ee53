package ingen.oasis;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IApplication;
import ingen.oasis.core.Main;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import norian.swing.dnd.Dragger;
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
                    // Letter is 612 x 792 pt, so 700 from the bottom is 92 pt from the top.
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
        // Port 0 lets the system choose a free port; the real port is read back from the server.
        HttpServer server = WebHost.start(0);
        DBLogin.setWEB(false); // the tests are the desktop program
        System.setProperty("folio.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/folio");
        return server;
    }

    /** Waits up to 20 s for the condition. */
    public static void until(BooleanSupplier b, String what) throws InterruptedException {
        // 200 tries of 100 ms make the 20 s. The condition is checked once more after the loop, so
        // the last sleep still counts.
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
                // Only dialogs and frames have titles; other windows never match.
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && t != null && t.startsWith(title)) {
                    // When several windows match, the last one in the list wins.
                    found[0] = w;
                }
            }
            return found[0] != null;
        }, "window " + title);
        return found[0];
    }

    /** The first component of the class inside the container that passes the test, or null. */
    public static <T> T find(Container c, Class<T> cls, Predicate<T> p) {
        // The search is depth-first: a component is tested before its children.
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
        // invokeLater keeps the test thread free when the click opens a modal dialog.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** The program's start: boot, the user's main window (handed to keep) shown, the application of the class opened; answers its panel. */
    @SuppressWarnings("unchecked")
    public static <P> P boot(UserContext ctx, Class<? extends IApplication> cls, Consumer<Main> keep) throws Exception {
        BootSequence bs = new BootSequence();
        bs.boot(DBLogin.getSetting("boot"));
        // get() throws when no booted application is of that class.
        IApplication app = bs.getApplications().stream().filter(cls::isInstance).findFirst().get();
        return edt(() -> {
            Main main = new Main(ctx, bs.getApplications());
            keep.accept(main);
            main.setVisible(true);
            return (P) main.showApplication(app);
        });
    }

    /** Preferences are read again from the home folder. */
    public static void preferences() throws Exception {
        Field f = istad.util.Preferences.class.getDeclaredField("props");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Drops a file or a dragged object on the component, as the drag and drop hands it over. */
    public static void drop(Component c, Object o) throws Exception {
        // A File is handed over as a one-entry file list; anything else goes as a local object,
        // unchanged.
        DataFlavor df = o instanceof File ? DataFlavor.javaFileListFlavor : Dragger.LOCAL_OBJECT;
        Object data = o instanceof File ? List.of(o) : o;
        Transferable t = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {df};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return df.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return data;
            }
        };
        later(() -> {
            DropTarget dt = c.getDropTarget();
            dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(2, 2), DnDConstants.ACTION_COPY,
                DnDConstants.ACTION_COPY_OR_MOVE) {
                public Transferable getTransferable() {
                    return t;
                }

                // There is no drag session behind this event, so accepting and completing do
                // nothing.
                public void acceptDrop(int n) {
                }

                public void dropComplete(boolean b) {
                }
            });
        });
    }

    /** The menu item of that text among the menu elements and their sub-elements, or null. */
    public static JMenuItem menu(MenuElement[] elements, String text) {
        for (MenuElement e : elements) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) return (JMenuItem) e;
            JMenuItem m = menu(e.getSubElements(), text);
            if (m != null) return m;
        }
        return null;
    }

    /** Runs on the event thread (at once when on it) and answers the value or throws its exception. */
    @SuppressWarnings("unchecked")
    public static <T> T edt(Callable<T> c) throws Exception {
        // invokeAndWait cannot be called from the event thread, so there the callable runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) return c.call();
        Object[] r = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception ex) {
                // The exception is carried back and rethrown on the calling thread.
                r[1] = ex;
            }
        });
        if (r[1] != null) throw (Exception) r[1];
        return (T) r[0];
    }

    /** Opens the submittal's editor as the listing does. */
    public static void edit(UserContext ctx, istad.chs.submittals.CHSC_SUBMITTAL sub) throws Exception {
        later(() -> {
            try {
                ingen.oasis.submittals2.SubmittalEditor.edit(null, ctx, sub.getDBID(), sub.getSubmittalID());
            } catch (Exception ex) {
                // This is thrown on the event thread and does not reach the test.
                throw new RuntimeException(ex);
            }
        });
    }

    /** Runs on the event thread without waiting for dialogs it opens. */
    public static void later(Runnable r) throws Exception {
        SwingUtilities.invokeLater(r);
        // Returns once r has finished, or once r sits in a modal dialog, whose own event loop runs
        // this empty task.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Waits up to 20 s for a value (on the event thread) that is neither null nor false. */
    public static <T> T waitFor(Callable<T> c) throws Exception {
        T t = waitFor(c, 20000);
        if (t == null) throw new AssertionError("timed out");
        return t;
    }

    /** The same for up to ms; null when timed out. */
    public static <T> T waitFor(Callable<T> c, long ms) throws Exception {
        // Polls every 50 ms, each try on the event thread.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T t = edt(c);
            // Boolean.FALSE counts as "not yet", the same as null.
            if (t != null && !Boolean.FALSE.equals(t)) return t;
        }
        return null;
    }

    /** The value of the named field of the object, declared on its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // The subclass is searched first, so a shadowing field hides the superclass field of the
        // same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
        throw new RuntimeException("no field " + name);
    }
}
