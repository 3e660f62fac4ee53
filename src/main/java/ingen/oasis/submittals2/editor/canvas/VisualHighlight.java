/*
 * Represents a highlight rectangle on the canvas, built either from a stored highlight record or
 * at a point using Preferences defaults. `draw` hands every property, together with the canvas
 * offset and density, to `Draw.drawHighlight`. The object id holds the highlight type and also
 * encodes the frozen flag, which `setFrozen` and `isFrozen` map between.
 */
package ingen.oasis.submittals2.editor.canvas;

import ingen.oasis.submittals2.printrenderer.Draw;

import istad.chs.submittals.IDVHighlight;
import istad.util.Preferences;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class VisualHighlight extends VisualRectangle
{
	/**
	 * Type id passed to the renderer; values 5, 6 and 7 mark the frozen forms of 0, 3 and 4.
	 */
	int nItemID;

	public int getObjectID()
	{
		return nItemID;
	}

	public void setObjectID(int nObjectID)
	{
		nItemID = nObjectID;
	}

    public VisualHighlight(IDVHighlight highlight)
    {
  		set(highlight.getPosX(), highlight.getPosY(), highlight.getWidth(), highlight.getHeight());
  		
  		setFont(highlight.getFontObject(1.0));
  		setHJustification(highlight.getHJustification());
  		setVJustification(highlight.getVJustification());
  		setBackgroundColor(highlight.getColor());
  		setForegroundColor(highlight.getFontColor());
  		setBorderSize(highlight.getBorder());
  		setBorderColor(highlight.getBorderColor());
  		setTextValue(highlight.getTextValue());
    }
    
	/**
	 * Starts as a 1x1 rectangle at the press point, with colors, font, justification, border and
	 * frozen state read from Preferences; the fallbacks are used when a key is absent.
	 */
	public VisualHighlight(int nObjectType, int nX, int nY)
	{
		setObjectID(nObjectType);
		
		set(nX, nY, 1, 1);
		
		// The default background is yellow with alpha 100, so content underneath stays visible.
		setBackgroundColor(
			new Color(
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorR", 255),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorG", 255),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorB", 0),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorA", 100)
				)
			)
		;

		setTextValue("");
		setFont(
			new Font(
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.Font", "sansserif"),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontStyle", 0),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontSize", 10)
				)
			)
		;
		
		setForegroundColor(
			new Color(
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontColorR", 0),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontColorG", 0),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontColorB", 0)
				)
			)
		;

		setHJustification(Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.HJustification", 0));
		setVJustification(Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.VJustification", 0));

		setBorderColor(
			new Color(
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorR", 0),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorG", 0),
					Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorB", 0)
				)
			)
		;
		
		setBorderSize(Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.Border", 0));
		
		// Runs after `setObjectID`, because the frozen mapping depends on the type id already
		// being set.
		setFrozen(Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.Frozen", false));
	}

	public void draw(Graphics g, Canvas canvas)
	{
		Draw.drawHighlight(null,	g,	canvas.getContentX(),	canvas.getContentY(), canvas.getDensity(), nItemID, getX(),	getY(),	getWidth(), getHeight(), getBorderSize(), getBackgroundColor(), getBorderColor(), getTextValue(), getFont(), getForegroundColor(), getHJustification(), getVJustification());
	}

    public VisualObject cloneVO()
    {
    	// The copy first gets the same type id and position, then `set(this)` copies the rest of
    	// the rectangle's state.
    	VisualHighlight vo = new VisualHighlight(getObjectID(), getX(), getY());
    	vo.set(this);
    	return vo;
    }
    
	// frozen state is encoded in the object id: 0/3/4 unfrozen, 5/6/7 their frozen counterparts
	public void setFrozen(boolean bFrozen)
	{
		// Ids other than 0, 3, 4, 5, 6 and 7 are left unchanged, so they cannot be frozen.
		switch(getObjectID())
		{
		case 0:
			if (bFrozen)
			{
				setObjectID(5);
			}
			break;
		case 3:
			if (bFrozen)
			{
				setObjectID(6);
			}
			break;
		case 4:
			if (bFrozen)
			{
				setObjectID(7);
			}
			break;
		case 5:
			if (!bFrozen)
			{
				setObjectID(0);
			}
			break;
		case 6:
			if (!bFrozen)
			{
				setObjectID(3);
			}
			break;
		case 7:
			if (!bFrozen)
			{
				setObjectID(4);
			}
			break;
		}
	}
	
	public boolean isFrozen()
	{
		boolean bFrozen;
		switch(getObjectID())
		{
		case 0:
		case 3:
		case 4:
			bFrozen = false;
			break;
		case 5:
		case 6:
		case 7:
			bFrozen = true;
			break;
		// Any unlisted id counts as unfrozen.
		default:
			bFrozen = false;
		}
		return bFrozen;
	}

}
