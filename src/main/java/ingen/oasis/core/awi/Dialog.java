package ingen.oasis.core.awi;

/** An awi page opened over another, the base page its layout's "base" attribute names. */
public class Dialog extends Panel {

    public Dialog(String strLayout) {
        super(strLayout);
    }

    /** The name of the page the dialog opens over, null for none. */
    public String getBasePageName() {
        // Reads the layout on first call, so a missing layout file fails here.
        return getLayout().getAttributeValue("base");
    }
}
