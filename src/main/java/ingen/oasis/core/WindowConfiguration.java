/*
 * Turns one XML configuration file into Swing parts for a window. The constructor parses the file
 * once and keeps its root element. Each builder method then reads one child of the root and makes
 * a menu bar, popup, toolbar, taskbar or content tree. An item becomes either a feature, looked up
 * first in the local registry and then in the global FeatureRegistry, or a command: a public
 * method called by reflection on the listing when the item fires. setLocalRegistry must come
 * before the builders for local features and controls to be found, and access marks are judged by
 * the PanelListing hooks.
 */
package ingen.oasis.core;

import ingen.oasis.core.taskbar.Link;
import ingen.oasis.images.Icon;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a window's menu bar, popup, toolbar, taskbar and content from its *_Configuration.xml,
 * a class-path resource beside the window's class:
 * <pre>
 * &lt;window&gt;
 *   &lt;help url="..."/&gt;                      the help page
 *   &lt;columns&gt;...&lt;/columns&gt;                the default column preferences
 *   &lt;menubar&gt;&lt;menu text="File"&gt; items &lt;/menu&gt;&lt;/menubar&gt;
 *   &lt;popup&gt; items &lt;/popup&gt;   &lt;toolbar&gt; items &lt;/toolbar&gt;
 *   &lt;taskbar&gt; &lt;title text="..."/&gt; items &lt;/taskbar&gt;
 *   &lt;content&gt; one layout &lt;/content&gt;
 * &lt;/window&gt;
 * </pre>
 * An item is {@code <item command="CMDOpen" text="Open" key="ctrl O"/>} (the listing's public
 * method of that name, called by reflection) or {@code <item feature="key" param="..." indent="1"/>}
 * (a feature of the local registry or of the FeatureRegistry); {@code access="admin"} or
 * {@code "reports"} keeps it for users the listing allows; {@code <separator/>} and nested
 * {@code <menu>} are allowed. Layouts: {@code <control name="..."/>} (a control of the local
 * registry), {@code <label text="..."/>}, {@code <rows>} of {@code <row>} (each row left to right;
 * {@code fill="true"} takes the free height), {@code <border>} (children with
 * {@code at="north|south|east|west|center"}), {@code <split orientation="vertical" at="300">},
 * {@code <tabs>} (children with {@code title}).
 */
public class WindowConfiguration {
    UserContext context;
    Element root;
    /**
     * Null until setLocalRegistry is called; while it is null, every feature comes from
     * FeatureRegistry and no control is found.
     */
    ControlFactory registry;

