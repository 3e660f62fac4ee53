// Stand-in for the maker's istad.chs.submittals library: the drawing columns of highlights and stamps.
package istad.chs.submittals;

/** Fill, border and font colours, font and text with its justification, as highlights and stamps keep them. */
abstract class StyleRow extends TrackedRow {
    public String getTextValue() {
        return getString("TextValue");
    }

    public void setTextValue(String s) {
        setValue("TextValue", s);
    }

    public int getColorR() {
        return getInt("ColorR");
    }

    public int getColorG() {
        return getInt("ColorG");
    }

    public int getColorB() {
        return getInt("ColorB");
    }

    public int getColorA() {
        return getInt("ColorA");
    }

    public void setColorR(int n) {
        setValue("ColorR", n);
    }

    public void setColorG(int n) {
        setValue("ColorG", n);
    }

    public void setColorB(int n) {
        setValue("ColorB", n);
    }

    public void setColorA(int n) {
        setValue("ColorA", n);
    }

    public int getBorder() {
        return getInt("Border");
    }

    public void setBorder(int n) {
        setValue("Border", n);
    }

    public int getBorderColorR() {
        return getInt("BorderColorR");
    }

    public int getBorderColorG() {
        return getInt("BorderColorG");
    }

    public int getBorderColorB() {
        return getInt("BorderColorB");
    }

    public void setBorderColorR(int n) {
        setValue("BorderColorR", n);
    }

    public void setBorderColorG(int n) {
        setValue("BorderColorG", n);
    }

    public void setBorderColorB(int n) {
        setValue("BorderColorB", n);
    }

    public String getFont() {
        return getString("Font");
    }

    public void setFont(String s) {
        setValue("Font", s);
    }

    public int getFontStyle() {
        return getInt("FontStyle");
    }

    public void setFontStyle(int n) {
        setValue("FontStyle", n);
    }

    public int getFontSize() {
        return getInt("FontSize");
    }

    public void setFontSize(int n) {
        setValue("FontSize", n);
    }

    public int getFontColorR() {
        return getInt("FontColorR");
    }

    public int getFontColorG() {
        return getInt("FontColorG");
    }

    public int getFontColorB() {
        return getInt("FontColorB");
    }

    public void setFontColorR(int n) {
        setValue("FontColorR", n);
    }

    public void setFontColorG(int n) {
        setValue("FontColorG", n);
    }

    public void setFontColorB(int n) {
        setValue("FontColorB", n);
    }

    public int getHJustification() {
        return getInt("HJustification");
    }

    public void setHJustification(int n) {
        setValue("HJustification", n);
    }

    public int getVJustification() {
        return getInt("VJustification");
    }

    public void setVJustification(int n) {
        setValue("VJustification", n);
    }
}
