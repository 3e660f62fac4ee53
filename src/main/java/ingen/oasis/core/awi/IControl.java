package ingen.oasis.core.awi;

import java.util.ArrayList;

import norian.xml.doc.IXMLNode;

/**
 * A control of an awi page: a value shown and edited under a name, optionally bound to a field of
 * the page's data (IControlDataForEditor) at a row.
 */
public interface IControl {

    IControlRegistry getControlRegistry();

    String getStringValue();

    void setStringValue(String value);

    /** The control's layout element. */
    IXMLNode getAWWConfig();

    /**
     * By default the native value is the string. Setting null stores null; anything else stores
     * its toString().
     */
    default Object getNativeValue() {
        return getStringValue();
    }

    default void setNativeValue(Object value) {
        setStringValue(value == null ? null : value.toString());
    }

    /**
     * This and the setters below do nothing unless a control overrides them.
     */
    default void setHorizontalAlignment(String alignment) {
    }

    default void setEditable(boolean editable) {
    }

    default void setDataAttribute(String attribute) {
    }

    default void setDataFormat(String format) {
    }

    default void setCaption(String caption) {
    }

    default void setCaptionColor(String color) {
    }

    /**
     * The default keeps no binding, so getControlData stays null and getRow stays 0.
     */
    default void bind(IControlData cd, int nRow) throws Exception {
    }

    /** Copies the control's value into its bound data. */
    default void getValues() throws Exception {
    }

    /** Copies the bound data into the control. */
    default void setValues() throws Exception {
    }

    default IControlData getControlData() {
        return null;
    }

    default int getRow() {
        return 0;
    }

    default IControl getAWWParent() {
        return null;
    }

    /** The controls inside this one, null when it holds none. */
    default ArrayList<IControl> getAWWChildren() {
        // Null, not an empty list, so callers tell a leaf from an empty container.
        return null;
    }
}
