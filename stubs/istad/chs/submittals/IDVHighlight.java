// Stand-in for the maker's istad.chs.submittals library: one highlight drawn over a page.
package istad.chs.submittals;

import java.awt.Color;
import java.awt.Font;

/**
 * A box, oval, line or arrow over a page, with its text. ObjectID: 0 box, 1 line, 2 arrow, 3 oval,
 * 4 round box, 5/6/7 their frozen kinds. Justifications are -1, 0 or 1.
 */
public interface IDVHighlight {
    int getObjectID();

    void setObjectID(int n);

    int getPosX();

    int getPosY();

    int getWidth();

    void setWidth(int n);

    int getHeight();

    void setHeight(int n);

    int getColorR();

    int getColorG();

    int getColorB();

    int getColorA();

    void setColorR(int n);

    void setColorG(int n);

    void setColorB(int n);

    void setColorA(int n);

    Color getColor();

    void setColor(Color c);

    int getBorder();

    void setBorder(int n);

    int getBorderColorR();

    int getBorderColorG();

    int getBorderColorB();

    void setBorderColorR(int n);

    void setBorderColorG(int n);

    void setBorderColorB(int n);

    Color getBorderColor();

    void setBorderColor(Color c);

    String getTextValue();

    void setTextValue(String s);

    String getFont();

    void setFont(String s);

    int getFontStyle();

    void setFontStyle(int n);

    int getFontSize();

    void setFontSize(int n);

    int getFontColorR();

    int getFontColorG();

    int getFontColorB();

    void setFontColorR(int n);

    void setFontColorG(int n);

    void setFontColorB(int n);

    Color getFontColor();

    void setFontColor(Color c);

    /** The font at its size times the density. */
    Font getFontObject(double nDensity);

    void setFontObject(Font font);

    int getHJustification();

    void setHJustification(int n);

    int getVJustification();

    void setVJustification(int n);

    void setHighlightSequence(int n);
}
