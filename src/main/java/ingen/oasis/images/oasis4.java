/*
 * Opens SVG art from the oasis4 resource folder beside this class through one shared instance; a
 * static shortcut gets a PNG icon through Icon under the "oasis4:" key prefix.
 */
package ingen.oasis.images;

import java.io.InputStream;

import javax.swing.ImageIcon;

/** The oasis4 icon set: art by name ("SUBMITTALS" is /ingen/oasis/images/oasis4/SUBMITTALS.svg). */
public class oasis4 {
    private static final oasis4 instance = new oasis4();

    public static oasis4 getInstance() {
        return instance;
    }

    public InputStream getResourceAsStream(String strName) {
        // Class.getResourceAsStream returns null when no such SVG exists.
        return oasis4.class.getResourceAsStream("oasis4/" + strName + ".svg");
    }

    public static ImageIcon getIcon(int nSize, String strName) {
        return Icon.getIcon(nSize, "oasis4:" + strName);
    }
}
