package ingen.oasis.core.awi.nww;

/** The registry of a web page, where each control adds itself in initControl. */
public interface IControlRegistry extends ingen.oasis.core.awi.IControlRegistry {

    /**
     * A control calls this on itself from its own initControl.
     */
    void addComponent(IControlNWW control);
}
