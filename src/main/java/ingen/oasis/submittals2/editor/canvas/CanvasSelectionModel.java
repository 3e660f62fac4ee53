/*
 * Tracks the editor's selection: a primary object together with the hit code and point where it
 * was grabbed, a list of all selected objects, and a rubber-band rectangle dragged out from a
 * start point. commit calls commit on each selected object and resets the primary and the rubber
 * band, but it keeps the selected list.
 */
package ingen.oasis.submittals2.editor.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

public class CanvasSelectionModel
{
	VisualObject voPrimary=null;
	int nHitPrimary=0;
	Point pHitPrimary;
	ArrayList<VisualObject>aSelected=new ArrayList<VisualObject>();
	Rectangle rSelectionRubber;
	
	public void clearSelectionRubber()
	{
		rSelectionRubber=null;
	}
	/**
	 * The stored rectangle has negative size when dragged up or left. For example, a start of
	 * (10,10) and an end of (4,6) give width -6 and height -4, which normalise to x 4, y 6, width
	 * 6, height 4.
	 */
	public Rectangle getSelectionRubber()
	{
		if(rSelectionRubber==null)
			return null;
		
		int nWidth=rSelectionRubber.width, nHeight=rSelectionRubber.height;
		int nX=rSelectionRubber.x,nY= rSelectionRubber.y;

		if (nWidth < 0)
		{
			nX += nWidth;
			nWidth=-nWidth;
		}
		if (nHeight < 0)
		{
			nY += nHeight;
			nHeight=-nHeight;
		}
		
		return new Rectangle(nX, nY, nWidth, nHeight);
	}
	public void setSelectionRubberStart(Point p)
	{
		rSelectionRubber=new Rectangle(p);
	}
	/**
	 * Call setSelectionRubberStart first, because this reads the stored start corner.
	 */
	public void setSelectionRubberEnd(Point p)
	{
		rSelectionRubber=new Rectangle(rSelectionRubber.x, rSelectionRubber.y, 
				p.x-rSelectionRubber.x, p.y-rSelectionRubber.y);
	}
	public VisualObject getPrimarySelection() {	return voPrimary;}
	public ArrayList<VisualObject> getSelected() { return aSelected;}

	/**
	 * Earlier selections are not cleared and duplicates are not checked.
	 */
	public void addPrimary(Point p, VisualObject vo)
	{
		voPrimary=vo;
		nHitPrimary=vo.hit(p.x, p.y);
		pHitPrimary=p;
		aSelected.add(vo);
	}
	public void addPrimaryNewItem(Point p, VisualObject vo)
	{
		clearSelection();
		voPrimary=vo;
		// A fixed code is used because the item has only just been placed, so there is no real hit
		// test to record.
		nHitPrimary=7;		// hit code for a newly created item
		pHitPrimary=p;
		aSelected.add(vo);
	}
	public void add (VisualObject vo)
	{
		aSelected.add(vo);
	}
	public void clearSelection()
	{
		voPrimary=null;
		nHitPrimary=0;
		pHitPrimary=null;
		aSelected.clear();
	}
	
	public void commit()
	{
		for (VisualObject vo: aSelected)
		{
			vo.commit();
		}
		voPrimary=null;
		nHitPrimary=0;
		pHitPrimary=null;
		rSelectionRubber=null;
	}
	public int getPrimarySelectionWhere() {	return nHitPrimary;	}
	public Point getPrimarySelectionPoint() { return pHitPrimary; }
}
