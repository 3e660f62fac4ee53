/*
 * Holds a replaceable process-wide factory: setFactory installs a subclass, getInstance lazily
 * creates the default on first use, and getNewControlFactory builds a ControlFactory for an
 * editor.
 */
package ingen.oasis.submittals2.editor;

public class ControlFactoryFactory {
    static ControlFactoryFactory fact;
    public static void setFactory(ControlFactoryFactory f) {
        fact = f;
    }
    public static ControlFactoryFactory getInstance() {
        if (fact == null) {
            fact = new ControlFactoryFactory();
        }
        return fact;
    }

    public ControlFactory getNewControlFactory(SubmittalEditor ed) {
        return new ControlFactory(ed);
    }
}
