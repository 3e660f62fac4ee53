package ingen.oasis.core.awi;

import istad.chs.UserContext;

/** The controls of an awi page by name, with the page's user, data and frame. */
public interface IControlRegistry {

    /**
     * A panel's registry answers its page's user when it holds none of its own.
     */
    UserContext getUserContext();

    /** The control of that name ("Panel.Name" for one inside a panel), null when there is none. */
    IControl getControl(String strName);

    /** The registry of the page a dialog was opened over; a page's own otherwise. */
    IControlRegistry getBasePageControlRegistry();

    /**
     * For a page without a data class, an IControlData holding only the URI.
     */
    IControlData getControlData();

    /**
     * Panels share their page's frame.
     */
    Frame getFrame();

    /** The control's value, null when there is no such control. */
    String getControlValueString(String strName);

    /** Sets the control's value; a name with no control is ignored. */
    void setControlValue(String strName, String strValue);

    /** Copies every control's value into the page data. */
    void getValues() throws Exception;

    /** Copies the page data into every control. */
    void setValues() throws Exception;
}
