/*
 * Renders a page background as a PNG plus a geometry XML beside it, and is run through
 * IWaitForMeProcess.run with a UserContext. The constructor chosen sets the action: render a
 * stored page by submittal keys, render an image or highlight image, or render a blank portrait or
 * landscape template. Each path prints a cut sheet to a temporary PDF, builds a BackgroundGeometry
 * from the laid-out document, saves its XML, then converts the PDF to a PNG at density 2.0. Errors
 * are only logged, so getBackgroundGeometry returns null when run failed, found nothing, or has
 * not run yet.
 */
package ingen.oasis.submittals.awi.editor.pe;

import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.submittals2.printrenderer.CutSheet;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.submittals.ImageDataView;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.print.templates.Printer;

import java.io.File;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.pdf.Convert;
import norian.util.Debug;

/**
 * given a CHSC_Image or a IVDGeneric converts that into an PNG file and an XML
 * file
 */
public class BackgroundLoader implements IWaitForMeProcess
	{
	static final String ACTION_RENDER_HIMAGE_BASE = "RenderHIMAGEBase";
	CHSC_HIMAGE himage;
	static final String ACTION_RENDER_BASE ="RenderBase";
	String strSubmittalDBID;
	int nSubmittalID;
	int nSetNumber;
	int nPageNumber;

	static final String ACTION_RENDER_PDF = "RenderPDF";
	CHSC_IMAGE image;

	static final String ACTION_LANDSCAPE ="Landscape";
	static final String ACTION_PORTRAIT ="Portrait";

	File file;
	/**
	 * Must equal the density in BackgroundGeometry, or the content rectangle will not line up with
	 * the PNG's pixels.
	 */
	double nDensity = 2.0;
	/**
	 * Set by each constructor to one of the ACTION_ constants, and used by run to pick which
	 * rendering path to take.
	 */
	String strAction;
	BackgroundGeometry bg;

	public BackgroundLoader ( File file, boolean bLandscape )
		{
		this.file = file;
		if ( bLandscape )
			strAction = ACTION_LANDSCAPE;
		else
			strAction = ACTION_PORTRAIT;
		}

	public BackgroundLoader ( File file, String strDBID, int nSubmittalID, int nSetNumber, int nPageNumber )
		{
		strAction = ACTION_RENDER_BASE;
		this.file = file;
		this.strSubmittalDBID = strDBID;
		this.nSubmittalID = nSubmittalID;
		this.nSetNumber = nSetNumber;
		this.nPageNumber = nPageNumber;
		}

	public BackgroundLoader ( File file, CHSC_HIMAGE image )
		{
		strAction = ACTION_RENDER_HIMAGE_BASE;
		this.file = file;
		this.himage = image;
		}

	public BackgroundLoader ( File file, CHSC_IMAGE image )
		{
		strAction = ACTION_RENDER_PDF;
		this.file = file;
		this.image = image;
		}

	public void run ( UserContext context )
		{
		try
			{
			// A switch on a null string throws, and that exception is caught and logged below like
			// any other.
			switch ( strAction )
				{
				case ACTION_RENDER_HIMAGE_BASE:
					processImage ( context, himage );
					break;

				case ACTION_RENDER_PDF:
					processImage ( context, image );
					break;

				case ACTION_PORTRAIT:
					processImage ( context, new IDVGeneric ( false ) );
					break;

				case ACTION_LANDSCAPE:
					processImage ( context, new IDVGeneric ( true ) );
					break;

				case ACTION_RENDER_BASE:
					processPage ( context );
					break;
				}
			}
		catch ( Exception ex )
			{
			Debug.getInstance ().log ( ex );
			}
		}

	/**
	 * Holds a value only after run has completed one of the rendering paths without error.
	 */
	public BackgroundGeometry getBackgroundGeometry ()
		{
		return ( bg );
		}

	void processImage ( UserContext context )
				throws Exception
		{
		if ( image != null )
			{
			bg = new BackgroundGeometry ( context, image );
			bg.save ( file );

			// Convert PDF to PNG
			Convert.convertToPNG ( file, image.getFullImage ( context ), nDensity );
			}
		}

	void processPage ( UserContext context )
				throws Exception
		{
			// load the page & convert to PNG
			CHSC_SUBMITTAL submittal = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal ( context, strSubmittalDBID, nSubmittalID );
			// If the submittal or the page cannot be found, nothing is rendered, no files are
			// written and the geometry stays null.
			if ( submittal != null )
				{
				CHSC_PAGE page = CHSC_PAGE.getPage ( context.getAnyConnection(), submittal, strSubmittalDBID, nSubmittalID, nSetNumber, nPageNumber );
				if ( page != null )
					processImage ( context, page );
				}
		}

	void processImage ( UserContext context, ImageDataView idv )
				throws Exception
		{
		// first regenerate the image from the CutSheet (model) which could be
		// highlights, or image per the ImageDataView
		File filePDF = null;
		try
			{
			// The PDF is only an intermediate step; the finally block deletes it whether rendering
			// succeeds or throws.
			filePDF = TempFile.createTempFile ( "CanvasBackground", ".pdf" );

			Printer printer = new JPDFPrinter ( filePDF );
			printer.setFrontAndBack ( false );

			// Highlights are drawn only when the view is a CHSC_IMAGE or a subtype of it.
			boolean bHighlights = ( idv instanceof CHSC_IMAGE );
			CutSheet cs = new CutSheet ( context,
											true,
											bHighlights,
											false,
											false );
			// A stored page fills the cut-sheet model with its own quantity, type, manufacturer
			// display ID, part number, description and notes, while any other view gets
			// placeholder labels so the layout still has text to place.
			if ( idv instanceof CHSC_PAGE )
				{
				CHSC_PAGE page = (CHSC_PAGE)idv;
				String strManufacturerDisplayID = CHSC_MANUFACTURERS_Factory.getInstance ().getManufacturerDisplayID ( context, page.getManufacturerID () );
				cs.setModelQuantity ( page.getQuantity () );
				cs.setModelType ( page.getType () );
				cs.setModelManufacturer ( strManufacturerDisplayID );
				cs.setModelPartNumber ( page.getPartNumber () );
				cs.setModelDescription ( page.getDescription () );
				cs.setModelNotes ( page.getNotes () );
				}
			else
				{
				cs.setModelQuantity ( 1 );
				cs.setModelType ( "TYPE" );
				cs.setModelManufacturer ( "MFG" );
				cs.setModelPartNumber ( "CATALOG" );
				cs.setModelDescription ( "DESCRIPTION" );
				cs.setModelNotes ( "NOTES" );
				}

			Document doc = cs.getDocument ( context, idv );
			doc.print ( printer );
			// The geometry is read from doc after printing, since the canvas element's last
			// position is known only once the document has been laid out.
			printer.save ();

			bg = new BackgroundGeometry ( context, doc, idv );
			bg.save ( file );

			// Convert PDF to PNG
			Convert.convertToPNG ( file, RWFile.readBytes ( filePDF ), nDensity );
			}
		finally
			{
			if ( filePDF != null )
				filePDF.delete ();
			}
		}
	}
