package ingen.oasis.core.awi.event;

import ingen.oasis.core.awi.IControlRegistry;

/**
 * A command given on an awi page, with its environment: the page's controls and the page to show
 * next ("Page:uri").
 */
public class ActionEvent {
    final String strCommand;
    final IControlRegistry cr;
    /**
     * Null until a handler sets it.
     */
    String strNextPage;

    public ActionEvent(String strCommand, IControlRegistry cr) {
        this.strCommand = strCommand;
        this.cr = cr;
    }

    public String getActionCommand() {
        return strCommand;
    }

    /**
     * Returns the event itself, so environment calls reach the same registry and next page.
     */
    public ActionEvent getEnvironment() {
        return this;
    }

    public IControlRegistry getControlRegistry() {
        return cr;
    }

    public void setNextPage(String strNextPage) {
        this.strNextPage = strNextPage;
    }

    public String getNextPage() {
        return strNextPage;
    }
}
