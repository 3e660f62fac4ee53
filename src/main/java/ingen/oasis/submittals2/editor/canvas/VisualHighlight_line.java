/*
 * A highlight drawn as a line on the editing canvas, adding an item ID to the endpoint geometry
 * and drag editing it inherits from VisualLine. It is built either from a stored IDVHighlight or,
 * for a new line at a point, from preference defaults. Drawing passes its showing coordinates and
 * style, with the canvas offset and density, to Draw.drawHighlight.
 */
package ingen.oasis.submittals2.editor.canvas;

import ingen.oasis.submittals2.printrenderer.Draw;

import istad.chs.submittals.IDVHighlight;
import istad.util.Preferences;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class VisualHighlight_line extends VisualLine {
	/**
	 * Passed to Draw.drawHighlight and copied by cloneVO; both constructors leave it at 0 until
	 * setObjectID is called.
	 */
	int nItemID;

	public int getObjectID() {
		return nItemID;
	}

	public void setObjectID(int n) {
		nItemID = n;
	}

	public VisualHighlight_line(IDVHighlight item) {
		set(
			item.getPosX(),
			item.getPosY(),
			item.getWidth(),
			item.getHeight()
		);
		setFont(item.getFontObject(1.0));
		setHJustification(item.getHJustification());
		setVJustification(item.getVJustification());
		setBackgroundColor(item.getColor());
		setForegroundColor(item.getFontColor());
		setBorderSize(item.getBorder());
		setBorderColor(item.getBorderColor());
	}

	public VisualHighlight_line(int nX, int nY) {
		set(nX, nY, 1, 1);
		setBackgroundColor(
			new Color(
				Preferences.get("submittal.line.ColorR", 255),
				Preferences.get("submittal.line.ColorG", 255),
				Preferences.get("submittal.line.ColorB", 0),
				Preferences.get("submittal.line.ColorA", 100)
			)
		);
		setTextValue("");
		setFont(
			new Font(
				Preferences.get("submittal.line.Font", "sansserif"),
				Preferences.get("submittal.line.FontStyle", Font.PLAIN),
				Preferences.get("submittal.line.FontSize", 10)
			)
		);
		setForegroundColor(
			new Color(
				Preferences.get("submittal.line.FontColorR", 0),
				Preferences.get("submittal.line.FontColorG", 0),
				Preferences.get("submittal.line.FontColorB", 0)
			)
		);
		setHJustification(Preferences.get("submittal.line.HJustification", HCENTER));
		setVJustification(Preferences.get("submittal.line.VJustification", VCENTER));
		setBorderColor(
			new Color(
				Preferences.get("submittal.line.BorderColorR", 0),
				Preferences.get("submittal.line.BorderColorG", 0),
				Preferences.get("submittal.line.BorderColorB", 0)
			));
		setBorderSize(Preferences.get("submittal.line.Border", 0));
	}

	public void draw(Graphics g, Canvas canvas) {
		Draw.drawHighlight(
			null,
			g,
			canvas.getContentX(),
			canvas.getContentY(),
			canvas.getDensity(),
			nItemID,
			getX(),
			getY(),
			getWidth(),
			getHeight(),
			getBorderSize(),
			getBackgroundColor(),
			getBorderColor(),
			getTextValue(),
			getFont(),
			getForegroundColor(),
			getHJustification(),
			getVJustification()
		);
	}

	public VisualObject cloneVO() {
		// set(this) replaces the position given here and sets both of the clone's coordinate sets
		// from this object's showing points, so an uncommitted drag becomes the clone's committed
		// state.
		VisualHighlight_line vo = new VisualHighlight_line(getX(), getY());
		vo.set(this);
		vo.nItemID = nItemID;
		return vo;
	}

	public void setFrozen(boolean b) {
	}

	/**
	 * Always reports frozen, and setFrozen ignores its argument.
	 */
	public boolean isFrozen() {
		return true;
	}
}
