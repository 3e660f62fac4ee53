/*
 * Places a stored image record on the canvas as a movable rectangle. The constructor takes
 * position and size from the record. On first draw, `draw` loads the full image inside a
 * transaction, resyncs the size and paints it scaled by the canvas density. `getValues` writes the
 * position and a single uniform scale back to the record.
 */
package ingen.oasis.submittals2.editor.canvas;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.util.Debug;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.math.BigDecimal;

public class VisualBaseImage extends VisualRectangle implements ImageObserver
{
	
	CHSC_IMAGE image;
	
	UserContext context;
	
	public VisualBaseImage(UserContext context, CHSC_IMAGE chsImage)
	{
		this.context = context;
		
		image = chsImage;
		
		set(image.getImageX(), image.getImageY(), image.getImageWidth(), image.getImageHeight());
	}
	
	public void getValues()
	{
		image.setImageX(getX());
		image.setImageY(getY());
		
		// The scale is the smaller of the two axis ratios. For example, 200/400 = 0.5 and 300/500
		// = 0.6 give a scale of 0.5, so the image fits inside the rectangle.
		double dScaleX = getWidth() / (double)image.getActualImageWidth();
		double dScaleY = getHeight() / (double)image.getActualImageHeight();
		
		double dScale = dScaleX < dScaleY ? dScaleX : dScaleY;
		
		image.setImageScale(new BigDecimal(dScale));
	}
	
	public void syncSize()
	{
		setWidth(image.getImageWidth());
		setHeight(image.getImageHeight());
		setX(image.getImageX());
		setY(image.getImageY());
	}
	
	@Override
	public void draw(Graphics g, Canvas canvas)
	{
		try
		{
			double nDensity = canvas.getDensity();
			// load the full image on first draw
			if (image.getFullImage() == null)
			{
				// The transaction context is closed by try-with-resources once the image is
				// fetched. `syncSize` then adopts the size the record reports after loading.
				try(UserContext contextT = context.startTransaction())
				{
					image.getFullImage(contextT);
					syncSize();
				}
			}
	
			Image img = image.getAWTImage(nDensity);

			if (img != null)
			{
				// Drawing coordinates are scaled by density and offset by the content origin; for
				// example, x=10 at density 2 with content x 5 lands at pixel 25.
				g.drawImage(img, (int)(getX() * nDensity) + canvas.getContentX(), (int)(getY() * nDensity) + canvas.getContentY(), (int)(getWidth() * nDensity), (int)(getHeight() * nDensity), this);
			}
		}
		catch (Exception ex)
		{
			// Load or draw failures are only logged, so one broken image does not stop the canvas
			// from painting.
			Debug.log(ex);
		}
	}

	@Override
	public int getObjectID()
	{
		return -1;
	}

	@Override
	public VisualObject cloneVO()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
	 */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		return true;
	}

	public void setFrozen(boolean bFrozen)
	{
	}
	
	/**
	 * The base image always reports itself as frozen, and `setFrozen` ignores every request.
	 */
	public boolean isFrozen()
	{
		return true;
	}
	
	public void moveX(int nDelta)
	{
		setX(getX() + nDelta);
	}
	
	public void moveY(int nDelta)
	{
		setY(getY() + nDelta);
	}
}
