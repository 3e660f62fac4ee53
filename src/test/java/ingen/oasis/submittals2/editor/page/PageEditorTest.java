/*
 * Drives the page editor end to end through Swing events. A one-time setup logs in, boots, and
 * seeds a manufacturer and two images. It also seeds a two-page submittal row and a highlighted
 * catalog page with one stored highlight, then opens the submittal editor that both tests start
 * from. The tests draw, edit, copy, stamp and save shapes by dispatching mouse and key events to
 * the Canvas, then check the results through shapes(), pixel colours of a repaint, dialog text and
 * SQL rows. Helpers find components with all(), which walks containers and menus, and find dialogs
 * by exact title.
 */
package ingen.oasis.submittals2.editor.page;

import static ingen.oasis.CutSheetKit.edt;
import static ingen.oasis.CutSheetKit.later;
import static ingen.oasis.CutSheetKit.waitFor;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.catalog2.dc.catalog.Catalog_Set;
import ingen.oasis.core.BootSequence;
import ingen.oasis.submittals.awi.editor.EditorData;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.editor.bom.tsv1.PageRenderer;
import ingen.oasis.submittals2.editor.canvas.Canvas;
import ingen.oasis.submittals2.editor.canvas.VisualObject;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The page editor, opened from a submittal row's page and from a highlighted page of the catalog tree. */
public class PageEditorTest {
    static UserContext ctx;
    static CHSC_SUBMITTAL sub;
    static SubmittalEditor se;

