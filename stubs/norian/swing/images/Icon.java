// Stand-in for the maker's norian.swing library (keys with no art answer a blank placeholder).
package norian.swing.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

/** Icons by key ("set:name"), at a square size in pixels. */
public class Icon {
    private static final Map<String, ImageIcon> cache = new HashMap<>();

    /** The art at /norian/swing/images/&lt;set&gt;/&lt;name&gt;.png scaled to size, or a transparent square. */
    public static synchronized ImageIcon getIcon(int size, String key) {
        int n = Math.max(1, size);
        return cache.computeIfAbsent(n + ":" + key, k -> {
            URL url = key == null ? null : Icon.class.getResource(key.replace(':', '/') + ".png");
            if (url != null) {
                return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(n, n, Image.SCALE_SMOOTH));
            }
            return new ImageIcon(new BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB));
        });
    }
}
