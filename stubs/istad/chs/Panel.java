// Stand-in for the maker's istad.chs library: the base of the program's content panels.
package istad.chs;

import javax.swing.JPanel;

public class Panel extends JPanel {
    public Panel() {
        super(new java.awt.BorderLayout());
    }

    /** Called once the panel sits in its window; subclasses set up what needs the window there. */
    public void panelInitialize() {
    }
}
