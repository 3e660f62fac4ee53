// Stand-in for the maker's istad.chs library: the program's own images, loaded from the class path (istad/chs/images/).
package istad.chs;

import java.net.URL;

import javax.swing.ImageIcon;

public class Icon {
    /** The image of that file name; an IllegalArgumentException when it is not on the class path. */
    public static ImageIcon get(String strFileName) {
        URL url = Icon.class.getResource("images/" + strFileName);
        if (url == null) throw new IllegalArgumentException("No image istad/chs/images/" + strFileName);
        return new ImageIcon(url);
    }
}
