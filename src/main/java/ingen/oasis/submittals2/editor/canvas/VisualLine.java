/*
 * Models a two-point line whose start and end are edited by dragging one of three handles: start,
 * end or midpoint. Two coordinate sets are kept, committed and showing. hit picks a handle, update
 * moves the showing points by an offset from the committed points, and commit or rollback then
 * keeps the showing points or restores them. Width and height are end minus start and can be
 * negative.
 */
package ingen.oasis.submittals2.editor.canvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class VisualLine extends VisualObject {
	public final static int STYLE_LINE = 0;
	public final static int STYLE_ARROW = 1;
	// committed coordinates
	int nSX, nSY, nEX, nEY;

	// coordinates shown while editing; copied to the committed ones by commit()
	int nShowingSX, nShowingSY, nShowingEX, nShowingEY;
	/**
	 * The background, foreground and border colour getters and setters all read and write this one
	 * field, so whichever setter runs last decides the colour.
	 */
	Color colorBorder;
	int nBorderSize;
	int nStyle = STYLE_LINE;

	public void set(VisualObject vo) {
		set(vo.getX(), vo.getY(), vo.getWidth(), vo.getHeight());
		setTextValue(vo.getTextValue());
		setBackgroundColor(vo.getBackgroundColor());
		setForegroundColor(vo.getForegroundColor());
		setFont(vo.getFont());
		setHJustification(vo.getHJustification());
		setVJustification(vo.getVJustification());
		setBorderColor(vo.getBorderColor());
		setBorderSize(vo.getBorderSize());
		// set(x, y, w, h) above has already reset both coordinate sets; for another VisualLine the
		// style and showing points are then copied from its fields.
		if (vo instanceof VisualLine) {
			VisualLine vl = (VisualLine) vo;
			nStyle = vl.nStyle;
			nShowingSX = vl.nShowingSX;
			nShowingSY = vl.nShowingSY;
			nShowingEX = vl.nShowingEX;
			nShowingEY = vl.nShowingEY;
		}
	}

	public void makeValid() {
		// With start equal to end, all three handles sit on one spot and hit could only report
		// STARTING; the end is pushed one pixel down and right, so start and end (10, 10) give end
		// (11, 11).
		if (((nShowingSX == nShowingEX) && (nShowingSY == nShowingEY))) {
			nShowingEX = nShowingSX + 1;
			nShowingEY = nShowingSY + 1;
		}
		if (((nSX == nEX) && (nSY == nEY))) {
			nEX = nSX + 1;
			nEY = nSY + 1;
		}
	}

	public void set(int nX, int nY, int nWidth, int nHeight) {
		nShowingSX = nX;
		nShowingSY = nY;
		nShowingEX = nX + nWidth;
		nShowingEY = nY + nHeight;
		nSX = nX;
		nSY = nY;
		nEX = nX + nWidth;
		nEY = nY + nHeight;
		makeValid();
	}

	public boolean isSaveAspect() {
		return false;
	}

	public void setSaveAspect(boolean b) {
	}

	/**
	 * For editing
	 */
	public int getX() {
		return nShowingSX;
	}

	public void setX(int n) {
		if (nShowingSX != n) {
			nShowingSX = n;
			setDirty(true);
		}
	}

	public int getEX() {
		return nShowingEX;
	}

	public void setEX(int n) {
		if (nShowingEX != n) {
			nShowingEX = n;
			setDirty(true);
		}
	}

	public int getY() {
		return nShowingSY;
	}

	public void setY(int n) {
		if (nShowingSY != n) {
			nShowingSY = n;
			setDirty(true);
		}
	}

	public int getEY() {
		return nShowingEY;
	}

	public void setEY(int n) {
		if (nShowingEY != n) {
			nShowingEY = n;
			setDirty(true);
		}
	}

	public int getWidth() {
		return nShowingEX - nShowingSX;
	}

	public void setWidth(int n) {
		if (getWidth() != n) {
			nShowingEX = nShowingSX + n;
			setDirty(true);
		}
	}

	public int getHeight() {
		return nShowingEY - nShowingSY;
	}

	public void setHeight(int n) {
		if (getHeight() != n) {
			nShowingEY = nShowingSY + n;
			setDirty(true);
		}
	}

	public int hit(int nHitX, int nHitY) {
		int nHit = NOWHERE;
		// Handles are tested in the order start, end, midpoint, so where boxes overlap on short
		// lines the start wins. The midpoint uses integer division: start (0, 0) with width 5
		// gives mid x 2.
		if (boxHit(nShowingSX, nShowingSY, nHitX, nHitY)) {
			nHit = STARTING;
		} else if (boxHit(nShowingEX, nShowingEY, nHitX, nHitY)) {
			nHit = ENDING;
		} else {
			int nMidX = getX() + getWidth() / 2;
			int nMidY = getY() + getHeight() / 2;
			if (boxHit(nMidX, nMidY, nHitX, nHitY)) {
				nHit = CENTER;
			}
		}
		return nHit;
	}

	public boolean intersects(Rectangle r) {
		// Only the three handle boxes are tested, not the segment between them, so a rectangle
		// that crosses the line away from its handles does not count.
		return intersectsBox(r, getX(), getY()) || intersectsBox(r, getEX(), getEY()) || intersectsBox(r, getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	boolean intersectsBox(Rectangle r, int nX, int nY) {
		return r.intersects(new Rectangle(nX - BOX_RADIUS, nY - BOX_RADIUS, 2 * BOX_RADIUS, 2 * BOX_RADIUS));
	}

	public void update(int nHit, int nDeltaX, int nDeltaY) {
		// Offsets are totals from the committed points, not steps since the last call, so repeated
		// calls during one drag do not add up. SE is handled like the end handle; any other code
		// changes nothing but still runs makeValid and getValues.
		switch (nHit) {
			case STARTING :
				nShowingSY = nSY + nDeltaY;
				nShowingSX = nSX + nDeltaX;
				setDirty(true);
				break;
			case ENDING :
			case SE :
				nShowingEY = nEY + nDeltaY;
				nShowingEX = nEX + nDeltaX;
				setDirty(true);
				break;
			case CENTER :
				nShowingSY = nSY + nDeltaY;
				nShowingSX = nSX + nDeltaX;
				nShowingEY = nEY + nDeltaY;
				nShowingEX = nEX + nDeltaX;
				setDirty(true);
				break;
		}
		makeValid();
		getValues();
	}

	/**
	 * Must follow the last update of a drag; otherwise the next drag starts again from the old
	 * committed points.
	 */
	public void commit() {
		nSX = nShowingSX;
		nSY = nShowingSY;
		nEX = nShowingEX;
		nEY = nShowingEY;
	}

	public void rollback() {
		nShowingSX = nSX;
		nShowingSY = nSY;
		nShowingEX = nEX;
		nShowingEY = nEY;
		getValues();
	}

	/**
	 * Sets internal values to correlate with the showing coordinates.
	 */
	public void getValues() {
	}

	/**
	 * Use this version for drawing it on screen during editing.
	 */
	public void drawSelectionArea(Graphics g, Canvas canvas) {
		// These locals shadow the committed-coordinate fields and hold canvas pixels derived from
		// the showing points.
		int nSX = getX(canvas);
		int nSY = getY(canvas);
		int nWidth = getWidth(canvas);
		int nHeight = getHeight(canvas);
		int nEX = nSX + nWidth;
		int nEY = nSY + nHeight;
		int nMX = nSX + (nWidth / 2);
		int nMY = nSY + (nHeight / 2);
		g.setColor(canvas.getSelectionColor());

		drawBox(g, nSX, nSY);
		drawBox(g, nEX, nEY);
		drawBox(g, nMX, nMY);
	}

	public int getX(Canvas mc) {
		// Converts to canvas pixels by scaling with density, truncating, then adding the offset: x
		// 10, density 1.5 and content x 20 give 35.
		return (int) (getX() * mc.getDensity()) + mc.getContentX();
	}

	public int getY(Canvas mc) {
		return (int) (getY() * mc.getDensity()) + mc.getContentY();
	}

	public int getWidth(Canvas mc) {
		return (int) (getWidth() * mc.getDensity());
	}

	public int getHeight(Canvas mc) {
		return (int) (getHeight() * mc.getDensity());
	}

	public void drawBox(Graphics g, int nXCenter, int nYCenter) {
		g.drawRect(nXCenter - BOX_RADIUS, nYCenter - BOX_RADIUS, BOX_RADIUS * 2, BOX_RADIUS * 2);
	}

	public void editProperties(Component cmp) {
		HighlightProperties_line.activate(cmp, this);
	}

	public String getTextValue() {
		return null;
	}
	public void setTextValue(String s) {
	}

	public Font getFont() {
		return null;
	}
	public void setFont(Font font) {
	}

	public int getHJustification() {
		return -1;
	}
	public void setHJustification(int n) {
	}

	public int getVJustification() {
		return -1;
	}
	public void setVJustification(int n) {
	}
	public Color getBackgroundColor() {
		return colorBorder;
	}
	public void setBackgroundColor(Color c) {
		colorBorder = c;
	}

	public Color getForegroundColor() {
		return colorBorder;
	}
	public void setForegroundColor(Color c) {
		colorBorder = c;
	}

	public Color getBorderColor() {
		return colorBorder;
	}
	public void setBorderColor(Color c) {
		colorBorder = c;
	}

	/**
	 * Returns 1 whatever setBorderSize received.
	 */
	public int getBorderSize() {
		return 1;
	}
	public void setBorderSize(int n) {
	}

	/**
	 * Shifts only the showing points and does not set the dirty flag; commit is needed to keep the
	 * move.
	 */
	public void moveX(int n) {
		nShowingSX += n;
		nShowingEX += n;
	}

	public void moveY(int n) {
		nShowingSY += n;
		nShowingEY += n;
	}
}
