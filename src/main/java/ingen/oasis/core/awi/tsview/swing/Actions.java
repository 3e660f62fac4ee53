package ingen.oasis.core.awi.tsview.swing;

import norian.json.JObject;

/** The commands of a grid by name, and what it does with each answer of the handler. */
public abstract class Actions {
    BOMManager bom;

    public BOMManager getBOM() {
        return bom;
    }

    /**
     * The BOMManager constructor sets itself here before any command can run.
     */
    void setBOM(BOMManager bom) {
        this.bom = bom;
    }

    /**
     * strAction is one of the names in BOMManager.COMMANDS.
     */
    public abstract void doAction(String strAction);

    /** Takes the handler's answer to a transaction, after the grid is redrawn from it. */
    public void setData(JObject joData) {
    }
}
