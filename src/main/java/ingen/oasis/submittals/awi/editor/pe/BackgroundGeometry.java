/*
 * Describes where the content canvas sits on a rendered cut-sheet page and carries display text
 * about the source image: manufacturer, date, freshness status and creating user. It can be built
 * from a CHSC_IMAGE row, from a rendered template Document plus its ImageDataView, or read back
 * from the XML file that save writes next to the image. The getContent methods scale the stored
 * page coordinates by nDensity (2.0), so they match the PNG that BackgroundLoader renders at that
 * density.
 */
package ingen.oasis.submittals.awi.editor.pe;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.ImageDataView;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.templates.Document;
import istad.print.templates.Element;
import istad.print.templates.Page;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.SQLException;

import norian.util.DateUtil;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * all the info to know about the page canvas, image stored per page
 */
public class BackgroundGeometry
	{
    /**
     * Must match the density the background PNG was rendered at; it is not written to or read from
     * the XML.
     */
    double nDensity = 2.0;

	int nEX;
	int nEY;
	int nEWidth;
	int nEHeight;
    double nScale;
	String strImageManufacturer;
	String strImageDate;
	String strImageStatus;
	String strImageUpdateUser;
	String strImageURL;

    public BackgroundGeometry ( UserContext context, CHSC_IMAGE image ) throws SQLException
        {
        nEX = image.getImageX();
        nEY = image.getImageY();
        // Width and height are unknown for an image row, so they are set to -1, which gives -2
        // from the getContent methods.
        nEWidth = -1;
        nEHeight = -1;
        // A missing scale counts as 1, so content is shown at its natural size.
        nScale = image.getImageScale() == null ? 1 : image.getImageScale().doubleValue();

		setupImageData ( context, image );
        }

    final void setupImageData ( UserContext context, CHSC_IMAGE image ) throws SQLException
        {
		// With no image, fixed placeholder text is used and no database lookups happen.
		if ( image == null )
			{
			strImageManufacturer = "(image not found)";
			strImageDate = "?";
			strImageStatus = "Image not found.";
			strImageUpdateUser = "-";
			strImageURL = "";
			}
		else
			{
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer ( context, image.getManufacturerID() );
			strImageURL = image.getURL();
			if ( mfg == null )
				{
				strImageManufacturer = image.getManufacturerID() + " (unknown manufacturer).";
				strImageDate = DateUtil.getHumanReadable ( image.getCreateDate() );
				strImageStatus = "Cutsheet status unknown.";
				strImageUpdateUser = CHSC_USERS.getUserFullName ( context, image.getCreateUser() );
				}
			else
				{
				strImageManufacturer = mfg.getManufacturerName();
				strImageDate = DateUtil.getHumanReadable ( image.getCreateDate() );
				// Freshness is the number of months from the image's creation to the database
				// time, checked against the manufacturer's archive limit first and the warning
				// limit second; with an archive limit of 24 and a warning limit of 12, 30 months
				// is out of date, 18 warns and 6 is current.
				int nMonths = DateUtil.monthsBetweenDates ( context.getDBTime(), image.getCreateDate() );
				if ( nMonths > mfg.getCutSheetArchive() )
					strImageStatus = "OUT OF DATE - cute sheet is out of date.";
				else if ( nMonths > mfg.getCutSheetWarning() )
					strImageStatus = "Warning - cutsheet is out of date.";
				else
					strImageStatus = "Cutsheet appears current.";
				strImageUpdateUser = CHSC_USERS.getUserFullName ( context, image.getCreateUser() );
				}
			}
        }

    public double getImageScale() { return ( nScale ); }
    public String getImageManufacturer() { return ( strImageManufacturer ); }
    public String getImageDate() { return ( strImageDate ); }
    public String getImageStatus() { return ( strImageStatus ); }
    public String getImageUpdateUser() { return ( strImageUpdateUser ); }
    public String getImageURL() { return ( strImageURL ); }

	public BackgroundGeometry ( UserContext context, Document doc, ImageDataView idv ) throws SQLException
		{
		// Scale is fixed at 1 here because the canvas bounds come straight from the laid-out
		// template.
		nScale = 1;
		Element element = doc.getElementByName ( "canvas" );
		// If the template has no element named "canvas", the four coordinates keep their default
		// of 0.
		if ( element != null )
			{
			// On a rotated first page the canvas rectangle is turned into unrotated coordinates: x
			// is measured from the page bottom and the width and height swap. A page height of 792
			// with canvas x 50, y 100, width 300 and height 200 gives x 492, y 50, width 200 and
			// height 300.
			if ( doc.getPage ( 0 ).getRotate() != 0 )
				{
				Page p = doc.getPage ( 0 );
				nEX = p.getHeight() - element.getLastY() - element.getLastHeight();
				nEY = element.getLastX();
				nEHeight = element.getLastWidth();
				nEWidth = element.getLastHeight();
				}
			else
				{
				nEX = element.getLastX();
				nEY = element.getLastY();
				nEWidth = element.getLastWidth();
				nEHeight = element.getLastHeight();
				}
			}

		CHSC_IMAGE image = null;
		// Only a CHSC_PAGE links to a stored image; for any other view the image stays null and
		// the placeholder text is used.
		if ( idv instanceof CHSC_PAGE )
			{
			// get related image, so we can get it's URL, create user & date
			CHSC_PAGE pg = (CHSC_PAGE)idv;
			image = CHSC_IMAGE.getMatchingRows ( context, pg.getImageDBID(), pg.getImageID() );
			}

		setupImageData ( context, image );
		}

	/**
	 * load geometry from the XML of the canvas background
	 *
	 * @param fileImage the base file name for the XML file.
	 * @throws java.lang.Exception barf
	 */
	public BackgroundGeometry ( File fileImage ) throws Exception
		{
		// The XML path is the image's absolute path with ".xml" appended, the same rule save uses,
		// so the two must stay in step.
		String strFile = fileImage.getAbsolutePath ();
		File fileXML = new File ( strFile + ".xml" );
		try ( FileReader fr = new FileReader ( fileXML ) )
			{
			IXMLNode nRoot = DocReader.getInstance ().parse ( fr );
			nEX = nRoot.getNodeIntValueAtPath ( "nEX" );
			nEY = nRoot.getNodeIntValueAtPath ( "nEY" );
			nEWidth = nRoot.getNodeIntValueAtPath ( "nEWidth" );
			nEHeight = nRoot.getNodeIntValueAtPath ( "nEHeight" );
            nScale = nRoot.getNodeDoubleValueAtPath ( "Scale" );
			// The image URL is not stored in the XML, so getImageURL returns null for geometry
			// loaded this way.
			strImageManufacturer = nRoot.getNodeValueAtPath ( "ImageManufacturer" );
			strImageDate = nRoot.getNodeValueAtPath ( "ImageDate" );
			strImageStatus = nRoot.getNodeValueAtPath ( "ImageStatus" );
			strImageUpdateUser = nRoot.getNodeValueAtPath ( "ImageUpdateUser" );
			}
		}

	/**
	 * save this data along side the canvas background (by base filename of the
	 * image)
	 *
	 * @param fileImage the filename of the image
	 * @throws java.lang.Exception barf
	 */
	public void save ( File fileImage ) throws Exception
		{
		String strFile = fileImage.getAbsolutePath ();
		File fileXML = new File ( strFile + ".xml" );
		XMLNode nRoot = new XMLNode ();
		nRoot.setNodeName ( "BackgroundGeometry" );
		nRoot.addNew ( "nEX", nEX );
		nRoot.addNew ( "nEY", nEY );
		nRoot.addNew ( "nEWidth", nEWidth );
		nRoot.addNew ( "nEHeight", nEHeight );
        // Scale is written as text with Double.toString, and the reader parses it back as a double
        // from the "Scale" node.
        nRoot.addNew ( "Scale", Double.toString ( nScale ) );
		nRoot.addNew ( "ImageManufacturer", strImageManufacturer );
		nRoot.addNew ( "ImageDate", strImageDate );
		nRoot.addNew ( "ImageStatus", strImageStatus );
		nRoot.addNew ( "ImageUpdateUser", strImageUpdateUser );
		try ( FileWriter fw = new FileWriter ( fileXML ) )
			{
			DocWriter.getInstance ().write ( fw, nRoot );
			}
		}

	public int getContentX ()
		{
		// Multiplies by the density and truncates toward zero, so an x of 100 gives 200 pixels.
		return ( (int)( nEX * nDensity ) );
		}

	public int getContentY ()
		{
		return ( (int)( nEY * nDensity ) );
		}

	public int getContentWidth ()
		{
		return ( (int)( nEWidth * nDensity ) );
		}

	public int getContentHeight ()
		{
		return ( (int)( nEHeight * nDensity ) );
		}
	}
