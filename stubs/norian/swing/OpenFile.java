// Stand-in for the maker's norian.swing library (opens through java.awt.Desktop where supported, else logs).
package norian.swing;

import java.awt.Component;

public class OpenFile {
    private static final OpenFile instance = new OpenFile();

    public static OpenFile getInstance() {
        return instance;
    }

    /** Opens a file path or URL with the desktop's program for it. */
    public void open(Component cmp, String url) {
        istad.util.OpenFile.getInstance().open(cmp, url);
    }
}
