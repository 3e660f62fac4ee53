package ingen.oasis.core.awi;

/** The data behind an awi page, named by the URI after "Page:" in the page address. */
public interface IControlData {

    String getURI();

    /**
     * Panel calls this after setContext, so the data can use the user when it loads.
     */
    void setURI(String strURI) throws Exception;
}
