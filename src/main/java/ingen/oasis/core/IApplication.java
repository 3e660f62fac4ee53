package ingen.oasis.core;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

/** An application listed in the main window; its panel opens when chosen. */
public interface IApplication {
    String getName();

    String getDisplayName();

    boolean isBold();

    /**
     * Main lists only the applications for which this returns true.
     */
    boolean hasSecurity(UserContext context);

    ImageIcon getIcon(int nSize);

    Panel getPanel();
}
