/*
 * Canvas model for the highlights on a page. Construction turns each stored highlight into a
 * visual object and then clears the dirty state. newItemAt builds a new object from the pending
 * item ID, and save rewrites every highlight from the current visual objects. Object IDs 0, 3, 5
 * and 6 map to VisualHighlight, 1 and 2 map to VisualHighlight_line, and -2 means a stamp.
 */
package ingen.oasis.submittals2.editor.canvas;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTALSTAMPS;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.IDVPage;
import istad.chs.submittals.ImageDataView;

import java.awt.Color;
import java.awt.Font;
import java.sql.SQLException;
import java.util.List;

public class CanvasModel_page	extends CanvasModel
{
	IDVPage page=null;
	public CanvasModel_page(UserContext context, ImageDataView idv, IDVPage page) throws SQLException 
	{
		super(context, idv);
		
		initPage(context, page);
	}
	void initPage(UserContext context, IDVPage page)
	{
		this.page=page;
		
		// now add the stored highlights
		List<IDVHighlight> v=page.getHighlights();

		for (int nIndex=0;nIndex<v.size();nIndex++) 
		{
			IDVHighlight idv=v.get(nIndex);
			// Highlights with any other object ID are skipped and not shown.
			switch(idv.getObjectID())
			{
				case 0:
				case 3:
				case 5:
				case 6:
					{
						VisualHighlight vh=new VisualHighlight(idv);
						vh.setObjectID(idv.getObjectID());	
						add(vh);
					}
				break;
				case 1:
				case 2:
				{
					VisualHighlight_line vh=new VisualHighlight_line(idv);
					vh.setObjectID(idv.getObjectID());
					add(vh);
				}
			}
		}		
		// Loading goes through add, which sets the dirty flag; clearing it here keeps a freshly
		// opened page from counting as changed.
		clearDirty();
	}
	public VisualObject newItemAt(int nX, int nY) 
	{
		VisualObject vo=null;
		// Returns null for an ID not handled below, or for -2 when no stamp is set.
		switch(getNewItemID())
		{
			case -2:	// stamp
				{
					if (getStamp() != null)
					{
						CHSC_SUBMITTALSTAMPS stamp = getStamp();
						// A stamp starts as a frozen 1 by 1 highlight at the click point, taking
						// its colours, border, font, justification and text from the stamp record.
						VisualHighlight vp = new VisualHighlight(0, nX, nY);
						vp.setFrozen(true);
						vp.setWidth(1);
						vp.setHeight(1);
						vp.setBackgroundColor(new Color(stamp.getColorR(), stamp.getColorG(), stamp.getColorB(),
								stamp.getColorA()));
						vp.setForegroundColor(new Color(stamp.getFontColorR(), stamp.getFontColorG(), stamp.getFontColorB()));
						vp.setBorderColor(new Color(stamp.getBorderColorR(), stamp.getBorderColorG(), stamp
								.getBorderColorB()));
						vp.setBorderSize(stamp.getBorder());
						vp.setFont(new Font(stamp.getFont(), stamp.getFontStyle(), stamp.getFontSize()));
						vp.setHJustification(stamp.getHJustification());
						vp.setVJustification(stamp.getVJustification());
						vp.setTextValue(stamp.getStampData());
						add(vp);
						vo = vp;
					}
				break;
				}
			case 0:
			case 3:
			case 5:
			case 6:
				{
					VisualHighlight vp = new VisualHighlight(getNewItemID(), nX, nY);
					vp.setWidth(1);
					vp.setHeight(1);
					add(vp);
					vo = vp;
				}
				break;
			case 1:
			case 2:
			{
				// The line type is set after construction because this constructor takes only the
				// start point.
				VisualHighlight_line vp = new VisualHighlight_line(nX, nY);
				vp.setObjectID(getNewItemID());
				vp.setWidth(1);
				vp.setHeight(1);
				add(vp);
				vo = vp;
				break;
			}
		}
		return vo;
	}
    public boolean isDirty()
    {
    	return super.isDirty();
    }
	/**
	 * Deletes every highlight on the page first, then creates a new one for each rectangle or
	 * line, numbering them in list order from 1. Objects of any other type are not written.
	 */
	public void save() throws SQLException
	{
		// remove all highlights
		page.deleteHighlights();
		
		int nSequence=1;
		
		// now do a bulk add
		for (VisualObject o : getVisualObjects()) 
		{
			if(o instanceof VisualRectangle)
			{
				VisualObject vr= o;
				IDVHighlight h=page.getNewHighlight(vr.getX(), vr.getY());
				h.setWidth(vr.getWidth());
				h.setHeight(vr.getHeight());
				h.setObjectID(vr.getObjectID());
				h.setBorder(vr.getBorderSize());
				h.setBorderColor(vr.getBorderColor());
				h.setColor(vr.getBackgroundColor());
				h.setFontColor(vr.getForegroundColor());
				h.setFontObject(vr.getFont());
				h.setHJustification(vr.getHJustification());
				h.setVJustification(vr.getVJustification());
				h.setHighlightSequence(nSequence++);
				h.setTextValue(vr.getTextValue());
				
			}
			// Unlike rectangles above, lines store no font and no text value.
			if(o instanceof VisualLine)
			{
				VisualLine vr=(VisualLine) o;
				IDVHighlight h=page.getNewHighlight(vr.getX(), vr.getY());
				h.setWidth(vr.getWidth());
				h.setHeight(vr.getHeight());
				h.setObjectID(vr.getObjectID());
				h.setBorder(vr.getBorderSize());
				h.setBorderColor(vr.getBorderColor());
				h.setColor(vr.getBackgroundColor());
				h.setFontColor(vr.getForegroundColor());
				h.setHJustification(vr.getHJustification());
				h.setVJustification(vr.getVJustification());
				h.setHighlightSequence(nSequence++);
			}
		}
	}
}
