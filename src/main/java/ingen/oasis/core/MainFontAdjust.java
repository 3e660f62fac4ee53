package ingen.oasis.core;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JComponent;

import istad.util.Preferences;

/**
 * Scales fonts and sizes by the user's font adjustment (user preference MainFontAdjust, in points; 0 = none).
 */
public class MainFontAdjust {
    /**
     * Read once per session; null until first asked.
     */
    static Integer nAdjust;

    public static int getMainFontAdjust() {
        if (nAdjust == null) {
            int n = 0;
            try {
                String str = Preferences.get("MainFontAdjust");
                // A blank or non-numeric preference means no adjustment.
                if (str != null && str.trim().length() > 0) n = Integer.parseInt(str.trim());
            } catch (Exception ex) {
                // no adjustment
            }
            nAdjust = n;
        }
        return nAdjust;
    }

    /** A font size of 11 points grown by the adjustment in proportion. */
    public static int getRatio(int nSize) {
        // 11 at +2 gives 13, 22 gives 26; the integer division rounds toward zero.
        return nSize + (nSize * getMainFontAdjust()) / 11;
    }

    static int scale(int n) {
        return n + (n * getMainFontAdjust()) / 11;
    }

    public static void adjustFont(JComponent cmp) {
        Font f = cmp.getFont();
        // Adds the points directly, not in proportion as getRatio does.
        if (f != null && getMainFontAdjust() != 0) cmp.setFont(f.deriveFont((float) (f.getSize() + getMainFontAdjust())));
    }

    /** The preferred size follows the font, so adjusting the font is enough. */
    public static void adjustSize(JComponent cmp) {
        adjustFont(cmp);
    }

    public static void adjustSizes(JComponent cmp) {
        adjustFont(cmp);
    }

    public static Dimension getDimension(int nWidth, int nHeight) {
        return new Dimension(scale(nWidth), scale(nHeight));
    }

    public static void setSize(Window w, int nWidth, int nHeight) {
        w.setSize(getDimension(nWidth, nHeight));
    }
}
