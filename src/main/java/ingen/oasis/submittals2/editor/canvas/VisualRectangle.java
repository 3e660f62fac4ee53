/*
 * Holds a rectangular canvas object with two sets of bounds: committed ones (nX, nY, nWidth,
 * nHeight) and showing ones that the getters return and drawing uses. During a drag, hit()
 * classifies the pointer as a corner, edge band or interior, and update() rebuilds the showing
 * bounds from the committed ones plus the total delta. commit() then adopts the showing bounds, or
 * rollback() discards them. The canvas-coordinate getters scale by the canvas density and add its
 * content origin. Each property setter calls setDirty(true) only when the value actually changes.
 */
package ingen.oasis.submittals2.editor.canvas;

import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class VisualRectangle extends VisualObject
{
	boolean bSaveAspect = false;
	/**
	 * Committed bounds, the fixed baseline that update() measures deltas from; only set(),
	 * makeValid() and commit() write them.
	 */
	int nX, nY, nWidth, nHeight;
	/**
	 * Showing bounds, which can differ from the committed ones until commit() or rollback() runs.
	 */
	int nShowingX, nShowingY, nShowingWidth, nShowingHeight;
	String strText;
	Color colorBackground, colorForeground;
	Font font;
	int nHJustification, nVJustification;
	Color colorBorder;
	int nBorderSize;

	/**
	 * Geometry goes through set(int, int, int, int), so both bound sets take the source's showing
	 * bounds without marking dirty; each style setter marks dirty only if its value differs.
	 */
	public void set(VisualObject vo)
	{
		set(vo.getX(), vo.getY(), vo.getWidth(), vo.getHeight());

		setTextValue(vo.getTextValue());
		setBackgroundColor(vo.getBackgroundColor());
		setForegroundColor(vo.getForegroundColor());
		setFont(vo.getFont());
		setHJustification(vo.getHJustification());
		setVJustification(vo.getVJustification());
		setBorderColor(vo.getBorderColor());
		setBorderSize(vo.getBorderSize());
	}

	/**
	 * Clamps only sizes, never positions, to a minimum of 1 in both sets. The individual setters
	 * skip this, so setWidth(0) leaves a width of 0 until makeValid() runs.
	 */
	public void makeValid()
	{
		if (nShowingWidth <= 0)
			nShowingWidth = 1;
		if (nShowingHeight <= 0)
			nShowingHeight = 1;

		if (nWidth <= 0)
			nWidth = 1;

		if (nHeight <= 0)
			nHeight = 1;
	}

	/**
	 * Makes committed and showing bounds equal and does not mark dirty; for example set(5, 5, 0,
	 * -3) ends with width 1 and height 1.
	 */
	public void set(int nX, int nY, int nWidth, int nHeight)
	{
		this.nShowingX = nX;
		this.nShowingY = nY;
		this.nShowingWidth = nWidth;
		this.nShowingHeight = nHeight;

		this.nX = nX;
		this.nY = nY;
		this.nWidth = nWidth;
		this.nHeight = nHeight;

		makeValid();
	}

	public boolean isSaveAspect() { return bSaveAspect; }
	public void setSaveAspect(boolean b) { bSaveAspect = b; }

	public int getX() { return nShowingX; }
	public void setX(int n)
	{
		if (nShowingX != n)
		{
			nShowingX = n;
			setDirty(true);
		}
	}

	public int getEX() { return nShowingX + nShowingWidth; }
	/**
	 * Keeps the left edge and moves the right one: with x 10 and width 20, setEX(25) gives width
	 * 15, and a value below x leaves a negative width.
	 */
	public void setEX(int n)
	{
		if (getEX() != n)
		{
			nShowingWidth = n - nShowingX;
			setDirty(true);
		}
	}


	public int getY() { return nShowingY; }
	public void setY(int n)
	{
		if (nShowingY != n)
		{
			nShowingY = n;
			setDirty(true);
		}
	}

	public int getEY() { return nShowingY + nShowingHeight; }
	public void setEY(int n)
	{
		if (getEY() != n)
		{
			nShowingHeight = n - nShowingY;
			setDirty(true);
		}
	}

	public int getWidth() { return nShowingWidth; }
	public void setWidth(int n)
	{
		if (nShowingWidth != n)
		{
			nShowingWidth = n;
			setDirty(true);
		}
	}

	public int getHeight() { return nShowingHeight; }
	public void setHeight(int n)
	{
		if (nShowingHeight != n)
		{
			nShowingHeight = n;
			setDirty(true);
		}
	}

	// Returns the hit part in object coordinates: 1 top, 2 bottom,
	// 3 left, 4 right, 5 top-right, 6 top-left, 7 bottom-right,
	// 8 bottom-left, 9 inside, 0 nothing.
	public int hit(int nHitX, int nHitY)
	{
		int nHit;
		nHit = 0;

		int nLeft, nTop, nMidX, nMidY, nRight, nBottom;

		nLeft = nShowingX;
		nTop = nShowingY;
		nRight = nShowingX + nShowingWidth;
		nBottom = nShowingY + nShowingHeight;
		nMidX = nShowingX + (nShowingWidth / 2);
		nMidY = nShowingY + (nShowingHeight / 2);
		
		// The order of the tests sets precedence: corners first, then the top, bottom, left and
		// right bands (2 units either side of an edge), then the interior. A point in two regions
		// gets the earlier one. With x 0, y 0, width 100 and height 50, the point (50, 25) returns
		// 9.
		if (boxHit(nLeft, nTop, nHitX, nHitY))
		{
			nHit = 6;
		}
		else if (boxHit(nRight, nTop, nHitX, nHitY))
		{
			nHit = 5;
		}
		else if (boxHit(nLeft, nBottom, nHitX, nHitY))
		{
			nHit = 8;
		}
		else if (boxHit(nRight, nBottom, nHitX, nHitY))
		{
			nHit = 7;
		}
		else if (nHitX >= nLeft && nHitX <= nRight && nHitY >= nTop - 2 && nHitY <= nTop + 2)
		{
			nHit = 1;
		}
		else if (nHitX >= nLeft && nHitX <= nRight && nHitY >= nBottom - 2 && nHitY <= nBottom + 2)
		{
			nHit = 2;
		}
		else if (nHitX >= nLeft - 2 && nHitX <= nLeft + 2 && nHitY >= nTop && nHitY <= nBottom)
		{
			nHit = 3;
		}
		else if (nHitX >= nRight - 2 && nHitX <= nRight + 2 && nHitY >= nTop && nHitY <= nBottom)
		{
			nHit = 4;
		}
		else if (nHitX >= nLeft && nHitX <= nRight && nHitY >= nTop && nHitY <= nBottom)
		{
			nHit = 9;
		}		

		return(nHit);
	}
	
	public boolean intersects(Rectangle r)
	{
		return r.intersects(getX(), getY(),
							getWidth(), getHeight());
    }
	
	/**
	 * Deltas are measured from the committed bounds, not added to the showing ones, so each call
	 * during a drag must pass the total offset since the drag began. When a dragged edge crosses
	 * the opposite edge, the rectangle flips so the size stays positive.
	 */
	public void update(int nHit, int nDeltaX, int nDeltaY)
	{
		switch(nHit)
		{
			case 1: // top
				// Top with nY 10, nHeight 20 and nDeltaY 30 takes the else branch: showing y
				// becomes 30 and height 10, spanning the old bottom (30) to the dragged edge (40).
				if (nHeight - nDeltaY > 0)
				{
					nShowingY = nY + nDeltaY;
					nShowingHeight = nHeight - nDeltaY;
				}
				else
				{
					nShowingY = nY + nHeight;
					nShowingHeight = nDeltaY - nHeight;
				}
				setDirty(true);
				break;
			case 2: // bottom
				// Bottom with nY 10, nHeight 20 and nDeltaY -30: 20 - 30 is not positive, so
				// showing y becomes 0 and height 10, spanning the dragged edge (0) to the fixed
				// top (10).
				if (nHeight + nDeltaY > 0)
				{
					nShowingY = nY;
					nShowingHeight = nHeight + nDeltaY;
				}
				else
				{
					nShowingY = nY + nDeltaY + nHeight;
					nShowingHeight = -(nHeight + nDeltaY);
				}
				setDirty(true);
				break;
			case 3: // left
				if (nWidth - nDeltaX > 0)
				{
					nShowingX = nX + nDeltaX;
					nShowingWidth = nWidth - nDeltaX;
				}
				else
				{
					nShowingX = nX + nWidth;
					nShowingWidth = nDeltaX - nWidth;
				}
				setDirty(true);
				break;
			case 4: // right
				if (nWidth + nDeltaX > 0)
				{
					nShowingX = nX;
					nShowingWidth = nWidth + nDeltaX;
				}
				else
				{
					nShowingX = nX + nDeltaX + nWidth;
					nShowingWidth = -(nWidth + nDeltaX);
				}
				setDirty(true);
				break;
			// Corner cases apply the vertical rule for their edge and then the horizontal one,
			// each independently, so either axis can flip alone.
			case 5: // top-right
				if (nHeight - nDeltaY > 0)
				{
					nShowingY = nY + nDeltaY;
					nShowingHeight = nHeight - nDeltaY;
				}
				else
				{
					nShowingY = nY + nHeight;
					nShowingHeight = nDeltaY - nHeight;
				}
				if (nWidth + nDeltaX > 0)
				{
					nShowingX = nX;
					nShowingWidth = nWidth + nDeltaX;
				}
				else
				{
					nShowingX = nX + nDeltaX + nWidth;
					nShowingWidth = -(nWidth + nDeltaX);
				}
				setDirty(true);
				break;
			case 6: // top-left
				if (nHeight - nDeltaY > 0)
				{
					nShowingY = nY + nDeltaY;
					nShowingHeight = nHeight - nDeltaY;
				}
				else
				{
					nShowingY = nY + nHeight;
					nShowingHeight = nDeltaY - nHeight;
				}
				if (nWidth - nDeltaX > 0)
				{
					nShowingX = nX + nDeltaX;
					nShowingWidth = nWidth - nDeltaX;
				}
				else
				{
					nShowingX = nX + nWidth;
					nShowingWidth = nDeltaX - nWidth;
				}
				setDirty(true);
				break;
			case 7: // bottom-right
				if (nHeight + nDeltaY > 0)
				{
					nShowingY = nY;
					nShowingHeight = nHeight + nDeltaY;
				}
				else
				{
					nShowingY = nY + nDeltaY + nHeight;
					nShowingHeight = -(nHeight + nDeltaY);
				}
				if (nWidth + nDeltaX > 0)
				{
					nShowingX = nX;
					nShowingWidth = nWidth + nDeltaX;
				}
				else
				{
					nShowingX = nX + nDeltaX + nWidth;
					nShowingWidth = -(nWidth + nDeltaX);
				}
				setDirty(true);
				break;
			case 8: // bottom-left
				if (nHeight + nDeltaY > 0)
				{
					nShowingY = nY;
					nShowingHeight = nHeight + nDeltaY;
				}
				else
				{
					nShowingY = nY + nDeltaY + nHeight;
					nShowingHeight = -(nHeight + nDeltaY);
				}
				if (nWidth - nDeltaX > 0)
				{
					nShowingX = nX + nDeltaX;
					nShowingWidth = nWidth - nDeltaX;
				}
				else
				{
					nShowingX = nX + nWidth;
					nShowingWidth = nDeltaX - nWidth;
				}
				setDirty(true);
				break;
			// Moves without resizing: the showing size is kept as it is, not reset to the
			// committed size.
			case 9: // inside: move
				nShowingX = nX + nDeltaX;
				nShowingY = nY + nDeltaY;
				setDirty(true);
				break;
			default:
				break;
		}
		// A delta equal to the size yields a size of 0 in the else branch, and makeValid() raises
		// it to 1.
		makeValid();
		getValues();
	}

	// Adopt new values set with update() as the coordinates of
	// the object
	public void commit()
	{
		nX = nShowingX;
		nY = nShowingY;
		nWidth = nShowingWidth;
		nHeight = nShowingHeight;
	}

	// Revert to the old values without using the updated
	// values set up in update()
	public void rollback()
	{
		nShowingX = nX;
		nShowingY = nY;
		nShowingWidth = nWidth;
		nShowingHeight = nHeight;

		getValues();
	}

	/**
	 * Empty hook called after update() and rollback(); subclasses may override it to refresh
	 * derived values from the showing bounds.
	 */
	public void getValues() { }
	
	// Draws the selection outline in canvas coordinates
	public void drawSelectionArea(Graphics g, Canvas canvas)
	{
		int nWidth = getWidth(canvas);
		int nHeight = getHeight(canvas);

		int nLeft = getX(canvas);
		int nTop = getY(canvas);
		int nRight = nLeft + nWidth;
		int nBottom = nTop + nHeight;

		int nMidX = nLeft + (nWidth / 2);
		int nMidY = nTop + (nHeight / 2);
		
		g.setColor(canvas.getSelectionColor());
		
		// The second pass (n = 1) draws at left + 1 and top - 1 with width reduced by 2 and the
		// same height, thickening the outline.
		for (int n = 0; n < 2; n++)
			g.drawRect(nLeft + n, nTop - n, nWidth - (n * 2), nHeight);
	}

	public int getX(Canvas canvas)
	{
		// Scales first, truncating, then offsets: x 10 with density 1.5 and content x 20 gives 15
		// + 20 = 35.
		return (int)(getX() * canvas.getDensity()) + canvas.getContentX();
	}

	public int getY(Canvas canvas)
	{
		return (int)(getY() * canvas.getDensity()) + canvas.getContentY();
	}

	public int getWidth(Canvas canvas)
	{
		// The cast truncates, so width 5 at density 1.5 becomes 7.
		return (int)((double)getWidth() * canvas.getDensity());
	}

	public int getHeight(Canvas canvas)
	{
		return (int)((double)getHeight() * canvas.getDensity());
	}

	public void drawBox(Graphics g, int nXCenter, int nYCenter)
	{
		// The outline is centred on the given point, spanning from 2 units before it to 2 units
		// after it on each axis.
		g.drawRect(nXCenter - 2, nYCenter - 2, 4, 4);
	}

	public void editProperties(Component cmp)
	{
		HighlightProperties.activate(cmp, this);
	}
	
	public String getTextValue() { return strText; }
	public void setTextValue(String str)
	{
		if (!StringExtras.isEqualNULL(strText, str))
		{
			strText = str;
			setDirty(true);
		}
	}
	
	public Font getFont() { return font; }
	public void setFont(Font font)
	{
		// Fonts are compared by reference, so a distinct but equal Font still marks the object
		// dirty; the color setters below compare the same way.
		if (this.font != font)
		{
			this.font = font;
			setDirty(true);
		}
	}

	public int getHJustification() { return nHJustification; }
	public void setHJustification(int n)
	{
		if (nHJustification != n)
		{
			nHJustification = n;
			setDirty(true);
		}
	}
	
	public int getVJustification() { return nVJustification; }
	public void setVJustification(int n)
	{
		if (nVJustification != n)
		{
			nVJustification = n;
			setDirty(true);
		}
	}

	public Color getBackgroundColor() { return colorBackground; }
	public void setBackgroundColor(Color c)
	{
		if (colorBackground != c)
		{
			colorBackground = c;
			setDirty(true);
		}
	}

	public Color getForegroundColor() { return colorForeground; }
	public void setForegroundColor(Color c)
	{
		if (colorForeground != c)
		{
			colorForeground = c;
			setDirty(true);
		}
	}

	public Color getBorderColor() { return colorBorder; }
	public void setBorderColor(Color c)
	{
		if (colorBorder != c)
		{
			colorBorder = c;
			setDirty(true);
		}
	}

	public int getBorderSize() { return nBorderSize; }
	public void setBorderSize(int n)
	{
		if (nBorderSize != n)
		{
			nBorderSize = n;
			setDirty(true);
		}
	}

	/**
	 * Goes through setX, so only the showing x changes and it marks dirty only for a nonzero n;
	 * the committed x updates only on commit().
	 */
	public void moveX(int n)
	{
		setX(getX() + n);
	}

	public void moveY(int n)
	{		
		setY(getY() + n);
	}
}
