/*
 * Keeps controls and features in insertion-ordered maps keyed by name. bind, setValues, getValues
 * and commit forward to every control in the order they were added. Adding a control also gives it
 * this factory, through which it can reach fireAction and the listeners. The add helpers differ
 * only in the kind letter given to LabeledTextField.
 */
package ingen.oasis.swing.dc;

import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The named controls and features of a form, bound together to one row. A window configuration
 * places the controls by name and finds the features by key.
 */
public class ControlFactory {
    final LinkedHashMap<String, IControl> controls = new LinkedHashMap<>();
    final LinkedHashMap<String, FeatureWrapper> features = new LinkedHashMap<>();
    final ArrayList<ActionListener> listeners = new ArrayList<>();
    String strPreferencesPath;
    boolean bShowPopups = true;

    public void addFeature(FeatureWrapper f) {
        // A feature with the same key replaces the earlier one.
        features.put(f.getKey(), f);
    }

    public FeatureWrapper getFeature(String strKey) {
        return features.get(strKey);
    }

    public void add(String strName, IControl ctrl) {
        // Reusing a name replaces the control in the map. The old control keeps its link to this
        // factory.
        controls.put(strName, ctrl);
        ctrl.setControlFactory(this);
    }

    public IControl getControl(String strName) {
        return controls.get(strName);
    }

    /**
     * The kind letter chooses the LabeledTextField variant: 'T' for text field, 'A' for area, 'L'
     * for label, 'D' for date.
     */
    LabeledTextField add(String strName, String strField, char cKind) {
        LabeledTextField tf = new LabeledTextField(cKind);
        tf.setup(strName, strField);
        add(strName, tf);
        return tf;
    }

    public LabeledTextField addTextField(String strName, String strField) {
        return add(strName, strField, 'T');
    }

    /** A text field whose caption sits close to it. */
    public LabeledTextField addTextFieldRepeatEntry(String strName, String strField) {
        return add(strName, strField, 'T');
    }

    public LabeledTextField addTextArea(String strName, String strField) {
        return add(strName, strField, 'A');
    }

    public LabeledTextField addLabel(String strName, String strField) {
        return add(strName, strField, 'L');
    }

    public LabeledTextField addDateField(String strName, String strField) {
        return add(strName, strField, 'D');
    }

    public void bind(UserContext context, DBObject dbo) throws SQLException {
        for (IControl c : controls.values()) c.bind(dbo);
    }

    public void setValues() {
        for (IControl c : controls.values()) c.setValues();
    }

    public void getValues() {
        for (IControl c : controls.values()) c.getValues();
    }

    public void commit() {
        for (IControl c : controls.values()) c.commit();
    }

    public boolean isDataValid() {
        // Stops at the first invalid control, so the controls after it are not checked.
        for (IControl c : controls.values()) if (!c.isDataValid()) return false;
        return true;
    }

    public void addActionListener(ActionListener al) {
        listeners.add(al);
    }

    /** Tells the listeners that a control changed; the command is the control's caption. */
    public void fireAction(Object source, String strCommand) {
        ActionEvent ae = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, strCommand);
        // Iterating over a copy lets a listener add listeners while the event is being sent.
        for (ActionListener al : new ArrayList<>(listeners)) al.actionPerformed(ae);
    }

    public void setPreferencesPath(String str) {
        strPreferencesPath = str;
    }

    public void setShowPopups(boolean b) {
        bShowPopups = b;
    }
}
