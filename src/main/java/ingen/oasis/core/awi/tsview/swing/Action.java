package ingen.oasis.core.awi.tsview.swing;

/** One command of the grid, run on its BOMManager. */
public abstract class Action {
    final BOMManager bom;

    public Action(BOMManager bom) {
        this.bom = bom;
    }

    public BOMManager getBOM() {
        return bom;
    }

    /**
     * Runs the command; subclasses reach the grid through bom.
     */
    public abstract void doAction();
}