    @BeforeAll
    static void start() throws Exception {
        // user.home is pointed at a fresh temporary directory, so anything resolved against the
        // home directory during the tests lands there.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        ctx = EditorData.ctx = TestDB.login();
        new BootSequence().boot(DBLogin.getSetting("boot"));
        EditorData.exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, CutSheetArchive,"
            + " CutSheetWarning) VALUES ('ACME', 'ACME', 'Acme Lighting', 'Y', 36, 24)");
        CHSC_IMAGE p1 = EditorData.image("P-1");
        CHSC_IMAGE p2 = EditorData.image("P-2");
        // row 1 shows two catalog pages; the highlighted catalog page HL-1 is made from P-1
        sub = EditorData.submittal("Job", true, "1 A P-1");
        // The second page is set 1, page 2 of the row, and gets part number P-1 too, so the editor
        // titles read "P-1 (page 1)" and "P-1 (page 2)".
        CHSC_PAGE pg2 = new CHSC_PAGE(sub, p2, 1, 2);
        pg2.setPartNumber("P-1");
        sub.add(pg2);
        sub.save(ctx.getAnyConnection());
        // Catalog page HL-1 (HImageID 1) is built on image P-1; the highlight row inserted next is
        // read back in the catalog test as "1:10,10,50x0".
        EditorData.exec("INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID,"
            + " PageNumber, Active, CreateDate, CreateUser) VALUES (?, 1, ?, ?, 'ACME', 'CAT', 'SEC', 'HL-1', 1, 'Y', NOW(), 'admin')",
            ctx.getDBID(), p1.getDBID(), p1.getImageID());
        EditorData.exec("INSERT INTO CHSC_HIMAGEHIGHLIGHT (DBID, HImageID, HighlightSequence, ObjectID, PosX, PosY, Width, Height,"
            + " ColorR, ColorG, ColorB, ColorA, Border, BorderColorR, BorderColorG, BorderColorB) VALUES (?, 1, 1, 1, 10, 10, 50, 0,"
            + " 255, 255, 0, 100, 1, 0, 0, 0)", ctx.getDBID());
        CutSheetKit.edit(ctx, sub);
        // Both tests reach their pages through this one submittal editor, which stop() disposes.
        se = (SubmittalEditor) waitFor(() -> window(SubmittalEditor.class));
    }

    @AfterAll
    static void stop() throws Exception {
        later(se::dispose);
    }

    @Test
    void e11_submittalPage() throws Exception {
        // The renderer whose text is "1" is page 1 of the row; a MOUSE_CLICKED with click count 2
        // at (5,5) opens its editor.
        PageRenderer pr = waitFor(() -> all(se, PageRenderer.class).stream().filter(p -> "1".equals(p.getText())).findFirst().orElse(null));
        later(() -> pr.dispatchEvent(new MouseEvent(pr, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
        PageEditor pe = (PageEditor) dialog("Page Editor: P-1 (page 1)");
        Canvas c = pe.getCanvas();
        // one of each kind drawn with its tool: highlight, oval, line, arrow
        draw(pe, "Hilight", 100, 100, 200, 140);
        draw(pe, "Oval", 100, 300, 180, 340);
        draw(pe, "line", 300, 100, 400, 100);
        draw(pe, "arrow", 300, 200, 300, 260);
        assertEquals("[0:100,100,101x41, 3:100,300,81x41, 1:300,100,101x1, 2:300,200,1x61]", shapes(c));
        // text typed on the selected highlight, then its properties (border 2) from a double click
        press(c, 150, 120, 1);
        // Typing 'T' opens a TextEdit on the selected highlight; appending "ype A" makes "Type A",
        // and the Tab press ends the edit.
        later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'T')));
        TextEdit te = waitFor(() -> all(c, TextEdit.class).stream().findFirst().orElse(null));
        edt(() -> {
            te.append("ype A");
            te.dispatchEvent(new KeyEvent(te, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
            return null;
        });
        press(c, 150, 120, 2);
        Dialog hp = dialog("Highlight Properties");
        edt(() -> {
            // The fourth combo box (index 3) set to "2" becomes the border size, and the "1"
            // appended to the first text area turns the text into "Type A1", as the assertion
            // after Ok checks.
            all(hp, JComboBox.class).get(3).setSelectedItem("2");
            all(hp, JTextArea.class).get(0).append("1");
            return null;
        });
        click(hp, "Ok");
        waitFor(() -> !hp.isShowing());
        assertEquals("Type A1 2", edt(() -> c.getModel().getVisualObjects().get(0).getTextValue() + " "
            + c.getModel().getVisualObjects().get(0).getBorderSize()));
        // copy and paste lays a copy on it; duplicate down puts one beneath
        click(pe, "Copy");
        click(pe, "Paste");
        press(c, 150, 120, 1);
        click(pe, "Down");
        assertEquals("[0:100,100,101x41, 3:100,300,81x41, 1:300,100,101x1, 2:300,200,1x61, 0:100,100,101x41, 0:100,141,101x41]", shapes(c));
        // stamps: the highlight's text becomes a quick clip, a second one of the same text is refused; the clip is placed on the page
        press(c, 150, 120, 1);
        // The selected highlight's text becomes a ClipLink label; the wait matches it on trimmed
        // text because the label text may carry padding.
        click(pe, "(add new clip)");
        JLabel clip = waitFor(() -> all(pe, ClipLink.class).stream().filter(l -> l.getText().trim().equals("Type A1")).findFirst().orElse(null));
        click(pe, "(add new clip)");
        assertTrue(answer("Clip already exists", "OK").contains("must be unique"));
        // Clicking the clip and then the canvas at (400,400) places a kind-5 object of size 1x1
        // and stores the clip text as a stamp row.
        later(() -> clip.dispatchEvent(new MouseEvent(clip, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        press(c, 400, 400, 1);
        assertEquals("[[Type A1]]", sql("SELECT StampData FROM CHSC_SUBMITTALSTAMPS").toString());
        // The listing is kept so the page reloaded after saving can be compared with it.
        String drawn = shapes(c);
        assertTrue(drawn.endsWith(", 5:400,400,1x1]"), drawn);
        // without update access the save is refused
        EditorData.exec("UPDATE CHSC_USERACCESS SET Bits = -5 WHERE UserID = 'admin' AND Area = 1024");
        click(pe, "Save and Close");
        assertTrue(answer("No access", "OK").contains("Not allowed"));
        EditorData.exec("UPDATE CHSC_USERACCESS SET Bits = -1 WHERE UserID = 'admin' AND Area = 1024");
        // next page asks to save first; the highlights are stored in the order drawn
        click(pe, "Next Page");
        answer("Save changes?", "Save");
        PageEditor pe2 = (PageEditor) dialog("Page Editor: P-1 (page 2)");
        // Sequences follow drawing order 1 to 7. Border is 2 on the edited highlight, on both its
        // copies and on the stamp, 0 on the oval and 1 on the line and arrow. Only the highlights
        // and the stamp carry text.
        assertEquals("[[1, 0, 100, 100, 101, 41, 2, Type A1], [2, 3, 100, 300, 81, 41, 0, null], [3, 1, 300, 100, 101, 1, 1, null],"
            + " [4, 2, 300, 200, 1, 61, 1, null], [5, 0, 100, 100, 101, 41, 2, Type A1], [6, 0, 100, 141, 101, 41, 2, Type A1],"
            + " [7, 5, 400, 400, 1, 1, 2, Type A1]]", sql("SELECT h.HighlightSequence, ObjectID, PosX, PosY, Width, Height, Border,"
            + " TextValue FROM CHSC_HIGHLIGHT h JOIN CHSC_PAGE p ON p.LineUID = h.LineUID AND p.SubmittalID = h.SubmittalID"
            + " WHERE p.SetNumber = 1 AND p.PageNumber = 1 ORDER BY 1").toString());
        assertEquals("[[1, 3], [2, 0]]", sql("SELECT PageNumber, ActionCode FROM CHSC_PAGE WHERE SetNumber = 1 ORDER BY 1").toString());
        // previous page reloads page 1 as saved: every kind redrawn where it was
        click(pe2, "Prev Page");
        PageEditor pe3 = (PageEditor) dialog("Page Editor: P-1 (page 1)");
        assertEquals(drawn, shapes(pe3.getCanvas()));
        // The reloaded canvas is painted into an RGB image of its own size, so single pixels can
        // be sampled.
        BufferedImage img = edt(() -> {
            Canvas c3 = pe3.getCanvas();
            BufferedImage b = new BufferedImage(c3.getWidth(), c3.getHeight(), BufferedImage.TYPE_INT_RGB);
            c3.paint(b.getGraphics());
            return b;
        });
        // a highlight (the one duplicated down) and the oval are yellow inside, the line and arrow dark on their path
        int x0 = edt(() -> pe3.getCanvas().getContentX()), y0 = edt(() -> pe3.getCanvas().getContentY());
        // (150,170) lies in the duplicate at 100,141 sized 101x41, (140,320) in the oval,
        // (350,100) on the horizontal line and (300,230) on the vertical arrow.
        assertEquals("yellow yellow dark dark", String.join(" ", colour(img, x0 + 150, y0 + 170), colour(img, x0 + 140, y0 + 320),
            colour(img, x0 + 350, y0 + 100), colour(img, x0 + 300, y0 + 230)));
        click(pe3, "Cancel");
        waitFor(() -> !pe3.isShowing());
    }

    @Test
    void e11_highlightedCatalogPage() throws Exception {
        openCatalogPage(se, "Acme Lighting", "CAT", "SEC", "HL-1 (highlighted)");
        PageEditor pe = (PageEditor) dialog("Page Editor: HL-1 (page 1)");
        // the stored line is shown; an oval is added and saved with it
        assertEquals("[1:10,10,50x0]", shapes(pe.getCanvas()));
        draw(pe, "Oval", 50, 50, 90, 70);
        // Cut takes the selected oval off the page to the clipboard; Paste puts it back
        press(pe.getCanvas(), 70, 60, 1);
        click(pe, "Cut");
        assertEquals("[1:10,10,50x0]", shapes(pe.getCanvas()));
        click(pe, "Paste");
        click(pe, "Save and Close");
        waitFor(() -> !pe.isShowing());
        // The stored line keeps sequence 1, and the pasted oval is saved as sequence 2 at its
        // original 50,50.
        assertEquals("[[1, 1, 10, 10], [2, 3, 50, 50]]", sql("SELECT HighlightSequence, ObjectID, PosX, PosY FROM CHSC_HIMAGEHIGHLIGHT"
            + " ORDER BY 1").toString());
    }

    // ---- driving the editors

    /** Picks the tool (button text or icon name) and drags a shape from one drawing point to the other. */
    static void draw(PageEditor pe, String tool, int x1, int y1, int x2, int y2) throws Exception {
        // The first button whose text is the tool name, or whose icon's string form ends in
        // "/<tool>.gif", is clicked. The press, drag and release then run in the same edt block,
        // and get() throws if no button matches.
        edt(() -> {
            all(pe, AbstractButton.class).stream().filter(b -> tool.equals(b.getText())
                || b.getIcon() != null && b.getIcon().toString().endsWith("/" + tool + ".gif")).findFirst().get().doClick();
            Canvas c = pe.getCanvas();
            mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, 1);
            mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, 1);
            mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, 1);
            return null;
        });
    }

    /** Presses and releases (clicks) the left button at a drawing point; two clicks double-click. */
    static void press(Canvas c, int x, int y, int nClicks) throws Exception {
        // Pressed, released and clicked all carry nClicks as their click count, so 2 gives one
        // double click rather than two separate clicks.
        later(() -> {
            mouse(c, MouseEvent.MOUSE_PRESSED, x, y, nClicks);
            mouse(c, MouseEvent.MOUSE_RELEASED, x, y, nClicks);
            mouse(c, MouseEvent.MOUSE_CLICKED, x, y, nClicks);
        });
    }

    static void mouse(Canvas c, int id, int x, int y, int nClicks) {
        // Drawing points are shifted by the canvas content origin into component coordinates; only
        // MOUSE_DRAGGED carries BUTTON1_DOWN_MASK, as a drag with the button held reports it.
        c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
            x + c.getContentX(), y + c.getContentY(), nClicks, false, MouseEvent.BUTTON1));
    }

    /** The canvas objects as kind:x,y,width x height. */
    static String shapes(Canvas c) throws Exception {
        // Objects are listed in model order, for example "0:100,100,101x41".
        return edt(() -> {
            List<String> l = new ArrayList<>();
            for (VisualObject vo : c.getModel().getVisualObjects())
                l.add(vo.getObjectID() + ":" + vo.getX() + "," + vo.getY() + "," + vo.getWidth() + "x" + vo.getHeight());
            return l.toString();
        });
    }

    static String colour(BufferedImage img, int x, int y) {
        // The packed pixel is split into 8-bit channels: 0xFFFF00 gives r=255, g=255, b=0, which
        // is yellow. All three channels below 100 give dark, and anything else returns "other"
        // with the hex value so a failed assertion shows the pixel.
        int rgb = img.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return r > 200 && g > 200 && b < 200 ? "yellow" : r < 100 && g < 100 && b < 100 ? "dark" : "other " + Integer.toHexString(rgb);
    }

    /** Clicks the button, menu item or label (a Link or clickable label) of that text in the window. */
    public static void click(Container w, String text) throws Exception {
        // Buttons and menu items are matched first by exact text. Failing that, the label with
        // that trimmed text gets one MOUSE_CLICKED, and get() throws if none matches.
        later(() -> {
            for (AbstractButton b : all(w, AbstractButton.class))
                if (text.equals(b.getText())) {
                    b.doClick();
                    return;
                }
            JLabel l = all(w, JLabel.class).stream().filter(x -> text.equals(x.getText().trim())).findFirst().get();
            l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Opens the catalog tree down the path (each node clicked until the next shows), then double-clicks page 1 of the last set. */
    public static void openCatalogPage(Container in, String... path) throws Exception {
        // page holds the last result of the current node's check; after the final node it is the
        // "Page 1" label.
        JLabel page = null;
        for (int i = 0; i < path.length; i++) {
            String node = path[i], next = i + 1 < path.length ? path[i + 1] : null;
            // For every node but the last, the node counts as open once the next node's label
            // shows. For the last, it counts as open once a Catalog_Set holding a label of that
            // text contains a label starting with "Page 1".
            Callable<JLabel> shown = () -> next != null ? label(in, next) : all(in, Catalog_Set.class).stream()
                .filter(s -> label(s, node) != null).flatMap(s -> all(s, JLabel.class).stream())
                .filter(l -> l.getText().startsWith("Page 1")).findFirst().orElse(null);
            // Polls every 250 ms and clicks the node only on every sixth poll (n = 0, 6, 12, ...),
            // and only when its label is present. After 80 polls, about 20 seconds, it fails
            // naming the node.
            for (int n = 0; (page = edt(shown)) == null; n++) {
                if (n == 80) throw new AssertionError("catalog node " + node);
                JLabel l = n % 6 == 0 ? edt(() -> label(in, node)) : null;
                if (l != null) later(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
                Thread.sleep(250);
            }
        }
        // Copied to a local that is never reassigned so the lambda can capture it; click count 2
        // double-clicks the page.
        JLabel p = page;
        later(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false, MouseEvent.BUTTON1)));
    }

    static JLabel label(Container in, String text) {
        return all(in, JLabel.class).stream().filter(x -> text.equals(x.getText().trim())).findFirst().orElse(null);
    }

    public static Window window(Class<?> cls) {
        for (Window w : Window.getWindows())
            if (cls.isInstance(w) && w.isShowing()) return w;
        return null;
    }

    /** The showing dialog of that title. */
    public static Dialog dialog(String title) throws Exception {
        // Only a showing Dialog whose title matches exactly is returned.
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
            return null;
        });
    }

    /** Waits for the dialog; answers its text after pressing the button. */
    public static String answer(String title, String button) throws Exception {
        Dialog d = dialog(title);
        // The text is collected before the button is pressed. Labels and text components are read
        // in tree order, other components and null texts are dropped, and the rest are joined with
        // spaces.
        String s = edt(() -> String.join(" ", all(d, JComponent.class).stream().map(c -> c instanceof JLabel ? ((JLabel) c).getText()
            : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null).filter(t -> t != null).toList()));
        click(d, button);
        waitFor(() -> !d.isShowing());
        return s;
    }

    /**
     * Depth first, with the component itself listed before its children. A JMenu's items come from
     * getMenuComponents. Other containers are walked through getComponents, except menu items,
     * JMenu included.
     */
    public static <T> List<T> all(Component c, Class<T> cls) {
        List<T> l = new ArrayList<>();
        if (cls.isInstance(c)) l.add(cls.cast(c));
        if (c instanceof JMenu) for (Component x : ((JMenu) c).getMenuComponents()) l.addAll(all(x, cls));
        if (c instanceof Container && !(c instanceof JMenuItem)) for (Component x : ((Container) c).getComponents()) l.addAll(all(x, cls));
        return l;
    }
}

