package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.OCSS_StyleSet;

import norian.xml.doc.IXMLNode;

/**
 * Makes the web controls of a layout element's children: field, check, label, button, table,
 * panel (class: an awi Panel) and control (class: an IControlUIFactory). A name ending in "*" is a
 * pattern: a control of each matching name is made when first asked for.
 */
public abstract class AControlFactory {

    /** Adds the controls of the element's children to the registry. */
    public void addControls(IXMLNode parent, ControlRegistry cr) {
        if (parent == null || parent.getChildren() == null) {
            return;
        }
        for (IXMLNode node : parent.getChildren()) {
            String strName = node.getAttributeValue("name");
            // Elements without a name make no control, and neither do suppressed names.
            if (strName == null || isSuppressed(strName)) {
                continue;
            }
            // E.g. "Line*" makes no control now; asking for "Line3" later makes one under that
            // name.
            if (strName.endsWith("*")) {
                cr.addPattern(node, this);
            } else {
                addControl(node, strName, cr);
            }
        }
    }

    /** Makes the control of the element under the name and adds it to the registry. */
    public IControlNWW addControl(IXMLNode node, String strName, ControlRegistry cr) {
        IControlNWW ctrl = createControl(node);
        // The name is set before initControl, so a pattern control keeps the asked-for name rather
        // than "Line*".
        if (ctrl instanceof Control) {
            ((Control) ctrl).strName = strName;
        }
        // Control.initControl adds the control to the registry.
        ctrl.initControl(this, cr, new OCSS_StyleSet(node));
        return ctrl;
    }

    protected IControlNWW createControl(IXMLNode node) {
        switch (node.getNodeName()) {
            case "table":
                return new Table();
            case "panel":
            case "control":
                try {
                    // A missing class attribute, an unknown class, or one that is not an
                    // IControlUIFactory ends as IllegalArgumentException naming the control.
                    Object o = Class.forName(node.getAttributeValue("class")).getDeclaredConstructor().newInstance();
                    return (IControlNWW) ((IControlUIFactory) o).getNWWComponent();
                } catch (ReflectiveOperationException | ClassCastException | NullPointerException ex) {
                    throw new IllegalArgumentException("No control class for " + node.getAttributeValue("name"), ex);
                }
            default:
                // Every other element, including field, check, label and button, is a Control.
                return new Control();
        }
    }

    protected boolean isSuppressed(String strName) {
        return false;
    }
}
