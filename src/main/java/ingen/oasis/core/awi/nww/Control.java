/*
 * Holds one layout element of an awi page as a web control, moves its value between the bound page
 * data and the form, and writes it out as HTML. The factory may set the name first; initControl
 * then reads the element's attributes and registers the control. bind fixes the data and row,
 * setValues fills the text from the data field the "data" attribute names, and getValues writes it
 * back. write emits the HTML under the registry's qualified name.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * A web control of a layout element: field (text), check (Y/N), label (shown only) or button (a
 * command). Attributes: name, caption, value (initial), data (the field of the page data it is
 * bound to), readonly="Y".
 */
public class Control extends Component implements IControlNWW {
    /**
     * Set by AControlFactory.addControl before initControl, so a control made for a "*" pattern
     * keeps the name asked for, not the pattern.
     */
    String strName;
    IXMLNode node;
    IControlRegistry cr;
    String strValue;
    String strCaption;
    boolean bEditable = true;
    IControlData cd;
    int nRow;

    public String getName() {
        return strName;
    }

    /** The element name: field, check, label, button, table or panel. */
    public String getKind() {
        // A control made without a layout element acts as a text field.
        return node == null ? "field" : node.getNodeName();
    }

    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        node = set.getComponent();
        if (node != null) {
            // Keeps a name the factory already gave.
            if (strName == null) {
                strName = node.getAttributeValue("name");
            }
            strValue = node.getAttributeValue("value");
            strCaption = node.getAttributeValue("caption");
            // Only "Y" makes the control read-only; any other value, or none, leaves it editable.
            bEditable = !NString.equals(node.getAttributeValue("readonly"), "Y");
        }
        // The registry keys the control by getName(), so the name must be settled before this
        // call.
        cr.addComponent(this);
    }

    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    public String getStringValue() {
        return strValue;
    }

    public void setStringValue(String value) {
        strValue = value;
    }

    public IXMLNode getAWWConfig() {
        return node;
    }

    public void setEditable(boolean editable) {
        bEditable = editable;
    }

    public void setCaption(String caption) {
        strCaption = caption;
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }

    public IControlData getControlData() {
        return cd;
    }

    public int getRow() {
        return nRow;
    }

    String getDataName() {
        return node == null ? null : node.getAttributeValue("data");
    }

    public void setValues() throws Exception {
        if (cd instanceof IControlDataForEditor && getDataName() != null) {
            // The data value becomes text through format, e.g. a Boolean true becomes "Y".
            strValue = format(((IControlDataForEditor) cd).getValue(getDataName(), nRow));
        }
    }

    public void getValues() throws Exception {
        String strKind = getKind();
        // Labels, buttons and read-only controls are never written back; a check is stored as a
        // Boolean, a field as its text.
        if (cd instanceof IControlDataForEditor && getDataName() != null && bEditable
                && (strKind.equals("field") || strKind.equals("check"))) {
            Object value = strKind.equals("check") ? (Object) NString.convertStringToBoolean(strValue) : strValue;
            ((IControlDataForEditor) cd).setValue(getDataName(), nRow, value);
        }
    }

    /** A value as the page shows it: Y/N, yyyy-MM-dd for a date, null for none. */
    public static String format(Object o) {
        if (o instanceof Boolean) {
            return NString.convertBooleanToString((Boolean) o);
        }
        if (o instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
        }
        return o == null ? null : o.toString();
    }

    public static String escape(String s) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; null gives an empty string.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }

    public void write(PageContext pc, Writer writer) throws IOException {
        // Inside a panel the name gets the panel prefix ("Panel.Name"), which getControl resolves
        // back to this control.
        String strQName = cr instanceof ControlRegistry ? ((ControlRegistry) cr).getQualifiedName(strName) : strName;
        String strLabel = escape(strCaption == null ? strName : strCaption);
        String n = escape(strQName);
        switch (getKind()) {
            case "label":
                writer.append("<p id='" + n + "'>" + escape(strValue) + "</p>\n");
                break;
            case "button":
                // Every button submits under the one parameter "action", its value naming the
                // command.
                writer.append("<button type='submit' name='action' value='" + n + "'>" + strLabel + "</button>\n");
                break;
            case "check":
                // The hidden "N" comes first under the same name, so an unchecked box, which sends
                // nothing itself, still sends N.
                writer.append("<label><input type='hidden' name='" + n + "' value='N'><input type='checkbox' name='" + n
                        + "' value='Y'" + (NString.convertStringToBoolean(strValue) ? " checked" : "") + "> " + strLabel + "</label><br>\n");
                break;
            default:
                writer.append("<label>" + strLabel + " <input name='" + n + "' value='" + escape(strValue) + "'"
                        + (bEditable ? "" : " readonly") + "></label><br>\n");
        }
    }
}
