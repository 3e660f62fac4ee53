// Stand-in for the maker's istad.chs library: opens a help page in the browser (relative addresses against the web.url setting).
package istad.chs;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

public class Help {
    public static void showHelp(Component cmp, String strURL) {
        try {
            if (strURL == null || strURL.trim().isEmpty()) {
                JOptionPane.showMessageDialog(cmp, "There is no help for this window.", "Help", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            URI uri = URI.create(DBLogin.getSetting("web.url") + "/").resolve(strURL.trim());
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                Desktop.getDesktop().browse(uri);
            else
                System.err.println("Help: " + uri);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(cmp, "Cannot open help " + strURL + ": " + ex.getMessage(), "Help", JOptionPane.ERROR_MESSAGE);
        }
    }
}
