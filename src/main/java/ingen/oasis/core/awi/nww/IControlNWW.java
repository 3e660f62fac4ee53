package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

/**
 * A control in its web form. The page calls initControl (with the layout element in the style
 * set), then setValues(Page, PageContext, UserContext), bind, and write.
 */
public interface IControlNWW extends IControl {

    /**
     * Called before the other methods; the set carries this control's layout element and the
     * registry is where it adds itself.
     */
    void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set);

    /**
     * Runs after initControl and before bind and write.
     */
    void setValues(Page pg, PageContext pc, UserContext context) throws Exception;

    void write(PageContext pc, Writer writer) throws IOException;
}
