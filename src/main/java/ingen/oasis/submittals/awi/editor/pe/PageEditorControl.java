/*
 * Supplies the page editor only as a web-widget component, while the Swing variant returns null.
 */
package ingen.oasis.submittals.awi.editor.pe;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class PageEditorControl implements IControlUIFactory
{

    @Override
    public Component getSwingComponent() 
    {
        return null;
    }

    @Override
    public norian.web.widgets.Component getNWWComponent() 
    {
        return new ingen.oasis.submittals.awi.editor.pe.nww.PageEditorControl();
    }

}
