/*
 * Holds the editable contents of a drawing canvas over a background image: a list of visual
 * objects, a dirty flag, and the kind of item that newItemAt will create next. Subclasses supply
 * newItemAt and save. add, remove and removeVisualObjexts set the model's own dirty flag, while
 * isDirty also asks each object, so clearDirty resets both. setNewItemID and setStamp share the
 * pending-item state, with -2 meaning a stamp has been chosen.
 */
package ingen.oasis.submittals2.editor.canvas;

import ingen.oasis.submittals2.util.PDFAttachment;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_SUBMITTALSTAMPS;
import istad.chs.submittals.ImageDataView;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public abstract class CanvasModel 
{
	ImageDataView idvBG=null;
	UserContext context;
	ArrayList <VisualObject>aVO=new ArrayList<VisualObject>();
	int nNewItemID=0;
	boolean bDirty=false;
	CHSC_SUBMITTALSTAMPS stamp=null;
/**
 * Stops at the first VisualBaseImage found; an empty list gives false.
 */
public boolean hasBaseImage()
{
	boolean found=false;
	for (VisualObject vo : aVO) 
	{
		if(vo instanceof VisualBaseImage)
		{
			found=true;
			break;
		}
	}
	return found;
}
	public CanvasModel(UserContext context, ImageDataView image) throws SQLException
	{
		this.context=context;
		idvBG=image;
	}
	public ImageDataView getBackgroundImage()
	{
		return idvBG;
	}
	
	/**
	 * Returns null when the background is neither a CHSC_IMAGE nor a PDFAttachment, which includes
	 * a null background.
	 */
	public BigDecimal getImageScale()
	{
		BigDecimal bg=null;
		if(idvBG instanceof CHSC_IMAGE)
		{
			CHSC_IMAGE image= (CHSC_IMAGE)idvBG;
			bg=image.getImageScale();
		}
		else
		if(idvBG instanceof PDFAttachment)
		{
			PDFAttachment pdf=(PDFAttachment)idvBG;
			bg=pdf.getImageScale();
		}
		return bg;
	}
		
	public UserContext getContext() {	return context;	}
	public ArrayList<VisualObject> getVisualObjects() { return aVO;	}
	
	public void add(VisualObject o)
	{
		aVO.add(o);
		bDirty=true;
	}
	
	public void remove (VisualObject o)
	{
		aVO.remove(o);
		bDirty=true;
	}
	public void removeVisualObjexts()
	{
		aVO.clear();
		bDirty=true;
	}
	/**
	 * Walks the list front to back, so the earliest-added object with a nonzero hit code wins;
	 * returns null when nothing lies under the point.
	 */
	protected VisualObject getItemAt(int nX, int nY)
	{
		VisualObject voHit=null;
		for (VisualObject vo : getVisualObjects()) 
		{
			int nHitPrimary=vo.hit(nX,nY);
			if(nHitPrimary!=0)
			{
				voHit=vo;
				break;
			}
		}
		return voHit;
	}
	public abstract VisualObject newItemAt(int nX, int nY);
	public int getNewItemID()
	{
		return nNewItemID;
	}
	/**
	 * Choosing an ordinary item type drops any stamp picked earlier.
	 */
	public void setNewItemID(int n)
	{
		nNewItemID=n;
		stamp=null;
	}
	/**
	 * The stamp record is kept so that newItemAt can read its colours, font and text when the
	 * stamp is placed.
	 */
	public void setStamp(CHSC_SUBMITTALSTAMPS stamp)
	{
		nNewItemID=-2;		// set to stamp;
		this.stamp=stamp;
	}
	public CHSC_SUBMITTALSTAMPS getStamp()
	{
		return stamp;
	}
	public abstract void save() throws SQLException;
	/**
	 * True if the model itself or any one of its objects reports a change.
	 */
	public boolean isDirty()
	{
		boolean bDirtyRet=bDirty;
		for (VisualObject o :aVO) {
			if(o.isDirty())
			{
				bDirtyRet=true;
				break;
			}
		}
		return bDirtyRet;
	}
	public void clearDirty()
	{
		bDirty=false;
		for (VisualObject o :aVO) {
			o.setDirty(false);
		}
	}
}
