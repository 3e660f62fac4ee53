package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;

import javax.swing.JLabel;

import norian.xml.doc.IXMLNode;

/** A text shown on a Swing awi form, with the CSS class it is found by. */
public class Label extends JLabel implements IControl {
    /**
     * Fixed at construction; getControlByCSSClass matches against it.
     */
    final String strCSSClass;

    public Label(String strText, String strCSSClass) {
        super(strText);
        this.strCSSClass = strCSSClass;
    }

    public String getCSSClass() {
        return strCSSClass;
    }

    /** A Swing form's label is in no web registry. */
    public IControlRegistry getControlRegistry() {
        return null;
    }

    /**
     * The string value is the shown text; setStringValue replaces it on screen.
     */
    public String getStringValue() {
        return getText();
    }

    public void setStringValue(String value) {
        setText(value);
    }

    public IXMLNode getAWWConfig() {
        return null;
    }
}
