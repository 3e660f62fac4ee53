package ingen.oasis.core.awi;

/** An awi page listing rows (its "table" control) found by the searches of its commands. */
public class ListPanel extends Panel {

    /**
     * strLayout is read relative to the runtime class's package unless it starts with "/".
     */
    public ListPanel(String strLayout) {
        super(strLayout);
    }
}
