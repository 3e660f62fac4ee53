// Stand-in for the maker's istad.swing library.
package istad.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A captioned text field that pops up suggestions from its listener while the user types. */
public class LabeledComboTextBox extends LabeledField {
    private LabeledComboTextBoxListener listener;
    private final JPopupMenu popup = new JPopupMenu();
    private final Timer timer = new Timer(0, e -> showSuggestions());
    private boolean bSetting;

    public LabeledComboTextBox() {
        timer.setRepeats(false);
        popup.setFocusable(false);
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { typed(); }
            public void removeUpdate(DocumentEvent e) { typed(); }
            public void changedUpdate(DocumentEvent e) { }
        });
        // focus of the inner field is reported as this component's focus
        field.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) { forward(e, FocusEvent.FOCUS_GAINED); }
            public void focusLost(FocusEvent e) { forward(e, FocusEvent.FOCUS_LOST); }
        });
    }

    private void forward(FocusEvent e, int id) {
        FocusEvent fe = new FocusEvent(this, id, e.isTemporary(), e.getOppositeComponent());
        for (FocusListener l : getFocusListeners()) {
            if (id == FocusEvent.FOCUS_GAINED) l.focusGained(fe);
            else l.focusLost(fe);
        }
    }

    public void setMenuListener(LabeledComboTextBoxListener l) {
        listener = l;
    }

    @Override
    public void setValue(String s) {
        bSetting = true;
        try {
            super.setValue(s);
        } finally {
            bSetting = false;
        }
    }

    @Override
    public void setVisible(boolean b) {
        if (!b) popup.setVisible(false);
        super.setVisible(b);
    }

    private void typed() {
        if (bSetting || listener == null) return;
        timer.setInitialDelay(Math.max(0, listener.getPopupDelay()));
        timer.restart();
    }

    private void showSuggestions() {
        popup.setVisible(false);
        popup.removeAll();
        if (listener == null || !field.isShowing()) return;
        String text = field.getText();
        ComboBoxModel model = listener.getModel(text);
        if (model == null || text.isEmpty()) return;
        for (int i = 0; i < model.getSize(); i++) {
            Object value = model.getElementAt(i);
            JMenuItem item = listener.createMenuItem(value, text);
            if (item == null) continue;
            item.addActionListener(e -> {
                setValue(item.getText());
                String s = listener.selected(value);
                if (s != null) setValue(s);
            });
            popup.add(item);
        }
        if (popup.getComponentCount() > 0) popup.show(field, 0, field.getHeight());
    }
}
