package ingen.oasis.core.awi.tsview.api;

/**
 * One named request of a grid (tsview) endpoint, run on the request's state.
 */
public interface IAction {
    String getName();

    /**
     * Reads the request from act and writes its answer into act's response JSON.
     */
    void performAction(ActionState act) throws Exception;
}
