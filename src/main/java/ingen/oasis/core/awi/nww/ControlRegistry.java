package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.Frame;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import norian.xml.doc.IXMLNode;

/**
 * The controls of a web page, or of a panel inside one (a child registry: names are looked up
 * here first, then in the panels', so "Project" finds a panel's control unless the page has its
 * own; "Panel.Project" names the panel's).
 */
public class ControlRegistry implements IControlRegistry {
    final ControlRegistry parent;
    final LinkedHashMap<String, IControlNWW> controls = new LinkedHashMap<>();
    final List<ControlRegistry> panels = new ArrayList<>();
    final List<IXMLNode> patterns = new ArrayList<>();
    final List<AControlFactory> patternFactories = new ArrayList<>();
    UserContext context;
    IControlData cd;
    Frame frame;
    ingen.oasis.core.awi.IControlRegistry base;
    String strPrefix = "";

    public ControlRegistry() {
        this(null);
    }

    /** A registry for the controls of a panel inside the parent's page. */
    public ControlRegistry(ControlRegistry parent) {
        this(parent, null);
    }

    /** A registry for the controls of the panel of that name inside the parent's page. */
    public ControlRegistry(ControlRegistry parent, String strPanel) {
        this.parent = parent;
        if (parent != null) {
            parent.panels.add(this);
            // Prefixes chain: panel B inside panel A gives "A.B."; a null panel name adds nothing.
            strPrefix = parent.strPrefix + (strPanel == null ? "" : strPanel + ".");
        }
    }

    /** The name of the control as the page's request gives it ("Panel.Name" inside a panel). */
    public String getQualifiedName(String strName) {
        return strPrefix + strName;
    }

    public void setUserContext(UserContext context) {
        this.context = context;
    }

    public UserContext getUserContext() {
        // Falls back to the parent when unset; the root answers its own value, which may be null.
        return context != null || parent == null ? context : parent.getUserContext();
    }

    public void setControlData(IControlData cd) {
        this.cd = cd;
    }

    public IControlData getControlData() {
        return cd != null || parent == null ? cd : parent.getControlData();
    }

    public Frame getFrame() {
        // Every panel shares the root's frame, made on first use.
        if (parent != null) {
            return parent.getFrame();
        }
        if (frame == null) {
            frame = new Frame();
        }
        return frame;
    }

    public void setBasePageControlRegistry(ingen.oasis.core.awi.IControlRegistry base) {
        this.base = base;
    }

    public ingen.oasis.core.awi.IControlRegistry getBasePageControlRegistry() {
        if (base != null) {
            return base;
        }
        // Without an explicit base, the root answers itself.
        return parent == null ? this : parent.getBasePageControlRegistry();
    }

    public void addComponent(IControlNWW control) {
        String strName = control instanceof Control ? ((Control) control).getName()
                : control.getAWWConfig() == null ? null : control.getAWWConfig().getAttributeValue("name");
        // Unnamed controls get "#" plus the current count, e.g. "#3". A repeated name replaces the
        // earlier control but keeps its place in the order.
        controls.put(strName == null ? "#" + controls.size() : strName, control);
    }

    void addPattern(IXMLNode node, AControlFactory cf) {
        patterns.add(node);
        patternFactories.add(cf);
    }

    /** The controls of this registry (not of its panels) by name, in layout order. */
    public LinkedHashMap<String, IControlNWW> getControls() {
        return controls;
    }

    public IControl getControl(String strName) {
        if (strName == null) {
            return null;
        }
        // Lookup order: own name, then "Panel.Name" through a panel control, then patterns, then
        // each child panel in the order made.
        IControl ctrl = controls.get(strName);
        if (ctrl != null) {
            return ctrl;
        }
        int n = strName.indexOf('.');
        // n > 0, so a leading dot is not read as a panel name.
        if (n > 0 && controls.get(strName.substring(0, n)) instanceof PanelControl) {
            return ((PanelControl) controls.get(strName.substring(0, n))).getPanelRegistry().getControl(strName.substring(n + 1));
        }
        for (int i = 0; i < patterns.size(); i++) {
            String strPattern = patterns.get(i).getAttributeValue("name");
            // The pattern without its trailing '*': "Line*" matches "Line", "Line3" or anything
            // starting "Line". The first matching pattern wins.
            if (strName.startsWith(strPattern.substring(0, strPattern.length() - 1))) {
                // Made on first request and registered by addControl, so the next lookup finds it
                // directly. It is bound at row 0 to the data reachable from here and filled from
                // it.
                IControlNWW made = patternFactories.get(i).addControl(patterns.get(i), strName, this);
                try {
                    made.bind(getControlData(), 0);
                    made.setValues();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
                return made;
            }
        }
        for (ControlRegistry panel : panels) {
            ctrl = panel.getControl(strName);
            if (ctrl != null) {
                return ctrl;
            }
        }
        return null;
    }

    public String getControlValueString(String strName) {
        IControl ctrl = getControl(strName);
        return ctrl == null ? null : ctrl.getStringValue();
    }

    public void setControlValue(String strName, String strValue) {
        IControl ctrl = getControl(strName);
        if (ctrl != null) {
            ctrl.setStringValue(strValue);
        }
    }

    /** Binds every control to the data at the row. */
    public void bind(IControlData cd, int nRow) throws Exception {
        // Only this registry's controls, not those of its panels.
        for (IControlNWW ctrl : controls.values()) {
            ctrl.bind(cd, nRow);
        }
    }

    public void getValues() throws Exception {
        for (IControlNWW ctrl : controls.values()) {
            ctrl.getValues();
        }
    }

    public void setValues() throws Exception {
        for (IControlNWW ctrl : controls.values()) {
            ctrl.setValues();
        }
    }
}
