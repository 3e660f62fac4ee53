/*
 * Canvas model for a single stored image. The constructor loads the full image and adds it as the
 * base object, and save writes that image back over a connection taken from the context.
 */
package ingen.oasis.submittals2.editor.canvas;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;

import java.sql.SQLException;

public class CanvasModel_image	extends CanvasModel
{
	public VisualObject newItemAt(int nX, int nY) {	return null; }
	CHSC_IMAGE imageS;
	public CanvasModel_image(UserContext context, CHSC_IMAGE image) throws SQLException 
	{
		super(context, image);
		
		// only makes sense for CHSC_IMAGE items
		image.getFullImage(context);
		add(new VisualBaseImage(context, image));
		imageS=image;
	}
	public void save() throws SQLException
	{
		imageS.save(getContext().getAnyConnection());
	}
}