    public WindowConfiguration(UserContext context, Class<?> cls, String strResource) throws Exception {
        this.context = context;
        // A name without a leading slash is resolved in the package of cls.
        URL url = cls.getResource(strResource);
        // A missing file fails here, before any parsing, with a message naming both the resource
        // and the class.
        if (url == null) throw new java.io.FileNotFoundException(strResource + " beside " + cls.getName());
        try (InputStream in = url.openStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
    }

    /** Controls and features of a form, looked up before the global registry. */
    public void setLocalRegistry(ControlFactory cf) {
        registry = cf;
    }

    public String getHelpURL() {
        Element e = child(root, "help");
        // DOM gives an empty string for a missing attribute, so a help element without url also
        // yields "".
        return e == null ? "" : e.getAttribute("url");
    }

    public String getColumnPreferences() {
        Element e = child(root, "columns");
        // Null when there is no columns element, which the listing takes as showing all columns.
        return e == null ? null : e.getTextContent().trim();
    }

    public JMenuBar newMenuBar(Component cmp, IPanelListing list) {
        JMenuBar mbar = new JMenuBar();
        Element e = child(root, "menubar");
        if (e != null) {
            for (Element m : children(e)) {
                // Only menu elements count at the top of a menu bar; other elements there are
                // ignored.
                if (m.getTagName().equals("menu")) mbar.add(newMenu(m, cmp, list));
            }
        }
        return mbar;
    }

    public JPopupMenu newPopup(Component cmp, IPanelListing list) {
        JPopupMenu popup = new JPopupMenu();
        Element e = child(root, "popup");
        if (e != null) {
            for (Element i : children(e)) {
                // Separators and nested menus skip the access check; only items are filtered.
                if (i.getTagName().equals("separator")) popup.addSeparator();
                else if (i.getTagName().equals("menu")) popup.add(newMenu(i, cmp, list));
                else if (allowed(i, list)) {
                    JMenuItem mi = newMenuItem(i, cmp, list);
                    if (mi != null) popup.add(mi);
                }
            }
        }
        return popup;
    }

    JMenu newMenu(Element e, Component cmp, IPanelListing list) {
        JMenu menu = new JMenu(e.getAttribute("text"));
        for (Element i : children(e)) {
            if (i.getTagName().equals("separator")) menu.addSeparator();
            else if (i.getTagName().equals("menu")) menu.add(newMenu(i, cmp, list));
            else if (allowed(i, list)) {
                JMenuItem mi = newMenuItem(i, cmp, list);
                if (mi != null) menu.add(mi);
            }
        }
        return menu;
    }

    JMenuItem newMenuItem(Element e, Component cmp, IPanelListing list) {
        FeatureWrapper f = getFeature(e);
        String strParam = param(e);
        // An item naming a feature that is not registered is dropped rather than turned into a
        // command item.
        if (f == null && e.hasAttribute("feature")) return null;
        if (f != null) {
            // A feature may supply its own menu item, and the listing is passed as WasSelected
            // only when it implements it. A null item falls back to the plain one built below.
            JMenuItem mi = f.newCustomMenuItem(cmp, list instanceof WasSelected ? (WasSelected) list : null,
                    f.getKey(), strParam);
            if (mi != null) return mi;
        }
        JMenuItem mi = new JMenuItem();
        decorate(mi, e, f, 16);
        // KeyStroke.getKeyStroke returns null for text it cannot parse, and a null accelerator
        // leaves the item without one.
        if (e.hasAttribute("key")) mi.setAccelerator(KeyStroke.getKeyStroke(e.getAttribute("key")));
        mi.addActionListener(newListener(e, f, cmp, list));
        return mi;
    }

    public JToolBar newToolbar(Component cmp, IPanelListing list) {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        Element e = child(root, "toolbar");
        if (e != null) {
            for (Element i : children(e)) {
                if (i.getTagName().equals("separator")) toolbar.addSeparator();
                else if (allowed(i, list)) {
                    FeatureWrapper f = getFeature(i);
                    // Unregistered features are dropped here too.
                    if (f == null && i.hasAttribute("feature")) continue;
                    // focusable: a click takes the focus, so a cell being typed in stores its text first
                    JButton cmd = new JButton();
                    // An icon named by attribute is asked for at 24 plus the font adjustment, for
                    // example 26 with an adjustment of 2.
                    decorate(cmd, i, f, 24 + MainFontAdjust.getMainFontAdjust());
                    cmd.addActionListener(newListener(i, f, cmp, list));
                    toolbar.add(cmd);
                }
            }
        }
        return toolbar;
    }

    public Component newTaskbar(Component cmp, IPanelListing list) {
        JPanel pnl = new JPanel();
        pnl.setOpaque(false);
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        Element e = child(root, "taskbar");
        if (e != null) {
            for (Element i : children(e)) {
                Component c = null;
                if (i.getTagName().equals("title")) {
                    JLabel lbl = new JLabel(i.getAttribute("text"));
                    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
                    lbl.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 2, 2, 2));
                    c = lbl;
                } else if (i.getTagName().equals("separator")) {
                    c = Box.createVerticalStrut(8);
                } else if (allowed(i, list)) {
                    FeatureWrapper f = getFeature(i);
                    // An indent that is not a number throws NumberFormatException out of
                    // newTaskbar.
                    int nIndent = i.hasAttribute("indent") ? Integer.parseInt(i.getAttribute("indent")) : 0;
                    if (f != null) {
                        // A feature builds its own entry; an item whose feature is not registered
                        // and that has no command adds nothing.
                        c = f.getComponent(cmp, param(i), nIndent);
                    } else if (i.hasAttribute("command")) {
                        Link link = new Link();
                        link.setCaption(i.getAttribute("text"), nIndent);
                        link.addActionListener(newListener(i, null, cmp, list));
                        c = link;
                    }
                }
                if (c != null) {
                    // BoxLayout on the Y axis lines children up by their X alignment, so every
                    // entry is set to the left edge.
                    if (c instanceof JComponent) ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
                    pnl.add(c);
                }
            }
        }
        // the entries keep their heights at the top, however tall the side panel is
        JPanel pnlTop = new JPanel(new BorderLayout());
        pnlTop.setOpaque(false);
        pnlTop.add(pnl, BorderLayout.NORTH);
        return pnlTop;
    }

    public Component newContent(Component cmp, IPanelListing list) {
        Element e = child(root, "content");
        List<Element> l = e == null ? new ArrayList<>() : children(e);
        // Only the first child of content is built; a missing or empty content element gives an
        // empty panel.
        return l.isEmpty() ? new JPanel() : newLayout(l.get(0));
    }

    Component newLayout(Element e) {
        String strTag = e.getTagName();
        if (strTag.equals("control")) {
            // Controls come only from the local registry; an unknown name is logged and replaced
            // by an empty panel, so the layout still builds.
            Object o = registry == null ? null : registry.getControl(e.getAttribute("name"));
            if (o instanceof Component) return (Component) o;
            Debug.log("No control " + e.getAttribute("name"));
            return new JPanel();
        }
        if (strTag.equals("label")) return new JLabel(e.getAttribute("text"));
        if (strTag.equals("split")) {
            List<Element> l = children(e);
            // Needs at least two children, and only the first two are used; fewer throw
            // IndexOutOfBoundsException. Any orientation other than vertical splits left and
            // right.
            JSplitPane sp = new JSplitPane("vertical".equals(e.getAttribute("orientation"))
                    ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT, newLayout(l.get(0)), newLayout(l.get(1)));
            // The divider position is in pixels; a value that is not a number throws
            // NumberFormatException.
            if (e.hasAttribute("at")) sp.setDividerLocation(Integer.parseInt(e.getAttribute("at")));
            return sp;
        }
        if (strTag.equals("tabs")) {
            JTabbedPane tp = new JTabbedPane();
            for (Element c : children(e)) tp.addTab(c.getAttribute("title"), newLayout(c));
            return tp;
        }
        // Border, rows and every other tag, row included, build a plain panel below.
        JPanel pnl = new JPanel();
        if (strTag.equals("border")) {
            pnl.setLayout(new BorderLayout());
            for (Element c : children(e)) {
                String strAt = c.getAttribute("at");
                // at is put in capitalized form, so "north" or "NORTH" becomes "North", the value
                // of BorderLayout.NORTH; a missing at means center.
                pnl.add(newLayout(c), strAt.isEmpty() ? BorderLayout.CENTER
                        : strAt.substring(0, 1).toUpperCase() + strAt.substring(1).toLowerCase());
            }
        } else if (strTag.equals("rows")) {
            pnl.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            // gridx 0 with the default relative gridy stacks each child below the previous one,
            // each filling the full width.
            gbc.gridx = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1;
            gbc.insets = new Insets(1, 2, 1, 2);
            for (Element c : children(e)) {
                // Only rows marked fill share the spare height; when none is marked, the rows keep
                // their preferred heights and GridBagLayout centres them as a block.
                gbc.weighty = "true".equals(c.getAttribute("fill")) ? 1 : 0;
                pnl.add(newLayout(c), gbc);
            }
        } else {
            // a row: its children left to right, the last one taking the free width
            pnl.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            // gridy 0 with the default relative gridx places the children left to right in one
            // line.
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0, 2, 0, 2);
            List<Element> l = children(e);
            for (int n = 0; n < l.size(); n++) {
                // With three children the weights are 0, 0 and 1, so only the last one widens.
                gbc.weightx = n == l.size() - 1 ? 1 : 0;
                // weighty 1 lets every child of the row stretch to the row's height.
                gbc.weighty = 1;
                pnl.add(newLayout(l.get(n)), gbc);
            }
        }
        return pnl;
    }

    void decorate(AbstractButton b, Element e, FeatureWrapper f, int nIconSize) {
        String strParam = param(e);
        // Text comes from the text attribute, else the feature, else empty. The icon likewise
        // comes from the icon attribute, else the feature's image, else none.
        String strText = e.hasAttribute("text") ? e.getAttribute("text") : f != null ? f.getText(strParam) : "";
        javax.swing.Icon icon = e.hasAttribute("icon") ? Icon.getIcon(nIconSize, e.getAttribute("icon"))
                : f != null ? f.getImage(strParam) : null;
        b.setText(strText);
        if (icon != null) b.setIcon(icon);
        // The tooltip comes from the feature whenever there is one, even when the text was given
        // by attribute.
        b.setToolTipText(f != null ? f.getToolTip(strParam) : strText);
    }

    ActionListener newListener(Element e, FeatureWrapper f, Component cmp, IPanelListing list) {
        // param and command are read once here, when the component is built, not when it fires.
        String strParam = param(e);
        String strCommand = e.getAttribute("command");
        return ae -> {
            if (f != null) f.fire(cmp, list, strParam);
            else runCommand(cmp, list, strCommand);
        };
    }

    /** Calls the listing's public no-argument method of that name. */
    public static void runCommand(Component cmp, Object target, String strCommand) {
        try {
            // getMethod finds only public methods, inherited ones included, on the target's
            // runtime class, so a PanelListing subclass supplies its own commands.
            target.getClass().getMethod(strCommand).invoke(target);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            // An exception thrown by the command is shown to the user; an Error is wrapped so that
            // Message.msg can take it.
            Message.msg(cmp, "Error in " + strCommand, t instanceof Exception ? (Exception) t : new Exception(t));
        } catch (Exception ex) {
            // Other failures, such as no method of that name, are only logged.
            Debug.log(ex);
        }
    }

    FeatureWrapper getFeature(Element e) {
        if (!e.hasAttribute("feature")) return null;
        String strKey = e.getAttribute("feature");
        FeatureWrapper f = registry == null ? null : registry.getFeature(strKey);
        // The local registry is asked first, so a form can replace a global feature of the same
        // key.
        if (f == null) f = FeatureRegistry.getInstance().getFeature(strKey);
        if (f == null) Debug.log("Feature not registered: " + strKey);
        return f;
    }

    static String param(Element e) {
        // Null, not empty, when absent, so a feature can tell a missing param from an empty one.
        return e.hasAttribute("param") ? e.getAttribute("param") : null;
    }

    boolean allowed(Element e, IPanelListing list) {
        String strAccess = e.getAttribute("access");
        // Only a PanelListing is asked; any other listing, or null, gets every item. An access
        // value other than admin or reports also allows the item.
        if (!(list instanceof PanelListing)) return true;
        if (strAccess.equals("admin")) return ((PanelListing) list).hasAdminAccess();
        if (strAccess.equals("reports")) return ((PanelListing) list).hasReportsAccess();
        return true;
    }

    static Element child(Element e, String strTag) {
        // Returns the first direct child of that tag; deeper elements are not searched.
        for (Element c : children(e)) if (c.getTagName().equals(strTag)) return c;
        return null;
    }

    static List<Element> children(Element e) {
        ArrayList<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text, whitespace and comment nodes are skipped.
            if (n instanceof Element) l.add((Element) n);
        }
        return l;
    }
}
