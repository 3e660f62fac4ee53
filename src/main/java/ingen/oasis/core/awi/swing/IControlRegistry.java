package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.IControl;

/** The controls of a Swing awi form, found by the CSS class their layout gives them. */
public interface IControlRegistry {

    /**
     * A class may be shared by several controls, so many can match.
     */
    Iterable<IControl> getControlByCSSClass(String strClass);
}
