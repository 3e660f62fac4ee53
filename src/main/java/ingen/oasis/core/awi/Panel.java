package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.Control;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.PanelControl;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * An awi page laid out by an XML file on the class path next to its class (or at an absolute
 * path). The root element's "data" attribute names the IControlDataForEditor class behind the
 * page; "${Name}" in the layout is replaced by that data's getName() (else its value Name).
 */
public class Panel implements IControlUIFactory, ActionListener {
    /**
     * ${Name} with a word-character name, e.g. ${Title}; any other text with $ stays as written.
     */
    static final Pattern FIELD = Pattern.compile("\\$\\{(\\w+)\\}");

    final String strLayout;
    IXMLNode layout;
    ControlRegistry cr;

    public Panel(String strLayout) {
        this.strLayout = strLayout;
    }

    /** The layout as written. */
    public IXMLNode getLayout() {
        // Read once without data, so ${...} fields stay as written until open reads the layout
        // again.
        if (layout == null) {
            layout = readLayout(null);
        }
        return layout;
    }

    /** The registry of the open page, null before open. */
    public ControlRegistry getControlRegistry() {
        return cr;
    }

    /**
     * Opens the page on the URI for the user: makes its data (set to the context, then the URI) or
     * keeps the URI only, then its controls, bound to the data and filled from it.
     */
    public ControlRegistry open(UserContext context, String strURI, Page page, PageContext pc) throws Exception {
        IControlData cd;
        String strData = getLayout().getAttributeValue("data");
        if (strData != null) {
            // Needs a no-argument constructor; a class that is not an IControlDataForEditor fails
            // with ClassCastException.
            IControlDataForEditor data = (IControlDataForEditor) Class.forName(strData).getDeclaredConstructor().newInstance();
            // The context is set before the URI, so the data can use the user while it loads.
            data.setContext(context);
            data.setURI(strURI);
            cd = data;
            // Re-read with the data, so each ${Name} holds this record's value; the page's layout
            // changes with every open.
            layout = readLayout(cd);
        } else {
            // Without a data class the layout keeps its ${...} text.
            cd = new URIData(strURI);
        }
        cr = new ControlRegistry();
        cr.setUserContext(context);
        cr.setControlData(cd);
        // Order matters. Controls are made first, then bound at row 0. Each then fills its web
        // state, and finally all copy from the data.
        new ContentFactory(new ControlSuppression(context, null), page).addControls(layout, cr);
        cr.bind(cd, 0);
        for (IControlNWW ctrl : cr.getControls().values()) {
            ctrl.setValues(page, pc, context);
        }
        cr.setValues();
        return cr;
    }

    /** A command of the page (null when it opens); a page without code passes it to its data. */
    public void actionPerformed(ActionEvent e) {
        // Before open, or when the data takes no commands, the command is dropped.
        if (cr != null && cr.getControlData() instanceof ActionListener) {
            ((ActionListener) cr.getControlData()).actionPerformed(e);
        }
    }

    public java.awt.Component getSwingComponent() {
        return null;
    }

    /** The page as a control inside another page. */
    public Component getNWWComponent() {
        return new PanelControl(this);
    }

    IXMLNode readLayout(IControlData cd) {
        String strXML;
        // getClass() is the runtime class, so a subclass finds layouts in its own package.
        try (InputStream in = getClass().getResourceAsStream(strLayout)) {
            if (in == null) {
                throw new IllegalStateException("Layout not found: " + strLayout);
            }
            strXML = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new IllegalStateException("Layout not read: " + strLayout, ex);
        }
        if (cd != null) {
            Matcher m = FIELD.matcher(strXML);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // Values are escaped for XML and quoted for the replacement, so & or $ in the data
                // neither break the parse nor act as group references.
                m.appendReplacement(sb, Matcher.quoteReplacement(Control.escape(getField(cd, m.group(1)))));
            }
            strXML = m.appendTail(sb).toString();
        }
        return DocReader.getInstance().parse(strXML, false);
    }

    static String getField(IControlData cd, String strName) {
        try {
            // A public getter get<Name> comes first. Without one, editable data gives its field at
            // row 0; other data gives null, which escape turns into empty text.
            return Control.format(cd.getClass().getMethod("get" + strName).invoke(cd));
        } catch (NoSuchMethodException ex) {
            return cd instanceof IControlDataForEditor ? Control.format(((IControlDataForEditor) cd).getValue(strName, 0)) : null;
        } catch (ReflectiveOperationException ex) {
            // A getter that throws fails the whole layout read.
            throw new IllegalStateException("Cannot read " + strName, ex);
        }
    }

    /** The data of a page without a data class: its URI. */
    static class URIData implements IControlData {
        String strURI;

        URIData(String strURI) {
            this.strURI = strURI;
        }

        public String getURI() {
            return strURI;
        }

        public void setURI(String strURI) {
            this.strURI = strURI;
        }
    }
}
