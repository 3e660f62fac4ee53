/*
 * Wraps one JSON highlight object and exposes it through IDVHighlight, reading and writing each
 * property under a fixed key in that object. The wrapper keeps no copy of its own: getters read
 * the object at call time and setters write back into it. FolioPage builds one of these for each
 * entry of a page's "Highlights" array.
 */
package ingen.oasis.catalog2.lookup;

import istad.chs.submittals.IDVHighlight;

import java.awt.Color;
import java.awt.Font;

import norian.json.JObject;

public class FolioHighlight implements IDVHighlight {

    /**
     * The backing JSON object, held by reference; it is the only state this wrapper has.
     */
    JObject jo;

    /**
     * The argument is stored as given and not checked, so a null object only fails later, at the
     * first getter or setter call.
     */
    public FolioHighlight(JObject jo) {
        this.jo = jo;
    }

    /**
     * Integer properties are read with getIntegerForKey under a key named like the property. What
     * comes back for an absent key is up to JObject, not this class.
     */
    public int getFontSize() { return jo.getIntegerForKey("FontSize"); }
    public int getHJustification() { return jo.getIntegerForKey("HJustification"); }
    public int getVJustification() { return jo.getIntegerForKey("VJustification"); }
    public int getFontStyle() { return jo.getIntegerForKey("FontStyle"); }
    public String getTextValue() { return jo.getStringForKey("TextValue"); }
    public int getHeight() { return jo.getIntegerForKey("Height"); }
    /**
     * Font colour is split across three integer keys, FontColorR, FontColorG and FontColorB,
     * rather than stored as one value.
     */
    public int getFontColorR() { return jo.getIntegerForKey("FontColorR"); }
    /**
     * Position is stored under the short keys "Y" and "X", not "PosY" and "PosX", so whatever
     * produces this JSON must use those names.
     */
    public int getPosY() { return jo.getIntegerForKey("Y"); }
    public int getPosX() { return jo.getIntegerForKey("X"); }
    public int getHighlightSequence() { throw new UnsupportedOperationException("Not supported yet."); }
    public int getFontColorG() { return jo.getIntegerForKey("FontColorG"); }
    public String getFont() { return jo.getStringForKey("Font"); }
    public int getFontColorB() { return jo.getIntegerForKey("FontColorB"); }
    public int getWidth() { return jo.getIntegerForKey("Width"); }
    /**
     * Fill colour has four channels, including alpha under "ColorA". Font and border colour have
     * only R, G and B.
     */
    public int getColorR() { return jo.getIntegerForKey("ColorR"); }
    public int getColorG() { return jo.getIntegerForKey("ColorG"); }
    public int getColorB() { return jo.getIntegerForKey("ColorB"); }
    public int getColorA() { return jo.getIntegerForKey("ColorA"); }
    public int getBorderColorR() { return jo.getIntegerForKey("BorderColorR"); }
    public int getBorderColorG() { return jo.getIntegerForKey("BorderColorG"); }
    public int getBorderColorB() { return jo.getIntegerForKey("BorderColorB"); }
    public int getBorder() { return jo.getIntegerForKey("Border"); }
    public Color getColor() { throw new UnsupportedOperationException("Not supported yet."); }
    public Color getBorderColor() { throw new UnsupportedOperationException("Not supported yet."); }
    public int getObjectID() { return jo.getIntegerForKey("ObjectID"); }
    /**
     * Writes under "FontSize", the same key getFontSize reads, so a getFontSize after this call
     * returns the value just set.
     */
    public void setFontSize(int fontSize) { jo.set("FontSize", fontSize); }
    public void setHJustification(int hJustification) { jo.set("HJustification", hJustification); }
    public void setVJustification(int vJustification) { jo.set("VJustification", vJustification); }
    public void setFontStyle(int fontStyle) { jo.set("FontStyle", fontStyle); }
    public void setTextValue(String textValue) { jo.set("TextValue", textValue); }
    public void setHeight(int height) { jo.set("Height", height); }
    public void setFontColorR(int fontColorR) { jo.set("FontColorR", fontColorR); }
    /**
     * Writes "Y", the key getPosY reads, so the vertical position round-trips through the same
     * short key.
     */
    public void setPosY(int posY) { jo.set("Y", posY); }
    /**
     * Writes "X", matching getPosX.
     */
    public void setPosX(int posX) { jo.set("X", posX); }
    public void setHighlightSequence(int highlightSequence) { jo.set("HightlightSequence", highlightSequence); }
    public void setFontColorG(int fontColorG) { jo.set("FontColorG", fontColorG); }
    public void setFont(String font) { jo.set("Font", font); }
    public void setFontColorB(int fontColorB) { jo.set("FontColorB", fontColorB); }
    public void setWidth(int width) { jo.set("Width", width); }
    public void setColorR(int colorR) { jo.set("ColorR", colorR); }
    public void setColorG(int colorG) { jo.set("ColorG", colorG); }
    public void setColorB(int colorB) { jo.set("ColorB", colorB); }
    public void setColorA(int colorA) { jo.set("ColorA", colorA); }
    public void setBorderColorR(int borderColorR) { jo.set("BorderColorR", borderColorR); }
    public void setBorderColorG(int borderColorG) { jo.set("BorderColorG", borderColorG); }
    public void setBorderColorB(int borderColorB) { jo.set("BorderColorB", borderColorB); }
    public void setBorder(int border) { jo.set("Border", border); }
    public void setColor(Color color) { throw new UnsupportedOperationException("Not supported yet."); }
    public void setBorderColor(Color color) { throw new UnsupportedOperationException("Not supported yet."); }
    /**
     * Writes "ObjectID", the key getObjectID reads.
     */
    public void setObjectID(int objectID) { jo.set("ObjectID", objectID); }
    public Color getFontColor() { throw new UnsupportedOperationException("Not supported yet."); }
    public void setFontColor(Color color) { throw new UnsupportedOperationException("Not supported yet."); }
    public Font getFontObject(double scale) { throw new UnsupportedOperationException("Not supported yet."); }
    public void setFontObject(Font font) { throw new UnsupportedOperationException("Not supported yet."); }
}
