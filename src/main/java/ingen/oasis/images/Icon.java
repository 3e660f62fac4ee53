/*
 * Loads PNG icons from the classpath, scales them to a square of the requested size and caches the
 * result in a static map; the synchronized method guards that map.
 */
package ingen.oasis.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Icons by key ("o5a:SubmittalsApp" is /ingen/oasis/images/o5a/SubmittalsApp.png); a blank square
 * of the asked size stands in where no art ships.
 */
public class Icon {
    static final Map<String, ImageIcon> cache = new HashMap<>();

    public static synchronized ImageIcon getIcon(int nSize, String strKey) {
        // The size is part of the key, so the same art requested at 16 and 32 pixels is cached as
        // two entries.
        String strCacheKey = nSize + ":" + strKey;
        ImageIcon ii = cache.get(strCacheKey);
        if (ii == null) {
            // Colons become slashes, and a path without a leading slash resolves against this
            // class's package.
            URL url = strKey == null ? null : Icon.class.getResource(strKey.replace(':', '/') + ".png");
            // A missing resource gives a fully transparent square, and that square is cached too,
            // so the lookup is not retried.
            Image img = url == null ? new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB)
                    : new ImageIcon(url).getImage().getScaledInstance(nSize, nSize, Image.SCALE_SMOOTH);
            ii = new ImageIcon(img);
            cache.put(strCacheKey, ii);
        }
        return ii;
    }
}
