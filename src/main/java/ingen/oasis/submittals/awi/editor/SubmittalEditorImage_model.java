/*
 * Renders the cut-sheet PDF pages of one submittal row into square PNG thumbnails, caches them in
 * the shared image folder and returns them as Swing icons. getImage appends the requested size to
 * a DBID:SubmittalID:Row:Page identifier and passes it to getImageFile. getImageFile returns the
 * cached PNG when it already exists. Otherwise it loads the submittal, builds that row's cut-sheet
 * PDF, writes a thumbnail for every page of the PDF and then returns the requested one. setContext
 * must be called first, because the lookup and the cut sheet use the stored context.
 */
package ingen.oasis.submittals.awi.editor;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.printrenderer.CutSheet;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class SubmittalEditorImage_model extends AImageModel 
{
	/**
	 * Used by getImageFile to load the submittal and build the cut sheet; it stays null until
	 * setContext is called.
	 */
	UserContext context;
	
	public void setContext(UserContext context)
	{
		this.context = context;
	}
	
	/* e.g. DBID:SubmittalID:Row:Page, the size is appended
	 */
	public Icon getImage(Object oImage, int nSize) throws Exception
	{
		ImageIcon icon = null;
		String 	  strIdentifier = (String)oImage;
		
		// A null icon is returned when getImageFile produces no file, for example for a malformed
		// identifier or a page number past the end of the PDF.
		File fileImage = getImageFile(strIdentifier + ":" + nSize, false);
		if (fileImage != null)
		{
			byte[] bytes = RWFile.readBytes(fileImage);
			icon = new ImageIcon(bytes);
		}
		return icon;
	}

	public String getImageIdentifier(Object oImage, int nSize) throws Exception
	{
		String identifier = (String)oImage;
		
		return identifier + ":" + nSize;
	}
	
	/* Renders the row's cut sheet pages to PNG thumbnails when the requested one is not cached yet
	 */
	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
	{
		File	 fileImage = null;
		// Only an identifier with exactly five colon-separated parts is handled; any other shape
		// returns null.
		String[] parts = NString.splitByColon(strIdentifier);

		if (parts != null)
		{
			if (parts.length == 5)
			{
				String strDBID = parts[0];
				int    nSubmittalID = norian.math.Integer.parse(parts[1]);
				int	   nRow			=  norian.math.Integer.parse(parts[2]);
				int	   nPage		=  norian.math.Integer.parse(parts[3]);
				int	   nSize		=  norian.math.Integer.parse(parts[4]);
				String strIDThis    = strDBID + ":" + nSubmittalID + ":" + nRow + ":" + nPage + ":" + nSize;

				// Colons become underscores, so "db1:7:2:0:64" is cached as
				// SubmittalPage_db1_7_2_0_64.png; the names written in the loop below use the same
				// pattern so that this lookup finds them.
				fileImage = new File(getImageFolder(), FileName.zapBadCharacters("SubmittalPage_" + strIDThis.replace(':', '_') + ".png"));
				if (!fileImage.exists())
				{
					CHSC_SUBMITTAL 		submittal = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, strDBID, nSubmittalID);
					TransactionSet		ts		  = new TransactionSet(submittal);
					CutSheet			cs		  = new CutSheet(context, true, true, false, false);
					File 				filePDF   = cs.getFile(null, context, ts.getRow(nRow), false, false);
					
					try(PDDocument doc = Loader.loadPDF(filePDF))
					{
						PDFRenderer renderer = new PDFRenderer(doc);
						// Every page of the row is written, not just the requested one, so later
						// requests for other pages of the same row and size come from the cache.
						for (int nPageIndex = 0; nPageIndex < doc.getNumberOfPages(); nPageIndex++)
						{
							BufferedImage image = renderer.renderImage(nPageIndex);
							
							String	   strID     = submittal.getDBID() + ":" + submittal.getSubmittalID() + ":" + nRow + ":" + nPageIndex + ":" + nSize;
							File	   fileImageE = new File(getImageFolder(), FileName.zapBadCharacters("SubmittalPage_" + strID.replace(':', '_') + ".png"));
							ImageIcon  ii	  = new ImageIcon(image);
							// The canvas is nSize by nSize in ARGB, so the part the page does not
							// cover stays transparent.
							BufferedImage bi  = new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB);;
							Graphics2D g = bi.createGraphics();
					        int nSide = ii.getIconHeight();
					        if (nSide < ii.getIconWidth())
					        	nSide = ii.getIconWidth();
					        // Scaling by the longer side makes the whole page fit: for a 612×792
					        // render at nSize 128, s is about 0.1616 and the page is drawn at
					        // about 98×128 in the top-left corner.
					        double s = (nSize / (double)nSide);
					        g.drawImage(ii.getImage(), 0, 0, (int)(ii.getIconWidth() * s), (int)(ii.getIconHeight() * s), null);
					        ImageIO.write(bi, "PNG", fileImageE);
						}
						// When the requested page number exceeds the PDF's page count, no file
						// with that name was written, so null is returned.
						if (!fileImage.exists())
							fileImage = null;
					}
				}
			}
		}
		return fileImage;
	}
}
