/*
 * Wraps an awi Panel as one web control whose children live in a registry of their own.
 * initControl builds that registry, chaining it to the page's registry when that is a
 * ControlRegistry, and has the factory add the panel layout's controls to it. The later calls
 * (setValues, bind, getValues and write) forward to that registry or to its controls. registry
 * stays null until initControl runs, so initControl must come before every other call.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

/** An awi Panel inside a page: its layout's controls, in a registry of their own under the panel. */
public class PanelControl extends Control {
    final Panel panel;
    ControlRegistry registry;
    final ArrayList<IControl> children = new ArrayList<>();

    public PanelControl(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        super.initControl(cf, cr, set);
        // The page registry becomes the parent only when it is a ControlRegistry; any other
        // IControlRegistry gives a child registry with no parent.
        registry = new ControlRegistry(cr instanceof ControlRegistry ? (ControlRegistry) cr : null, strName);
        (cf == null ? new ContentFactory(null, null) : cf).addControls(panel.getLayout(), registry);
        // children is filled once, here, so controls added to the registry later do not show up in
        // getAWWChildren.
        children.addAll(registry.getControls().values());
    }

    public ControlRegistry getPanelRegistry() {
        return registry;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        return children;
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        // This overload calls each child directly, while the no-argument setValues below leaves
        // the work to registry.setValues().
        for (IControlNWW ctrl : registry.getControls().values()) {
            ctrl.setValues(pg, pc, context);
        }
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        // The panel binds itself first and then passes the same data and row to every control in
        // its registry.
        super.bind(cd, nRow);
        registry.bind(cd, nRow);
    }

    @Override
    public void getValues() throws Exception {
        registry.getValues();
    }

    @Override
    public void setValues() throws Exception {
        registry.setValues();
    }

    @Override
    public void write(PageContext pc, Writer writer) throws IOException {
        // The fieldset id is the panel's name, and a legend is written only when there is a
        // caption; the children then follow in the registry map's iteration order.
        writer.append("<fieldset id='" + escape(strName) + "'>" + (strCaption == null ? "" : "<legend>" + escape(strCaption) + "</legend>") + "\n");
        for (IControlNWW ctrl : registry.getControls().values()) {
            ctrl.write(pc, writer);
        }
        writer.append("</fieldset>\n");
    }
}
