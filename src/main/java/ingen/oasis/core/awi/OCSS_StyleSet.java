package ingen.oasis.core.awi;

import norian.xml.doc.IXMLNode;

/** The style of a control: its layout element with its attributes. */
public class OCSS_StyleSet {
    IXMLNode component;

    /**
     * Leaves the element null; Control then acts as a plain field with no name from the layout.
     */
    public OCSS_StyleSet() {
    }

    public OCSS_StyleSet(IXMLNode component) {
        this.component = component;
    }

    /** The layout element, null for a control made without one. */
    public IXMLNode getComponent() {
        return component;
    }
}
