/*
 * Application entry that lists "Submittals" with its icon, reports security through the 1024/-1
 * access check, and returns a new submittal list panel on each getPanel call.
 */
package ingen.oasis.submittals2;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public class Submittals_Application implements IApplication {
    public String toString() {
        // Any component that renders this object through toString shows the display name.
        return getDisplayName();
    }

    public String getName() {
        return "Submittals";
    }

    public String getDisplayName() {
        return "Submittals";
    }

    public boolean isBold() {
        return false;
    }

    public boolean hasSecurity(UserContext context) {
        return context.hasAccess(1024, -1);
    }

    public ImageIcon getIcon(int nSize) {
        return Icon.getIcon(nSize, "o5a:SubmittalsApp");
    }

    public Panel getPanel() {
        return new SubmittalListPanel();
    }
}
