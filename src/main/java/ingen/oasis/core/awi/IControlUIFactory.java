package ingen.oasis.core.awi;

/** Makes a control of a layout, as a Swing component or as a web component (either may be null). */
public interface IControlUIFactory {

    java.awt.Component getSwingComponent();

    /**
     * Panel answers only this, with null for the Swing component.
     */
    norian.web.widgets.Component getNWWComponent();
}
