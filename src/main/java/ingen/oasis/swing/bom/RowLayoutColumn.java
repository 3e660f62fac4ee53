/*
 * Holds a column's name, unscaled width and visibility. getWidth and getFont scale through
 * MainFontAdjust at each call, so a changed adjustment shows on the next layout.
 */
package ingen.oasis.swing.bom;

import ingen.oasis.core.MainFontAdjust;

import java.awt.Font;

import javax.swing.UIManager;

/** One column of a bill-of-material row: its name, width and whether it shows. */
public class RowLayoutColumn {
    String strName;
    int nWidth;
    boolean bVisible;

    public RowLayoutColumn(String strName, int nWidth, boolean bVisible) {
        this.strName = strName;
        this.nWidth = nWidth;
        this.bVisible = bVisible;
    }

    public String getName() {
        return strName;
    }

    public int getWidth() {
        // nWidth stays unscaled and is what RowLayout saves; only readers of getWidth see the
        // scaled value.
        return MainFontAdjust.getDimension(nWidth, 0).width;
    }

    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    public boolean getVisible() {
        return bVisible;
    }

    public void setVisble(boolean b) {
        bVisible = b;
    }

    public Font getFont() {
        // A new font is derived from the look and feel's label font on each call, at the scaled
        // size of 11.
        Font f = UIManager.getFont("Label.font");
        return f.deriveFont(Font.PLAIN, (float) MainFontAdjust.getRatio(11));
    }
}
