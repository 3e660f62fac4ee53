// Stand-in for the maker's istad.util library (files and addresses are opened through java.awt.Desktop, else logged).
package istad.util;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URI;

public class OpenFile {
    private static final OpenFile instance = new OpenFile();

    public static OpenFile getInstance() {
        return instance;
    }

    /** Opens a local file or a URL with the desktop's program for it; logs it when there is no desktop. */
    public void open(Component cmp, String path) {
        try {
            if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()) {
                Desktop d = Desktop.getDesktop();
                if (path.matches("(?i)^(https?|ftp|mailto):.*") && d.isSupported(Desktop.Action.BROWSE)) {
                    d.browse(new URI(path));
                    return;
                }
                File f = path.regionMatches(true, 0, "file:", 0, 5) ? new File(new URI(path)) : new File(path);
                if (d.isSupported(Desktop.Action.OPEN)) {
                    d.open(f);
                    return;
                }
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }
        Debug.log("open: " + path);
    }
}
