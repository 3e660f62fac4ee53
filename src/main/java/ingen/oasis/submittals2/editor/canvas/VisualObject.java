/*
 * Declares the contract for objects on the editing canvas: hit testing, dragging with commit or
 * rollback, drawing, property editing, cloning and moving. It supplies the dirty flag, the handle
 * box size, shared code constants and the square hit test that subclasses use for their handles.
 */
package ingen.oasis.submittals2.editor.canvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class VisualObject {
	boolean bDirty;
	/**
	 * Half the side of a handle square; boxHit uses it in model units and VisualLine.drawBox uses
	 * it in canvas pixels.
	 */
	public final int BOX_RADIUS = 2;
	public final static int HLEFT = -1, HCENTER = 0, HRIGHT = 1;
	public final static int VTOP = -1, VCENTER = 0, VBOTTOM = 1;
	/**
	 * Codes returned by hit and passed back to update; NOWHERE (0) means no handle was hit.
	 */
	public final static int NOWHERE = 0, NORTH = 1, SOUTH = 2, WEST = 3, EAST = 4, NE = 5, NW = 6, SE = 7, SW = 8, CENTER = 9;
	// endpoint hits
	public final static int STARTING = NORTH, ENDING = SOUTH;
	public final static int ITEM_STAMP = -2, ITEM_NONE = -1, 
		ITEM_HIGHLIGHT = 0, ITEM_LINE = 1, ITEM_ARROW = 2,
		ITEM_HIGHLIGHT_OVAL = 3, ITEM_HIGHLIGHT_RRECT = 4,
		ITEM_FROZEN_HIGHLIGHT = 5, ITEM_FROZEN_HIGHLIGHT_OVAL = 6, ITEM_FROZEN_HIGHLIGHT_RRECT = 7;


	/**
	 * In VisualLine the order is hit on press, update with the total drag offset while moving,
	 * then commit or rollback at the end.
	 */
	public abstract int hit(int nHitX, int nHitY);
	public abstract void update(int nHit, int nDeltaX, int nDeltaY);
	public abstract void commit();
	public abstract void rollback();
	public boolean isDirty() {
		return bDirty;
	}

	/**
	 * Stores the flag as given; the setters in VisualLine call this with true only when a value
	 * actually changes.
	 */
	public void setDirty(boolean b) {
		bDirty = b;
	}

	public abstract void setFrozen(boolean b);
	public abstract boolean isFrozen();
	/**
	 * Syncs internal values with the showing coordinates.
	 */
	public abstract void getValues();

	public abstract void draw(Graphics g, Canvas canvas);

	public abstract void drawSelectionArea(Graphics g, Canvas canvas);
	public abstract void editProperties(Component cmp);

	public abstract int getObjectID();
	// These should set him dirty only if it actually changes the value.
	public abstract int getX();
	public abstract void setX(int n);
	public abstract int getY();
	public abstract void setY(int n);
	public abstract int getEX();
	public abstract void setEX(int n);
	public abstract int getEY();
	public abstract void setEY(int n);
	public abstract int getWidth();
	public abstract void setWidth(int n);
	public abstract int getHeight();
	public abstract void setHeight(int n);
	public abstract String getTextValue();
	public abstract void setTextValue(String s);
	public abstract Font getFont();
	public abstract void setFont(Font font);
	public abstract int getHJustification();
	public abstract void setHJustification(int n);
	public abstract int getVJustification();
	public abstract void setVJustification(int n);
	public abstract Color getBackgroundColor();
	public abstract void setBackgroundColor(Color c);
	public abstract Color getForegroundColor();
	public abstract void setForegroundColor(Color c);
	public abstract Color getBorderColor();
	public abstract void setBorderColor(Color c);
	public abstract int getBorderSize();
	public abstract void setBorderSize(int n);

	public abstract VisualObject cloneVO();
	public abstract void set(VisualObject vo);

	public abstract boolean intersects(Rectangle r);

	/**
	 * Positive x moves it right.
	 */
	public abstract void moveX(int n);
	/**
	 * Positive y moves it down.
	 */
	public abstract void moveY(int n);

	
	public boolean boxHit(int nXCenter, int nYCenter, int nHitX, int nHitY) {
		int nLeft = nXCenter - BOX_RADIUS;
		int nTop = nYCenter - BOX_RADIUS;
		int nRight = nXCenter + BOX_RADIUS;
		int nBottom = nYCenter + BOX_RADIUS;
		// The test includes all four edges, so the square spans 2 * BOX_RADIUS + 1 units: with
		// centre (10, 10), the point (12, 8) hits and (13, 10) misses.
		return nHitX >= nLeft && nHitX <= nRight && nHitY >= nTop && nHitY <= nBottom;
	}
}
