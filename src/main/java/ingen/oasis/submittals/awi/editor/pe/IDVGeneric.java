/*
 * Provides an ImageDataView that carries no image: it has no image bytes, no highlights, a fixed
 * 10 by 10 area at the origin, "IMAGE" for each text field, and a save that does nothing. Only the
 * orientation given at construction varies. BackgroundLoader uses it to render empty portrait or
 * landscape cut-sheet templates.
 */
package ingen.oasis.submittals.awi.editor.pe;

import istad.chs.UserContext;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.ImageDataView;

import java.awt.Graphics;
import java.awt.Image;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * generic ImageDataView for PE ( not meant to be used in the CHS code )
 */
public class IDVGeneric implements ImageDataView
	{
	boolean bLandscape;

	public IDVGeneric ( boolean bLandscape )
		{
		this.bLandscape = bLandscape;
		}

	public Image getAWTImage ( double nScale ) throws Exception
		{
		return ( null );
		}

	public void drawImage ( Graphics graphics, boolean bCellOutline, int nLeft, int nBottom )
		{
		}

	@Override
	public byte[] getFullImage ( UserContext context )
		{
		return ( null );
		}

	@Override
	public int getImageX ()
		{
		return 0;
		}

	@Override
	public int getImageY ()
		{
		return 0;
		}

	@Override
	public int getImageHeight ()
		{
		// Fixed size with no real image behind it; only the orientation changes the layout.
		return 10;
		}

	@Override
	public int getImageWidth ()
		{
		return 10;
		}

	@Override
	public void dispose ()
		{
		}

	public boolean isFront ()
		{
		return false;
		}

	@Override
	public boolean isLandscape ()
		{
		return ( bLandscape );
		}

	public boolean isOption ()
		{
		return false;
		}

	@Override
	public String getType ()
		{
		return ( "IMAGE" );
		}

	@Override
	public String getPartNumber ()
		{
		return ( "IMAGE" );
		}

	@Override
	public String getDescription ()
		{
		return ( "IMAGE" );
		}

	@Override
	public String getNotes ()
		{
		return ( "IMAGE" );
		}

	@Override
	public List<IDVHighlight> getHighlights ()
		{
		// Returns null rather than an empty list, so callers must handle a missing highlight list.
		return ( null );
		}

	public String getDBID ()
		{
		return ( null );
		}

	public void save ( Connection cnctn ) throws SQLException
		{
		}
	}
