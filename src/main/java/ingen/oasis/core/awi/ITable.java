package ingen.oasis.core.awi;

/** A control showing rows: its model is a javax.swing.table.TableModel. */
public interface ITable extends IControl {

    /**
     * Any object compiles here; the control expects a TableModel.
     */
    void setModel(Object model);
}
