/*
 * Keeps track of one selected component and marks it by background colour: setSelected paints the
 * previous one back to colorNormal and the new one colorSelected, repainting both.
 */
package ingen.oasis.catalog2.dc.catalog;

import java.awt.Color;
import java.awt.Component;

public class SelectionModel {

    static Color colorNormal = new Color(240, 240, 240);
    static Color colorSelected = new Color(204, 255, 255);
    Component cmp = null;

    /* Creates a new instance of SelectionModel */
    public SelectionModel() {
    }

    /**
     * Passing null clears the selection. Passing the component that is already selected resets it
     * to normal and then paints it selected again.
     */
    public void setSelected(Component cmp) {
        Component cmpLast = this.cmp;

        this.cmp = null;

        if (cmpLast != null) {
            cmpLast.setBackground(colorNormal);
            cmpLast.repaint();
        }

        this.cmp = cmp;

        if (cmp != null) {
            cmp.setBackground(colorSelected);
            cmp.repaint();
        }
    }

    public Component getSelected() {
        return cmp;
    }

    /**
     * Compares by reference, not equals.
     */
    public boolean isSelected(Component _cmp) {
        return (this.cmp == _cmp);
    }
}
