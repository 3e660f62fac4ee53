/*
 * Loads one image by DBID and ID and writes it as a PNG at density 1.0, and is run through
 * IWaitForMeProcess. When no image matches, an empty file is written instead, so the output file
 * still exists. Exceptions are logged and not passed on.
 */
package ingen.oasis.submittals.awi.editor.pe;

import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;

import java.io.File;

import norian.io.RWFile;
import norian.pdf.Convert;
import norian.util.Debug;

/**
 * really simple class to save an image to a PNG
 */
public class ImageLoader implements IWaitForMeProcess
	{
	File file;
	String strDBID;
	int nImageID;
	double nDensity = 1.0;

	public ImageLoader ( File file, String strDBID, int nImageID )
		{
		this.file = file;
		this.strDBID = strDBID;
		this.nImageID = nImageID;
		}

	public void run ( UserContext context )
		{
		try
			{
			// load the image & convert to PNG
			CHSC_IMAGE img = CHSC_IMAGE.getMatchingRows ( context, strDBID, nImageID );
			if ( img == null )
				{
				// The empty string marks the "no image" case, and the file is still created.
				RWFile.writeString ( file, "" );
				}
			else
				Convert.convertToPNG ( file, img.getFullImage(), nDensity );
			}
		catch ( Exception ex )
			{
			Debug.getInstance ().log ( ex );
			}
		}
	}
