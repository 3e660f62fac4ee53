/*
 * Serves the submittal page editor's JSON API. process reads the request's "Action" string and
 * hands it to a handler. Each handler loads a submittal page, highlight image (himage), image,
 * stamp or user preference set. It either writes request values into it and saves, or copies its
 * values into a JSON object that goes into the response. Pages are found through getSubmittal and
 * the getPage overloads, using SubmittalDBID/SubmittalID and then SetNumber/PageNumber. Shared
 * converters map between UI strings and stored ints for object kind, justification, colour and
 * font style, so the save and detail paths must stay symmetric.
 */
package ingen.oasis.submittals.awi.editor.pe.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.submittals.awi.editor.pe.BackgroundGeometry;
import ingen.oasis.submittals.awi.editor.pe.ImageSource;
import ingen.oasis.submittals2.printrenderer.CutSheet;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIGHLIGHT;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTALSTAMPS;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.submittals.IDVHighlight;
import istad.chs.swing.PrinterJob;

import java.awt.Font;
import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.web.widgets.Color;

public class SubmittalEditorPage extends APIListing {

	/**
	 * Loads the submittal named by the request's SubmittalDBID and SubmittalID through the shared
	 * factory; every caller treats a null result as "not found" and skips its work.
	 */
	CHSC_SUBMITTAL getSubmittal( UserContext context, JObject jRequest ) throws Exception {
			// Get the SubmittalDBID and ID from the request package
		String strDBID = jRequest.getStringForKey( "SubmittalDBID" );
		int nSubmittalID = jRequest.getIntegerForKey( "SubmittalID" );
		
			// Load the submittal
		CHSC_SUBMITTAL submittal = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal( context, strDBID, nSubmittalID );

		return submittal;
	}
	
	/**
	 * Convenience overload that loads the submittal first and then the page; returns null when the
	 * submittal is not found, so callers only need one null check.
	 */
	CHSC_PAGE getPage( UserContext context, JObject jRequest ) throws Exception {
		CHSC_PAGE page = null;

			// Load the submittal
		CHSC_SUBMITTAL submittal = getSubmittal( context, jRequest );
		if( submittal != null ) {
			page = getPage( context, submittal, jRequest );
		}

		return page;
	}
		
	/**
	 * Reads SetNumber and PageNumber from the request and asks the already loaded submittal for
	 * that page; callers treat a null page as missing.
	 */
	CHSC_PAGE getPage( UserContext context, CHSC_SUBMITTAL submittal, JObject jRequest ) throws Exception {
			// Get the SetNumber and PageNumber from the request
		int nSetNumber = jRequest.getIntegerForKey( "SetNumber" );
		int nPageNumber = jRequest.getIntegerForKey( "PageNumber" );
		
			// Load the page, with data
		CHSC_PAGE page = submittal.getPage( nSetNumber, nPageNumber );

		return page;
	}

	@Override
	public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception {
		// The "" default matters because a switch on a null String throws NullPointerException;
		// with it, a request without Action falls through every case.
		String strAction = jRequest.getStringForKey( "Action", "" );
		switch( strAction ) {
			case "Update": 
				savePageDetail( ctx.getUserContext(), jRequest );
				break;
			case "UpdateHImage": 
				saveHImageDetail( ctx.getUserContext(), jRequest );
				break;
			case "UpdateImage":
				updateImage( ctx.getUserContext(), jRequest );
				break;
			case "ToggleViewed":
				saveToggleViewed( ctx.getUserContext(), jResponse, jRequest );
				break;
			case "Remove":
				removepage( ctx.getUserContext(), jResponse, jRequest );
				break;
			case "GetPageDetail":
				jResponse.set( "Page", getPageDetail( ctx.getUserContext(), jRequest ) );
				break;
			case "GetHImageDetail":
				jResponse.set( "Page", getHImageDetail( ctx.getUserContext(), jRequest ) );
				break;
			case "GetImagePDFAsImage":
				jResponse.set( "Page", getImagePDFAsImage( ctx.getUserContext(), jRequest ) );
				break;
			case "GetBlankPageBackground":
				jResponse.set( "Page", getBlankPageBackground( ctx.getUserContext(), jRequest ) );
				break;
			case "AddStamp":
				addStamp( ctx.getUserContext(), jRequest.getObjectForKey( "Stamp" ) );
				jResponse.set( "Stamps", getStamps( ctx.getUserContext() ) );
				break;
			case "DeleteStamp":
				deleteStamp( ctx.getUserContext(), jRequest.getObjectForKey( "Stamp" ) );
				jResponse.set( "Stamps", getStamps( ctx.getUserContext() ) );
				break;
			case "GetStamps":
				jResponse.set( "Stamps", getStamps( ctx.getUserContext() ) );
				break;
			case "GetUserHighlightDefaults":
				jResponse.set( "Defaults", getUserHighlightDefaults( ctx.getUserContext() ) );
				break;
			case "SetUserHighlightDefaults":
				setUserHighlightDefaults( ctx.getUserContext(), jRequest.getObjectForKey( "Defaults" ) );
				jResponse.set( "Defaults", getUserHighlightDefaults( ctx.getUserContext() ) );
				break;
			case "PrintPage":
				doPagePrint( ctx.getUserContext(), jRequest, jResponse );
				break;
		}
		
			// Return the response object
		return jResponse;
	}

	/**
	 * Removes one page from its submittal, saves the submittal and commits. It then replies with
	 * the remaining pages of the same set, built by translatePages. If the submittal or page is
	 * not found, nothing is written and no "Pages" key is set.
	 */
	void removepage( UserContext context, JObject jResponse, JObject jRequest ) throws Exception {
		CHSC_SUBMITTAL submittal = getSubmittal( context, jRequest );
		if( submittal != null ) {
			CHSC_PAGE page = getPage( context, submittal, jRequest );
			if( page != null ) {
				submittal.remove( page );
				submittal.save( context.getAnyConnection() );
				context.commit();
				
					// Reload the pages
				int nSetNumber = jRequest.getIntegerForKey( "SetNumber" );
				jResponse.set( "Pages", translatePages( context, submittal.getSetPages( nSetNumber ) ) );
			}
		}
	}

	/**
	 * Flips the page between viewed (action code 3) and 2. Any code other than 3 becomes 3, for
	 * example 3 gives 2, 2 gives 3, and 0 gives 3. The page is saved and committed, and the set's
	 * page list is returned so the client's Viewed flags refresh.
	 */
	void saveToggleViewed( UserContext context, JObject jResponse, JObject jRequest ) throws Exception {
		CHSC_SUBMITTAL submittal = getSubmittal( context, jRequest );
		if( submittal != null ) {
			CHSC_PAGE page = getPage( context, submittal, jRequest );
			if( page != null ) {
				// SetNumber is read before the save because it is needed for the reload below.
				int nSetNumber = jRequest.getIntegerForKey( "SetNumber" );
				if( page.getActionCode() == 3 ) {
					page.setActionCode( 2 );
				} else {
					page.setActionCode( 3 );
					}
				page.save( context.getAnyConnection() );
				context.commit();
				
					// Reload the pages
				jResponse.set( "Pages", translatePages( context, submittal.getSetPages( nSetNumber ) ) );
			}
		}
	}

	/**
	 * Copies placement from the request's "Page" object onto the image row. ContentX/ContentY
	 * become the image X/Y, Scale becomes the image scale, and ImageURL becomes the URL. Nothing
	 * happens when "Page" is absent or no image matches ImageDBID/ImageID.
	 */
	void updateImage( UserContext context, JObject jRequest ) throws Exception {
			// Get the image dbid and imageid
		String strDBID = jRequest.getStringForKey( "ImageDBID" );
		int nImageID = jRequest.getIntegerForKey( "ImageID" );
		
			// Get the page object
		JObject jPage = jRequest.getObjectForKey( "Page" );
		
		if( jPage != null ) {
				// Load the image
			CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows( context, strDBID, nImageID );
			if( image != null ) {
				image.setImageX( jPage.getIntegerForKey( "ContentX" ) );
				image.setImageY( jPage.getIntegerForKey( "ContentY" ) );
				image.setImageScale( jPage.getBigDecimalForKey( "Scale" ) );
				image.setURL( jPage.getStringForKey( "ImageURL" ) );
				
					// Save and commit
				image.save( context.getAnyConnection() );
				context.commit();
			}
		}
	}

	/**
	 * Saves an edited page. It marks the page viewed (action code 3), replaces its highlights with
	 * the request's list, and copies the page's image geometry onto the image row. It then saves
	 * and commits the page. Highlights are deleted before any are added, so the request's
	 * "Highlights" array becomes the complete set: a highlight the client leaves out is lost, and
	 * an empty array clears them all.
	 */
	void savePageDetail( UserContext context, JObject jRequest ) throws Exception {
		CHSC_PAGE page = getPage( context, jRequest );
		if( page != null ) {
				// Get the page object
			JObject joPage = jRequest.getObjectForKey( "Page" );
			
				// The action code to viewed 
			page.setActionCode( 3 );
			
				// Update the page
				// Delete all the highlights
			page.deleteHighlights();
				
				// Add the highlights
			JArray ja = joPage.getArrayForKey( "Highlights" );
			// Each request highlight is created at PosX/PosY and then given the same attributes
			// that getPageDetail sends back, so a page can be loaded, edited and saved round trip.
			for( int nH = 0; nH < ja.getSize(); nH++ ) {
				JObject joH = ja.getObject( nH );
				CHSC_HIGHLIGHT h = (CHSC_HIGHLIGHT) page.getNewHighlight( joH.getIntegerForKey( "PosX" ), joH.getIntegerForKey( "PosY" ) );
				
				h.setBorder( joH.getIntegerForKey( "Border" ) );
				// Colours arrive as strings, such as the rgba(...) form that convertColor produces
				// for the detail responses. They are parsed into AWT colours before being stored.
				Color cBorder = new Color( joH.getStringForKey( "BorderColor" ) );
				h.setBorderColor( cBorder.getAWTColor() );
				Color c = new Color( joH.getStringForKey( "Color" ) );
				h.setColor( c.getAWTColor() );
				h.setFont( joH.getStringForKey( "Font" ) );
				Color cFont = new Color( joH.getStringForKey( "FontColor" ) );
				h.setFontColor( cFont.getAWTColor() );
				h.setFontSize( joH.getIntegerForKey( "FontSize" ) );
				// Bold adds 1 and Italic adds 2, matching Font.BOLD and Font.ITALIC that the
				// detail methods test; bold and italic together store 3.
				int nFontStyleStyle = 0;
				if( joH.getBooleanForKey( "Bold" ) ) nFontStyleStyle++;
				if( joH.getBooleanForKey( "Italic" ) ) nFontStyleStyle+=2;
				h.setFontStyle( nFontStyleStyle );
				// Unknown justification strings are stored as 0, which reads back as CENTER.
				h.setHJustification( convertHJustification( joH.getStringForKey( "HJustification" ) ) );
				h.setVJustification( convertVJustification( joH.getStringForKey( "VJustification" ) ) );
				h.setHeight( joH.getIntegerForKey( "Height" ) );
				h.setWidth( joH.getIntegerForKey( "Width" ) );
				// Object kind names are stored as ints; an unrecognised name is stored as 0, the
				// plain highlight.
				h.setObjectID( uiObjectIDToDB( joH.getStringForKey( "ObjectID" ) ) );
				h.setTextValue( joH.getStringForKey( "TextValue" ) );
			}
			
				// Update the image page geometry (if needed)
			CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows( context, page.getImageDBID(), page.getImageID() );
			if( image != null ) {
				image.setImageX( page.getImageX() );
				image.setImageY( page.getImageY() );
				image.setImageScale( page.getImageScale() );
				image.setURL( joPage.getStringForKey( "ImageURL" ) );
				image.save( context.getAnyConnection() );
				// The image is committed on its own before the page is saved, so an exception
				// while saving the page leaves this image change already committed.
				context.commit();
			}
			
				// Save and commit
			page.save( context.getAnyConnection() );
			context.commit();
		}
	}

	/**
	 * Same highlight replacement as savePageDetail, but for a highlight image found by
	 * HImageDBID/HImageID. There is no action code change and no image geometry update. Nothing
	 * happens when the highlight image is not found.
	 */
	void saveHImageDetail( UserContext context, JObject jRequest ) throws Exception {
			// Get the himage
		String strDBID = jRequest.getStringForKey( "HImageDBID" );
		int nHImageID = jRequest.getIntegerForKey( "HImageID" );

			// Load the page
		CHSC_HIMAGE page = CHSC_HIMAGE.getHImage( context, strDBID, nHImageID );
		if( page != null ) {
				// Get the page object
			JObject joPage = jRequest.getObjectForKey( "Page" );
			
				// Update the page
				// Delete all the highlights
			page.getHighlights();
			page.deleteHighlights();
				
				// Add the highlights
			JArray ja = joPage.getArrayForKey( "Highlights" );
			// Same field mapping as in savePageDetail; the two loops must be changed together to
			// keep page and himage highlights in the same format.
			for( int nH = 0; nH < ja.getSize(); nH++ ) {
				JObject joH = ja.getObject( nH );
				IDVHighlight h = page.getNewHighlight( joH.getIntegerForKey( "PosX" ), joH.getIntegerForKey( "PosY" ) );
				
				h.setBorder( joH.getIntegerForKey( "Border" ) );
				Color cBorder = new Color( joH.getStringForKey( "BorderColor" ) );
				h.setBorderColor( cBorder.getAWTColor() );
				Color c = new Color( joH.getStringForKey( "Color" ) );
				h.setColor( c.getAWTColor() );
				h.setFont( joH.getStringForKey( "Font" ) );
				Color cFont = new Color( joH.getStringForKey( "FontColor" ) );
				h.setFontColor( cFont.getAWTColor() );
				h.setFontSize( joH.getIntegerForKey( "FontSize" ) );
				int nFontStyleStyle = 0;
				if( joH.getBooleanForKey( "Bold" ) ) nFontStyleStyle++;
				if( joH.getBooleanForKey( "Italic" ) ) nFontStyleStyle+=2;
				h.setFontStyle( nFontStyleStyle );
				h.setHJustification( convertHJustification( joH.getStringForKey( "HJustification" ) ) );
				h.setVJustification( convertVJustification( joH.getStringForKey( "VJustification" ) ) );
				h.setHeight( joH.getIntegerForKey( "Height" ) );
				h.setWidth( joH.getIntegerForKey( "Width" ) );
				h.setObjectID( uiObjectIDToDB( joH.getStringForKey( "ObjectID" ) ) );
				h.setTextValue( joH.getStringForKey( "TextValue" ) );
			}
			
				// Save and commit
			page.save( context.getAnyConnection() );
			context.commit();
		}
	}

	/**
	 * Builds the editor's view of one page. It holds the page keys, the page's image size and
	 * position, and the background content box and image metadata from ImageSource. It also holds
	 * a highlights array in the same key layout that savePageDetail reads. A missing submittal or
	 * page yields only {"Error": "page not found"}.
	 */
	JObject getPageDetail( UserContext context, JObject jRequest ) throws Exception {
		JObject jo = new JObject();
		CHSC_PAGE page = getPage( context, jRequest );
		if( page != null ) {
				// Get the background
			ImageSource is = new ImageSource();
			// The content box and image metadata come from the page's background geometry, looked
			// up by submittal DBID, submittal ID, set number and page number.
			BackgroundGeometry bg = is.getPageBackgroundGeometry( context, page.getDBID(), page.getSubmittalID(), page.getSetNumber(), page.getPageNumber() );

				// Store the page data
			jo.set( "SubmittalDBID", page.getDBID() );
			jo.set( "SubmittalID", page.getSubmittalID() );
			jo.set( "SetNumber", page.getSetNumber() );
			jo.set( "PageNumber", page.getPageNumber() );
			jo.set( "LineUID", page.getLineUID() );
			
			// The image DBID is trimmed before it goes to the client, so later requests carry the
			// trimmed value.
			jo.set( "ImageDBID", NString.trim( page.getImageDBID() ) );
			jo.set( "ImageID", page.getImageID() );
			jo.set( "ImageWidth", page.getImageWidth() );
			jo.set( "ImageHeight", page.getImageHeight() );
			jo.set( "ImageX", page.getImageX() );
			jo.set( "ImageY", page.getImageY() );
			
			jo.set( "ContentX", bg.getContentX() );
			jo.set( "ContentY", bg.getContentY() );
			jo.set( "ContentWidth", bg.getContentWidth() );
			jo.set( "ContentHeight", bg.getContentHeight() );
			
			jo.set( "ImageDate", bg.getImageDate() );
			jo.set( "ImageManufacturer", bg.getImageManufacturer() );
			jo.set( "ImageStatus", bg.getImageStatus() );
			jo.set( "ImageUpdateUser", bg.getImageUpdateUser() );
			jo.set( "ImageURL", bg.getImageURL() );
			
			JArray jaHighlights = new JArray();
			// The array is attached to the response object before it is filled, so the entries
			// added below appear in it.
			jo.set( "Highlights", jaHighlights );
			
			for( IDVHighlight h : page.getHighlights() ) {
				JObject joHighlight = new JObject();
				jaHighlights.add( joHighlight );
				joHighlight.set( "ObjectID", dbObjectIDToUI( h.getObjectID() ) );
				joHighlight.set( "PosX", h.getPosX() );
				joHighlight.set( "PosY", h.getPosY() );
				joHighlight.set( "Width", h.getWidth() );
				joHighlight.set( "Height", h.getHeight() );
				// Fill colour keeps its stored alpha, while border and font colours pass a fixed
				// 255, so convertColor always renders them with opacity 1.0.
				joHighlight.set( "Color", convertColor( h.getColorR(), h.getColorG(), h.getColorB(), h.getColorA() ) );
				joHighlight.set( "Border", h.getBorder() );
				joHighlight.set( "BorderColor", convertColor( h.getBorderColorR(), h.getBorderColorG(), h.getBorderColorB(), 255 ) );
				joHighlight.set( "TextValue", h.getTextValue() );
				joHighlight.set( "Font", h.getFont() );
				// Bold and Italic are read back as separate flags from the stored style bits;
				// style 3 gives true for both.
				joHighlight.set( "Bold", ( h.getFontStyle() & Font.BOLD ) > 0 );
				joHighlight.set( "Italic", ( h.getFontStyle() & Font.ITALIC ) > 0 );
				joHighlight.set( "FontSize", h.getFontSize() );
				joHighlight.set( "FontColor", convertColor( h.getFontColorR(), h.getFontColorG(), h.getFontColorB(), 255 ) );
				joHighlight.set( "HJustification", convertHJustification( h.getHJustification() ) );
				joHighlight.set( "VJustification", convertVJustification( h.getVJustification() ) );
			}
		} else {
			jo.set( "Error", "page not found" );
		}
		
		return jo;
	}

	int uiObjectIDToDB( String strObjectID ) {
		int nObjectID;
		switch( strObjectID ) {
			case "ITEM_LINE":
				nObjectID = 1;
				break;
			case "ITEM_ARROW":
				nObjectID = 2;
				break;
			case "ITEM_HIGHLIGHT_OVAL":
				nObjectID = 3;
				break;
			case "ITEM_FROZEN_HIGHLIGHT":
				nObjectID = 5;
				break;
			case "ITEM_FROZEN_HIGHLIGHT_OVAL":
				nObjectID = 6;
				break;
			case "ITEM_HIGHLIGHT":
			default:
				nObjectID = 0;
				break;
		}
		
		return nObjectID;
	}

	/**
	 * Inverse of uiObjectIDToDB for 1, 2, 3, 5 and 6. Every other int, including 0 and 4, reads
	 * back as ITEM_HIGHLIGHT.
	 */
	String dbObjectIDToUI( int nObjectID ) {
		String strObjectID;
		switch( nObjectID ) {
			case 1:
				strObjectID = "ITEM_LINE";
				break;
			case 2:
				strObjectID = "ITEM_ARROW";
				break;
			case 3:
				strObjectID = "ITEM_HIGHLIGHT_OVAL";
				break;
			case 5:
				strObjectID = "ITEM_FROZEN_HIGHLIGHT";
				break;
			case 6:
				strObjectID = "ITEM_FROZEN_HIGHLIGHT_OVAL";
				break;
			default:
				strObjectID = "ITEM_HIGHLIGHT";
				break;
		}
		
		return strObjectID;
	}

	/**
	 * Highlight image version of getPageDetail. It is keyed by HImageDBID/HImageID and has no
	 * submittal, set, page, line or ImageURL keys. Background geometry is computed from the loaded
	 * highlight image object itself.
	 */
	JObject getHImageDetail( UserContext context, JObject jRequest ) throws Exception {
		JObject jo = new JObject();
			// Get the himage
		String strDBID = jRequest.getStringForKey( "HImageDBID" );
		int nHImageID = jRequest.getIntegerForKey( "HImageID" );

		CHSC_HIMAGE page = CHSC_HIMAGE.getHImage( context, strDBID, nHImageID );
		if( page != null ) {
			// These request values are replaced below by the row's own DBID and ID once the
			// background has been computed.
			jo.set( "HImageDBID", strDBID );
			jo.set( "HImageID", nHImageID );

				// Get the background
			ImageSource is = new ImageSource();
			BackgroundGeometry bg = is.getPageBackgroundGeometry( context, page );

				// Store the page data
			jo.set( "HImageDBID", page.getDBID() );
			jo.set( "HImageID", page.getHImageID() );
			
			jo.set( "ImageDBID", NString.trim( page.getImageDBID() ) );
			jo.set( "ImageID", page.getImageID() );
			jo.set( "ImageWidth", page.getImageWidth() );
			jo.set( "ImageHeight", page.getImageHeight() );
			jo.set( "ImageX", page.getImageX() );
			jo.set( "ImageY", page.getImageY() );
			
			jo.set( "ContentX", bg.getContentX() );
			jo.set( "ContentY", bg.getContentY() );
			jo.set( "ContentWidth", bg.getContentWidth() );
			jo.set( "ContentHeight", bg.getContentHeight() );
			
			jo.set( "ImageDate", bg.getImageDate() );
			jo.set( "ImageManufacturer", bg.getImageManufacturer() );
			jo.set( "ImageStatus", bg.getImageStatus() );
			jo.set( "ImageUpdateUser", bg.getImageUpdateUser() );
			
			JArray jaHighlights = new JArray();
			jo.set( "Highlights", jaHighlights );
			
			for( IDVHighlight h : page.getHighlights() ) {
				JObject joHighlight = new JObject();
				jaHighlights.add( joHighlight );
				joHighlight.set( "ObjectID", dbObjectIDToUI( h.getObjectID() ) );
				joHighlight.set( "PosX", h.getPosX() );
				joHighlight.set( "PosY", h.getPosY() );
				joHighlight.set( "Width", h.getWidth() );
				joHighlight.set( "Height", h.getHeight() );
				joHighlight.set( "Color", convertColor( h.getColorR(), h.getColorG(), h.getColorB(), h.getColorA() ) );
				joHighlight.set( "Border", h.getBorder() );
				joHighlight.set( "BorderColor", convertColor( h.getBorderColorR(), h.getBorderColorG(), h.getBorderColorB(), 255 ) );
				joHighlight.set( "TextValue", h.getTextValue() );
				joHighlight.set( "Font", h.getFont() );
				joHighlight.set( "Bold", ( h.getFontStyle() & Font.BOLD ) > 0 );
				joHighlight.set( "Italic", ( h.getFontStyle() & Font.ITALIC ) > 0 );
				joHighlight.set( "FontSize", h.getFontSize() );
				joHighlight.set( "FontColor", convertColor( h.getFontColorR(), h.getFontColorG(), h.getFontColorB(), 255 ) );
				joHighlight.set( "HJustification", convertHJustification( h.getHJustification() ) );
				joHighlight.set( "VJustification", convertVJustification( h.getVJustification() ) );
			}
		} else {
			jo.set( "Error", "page not found" );
		}
		
		return jo;
	}

	/**
	 * Returns only the content box for an empty page in portrait or landscape, as chosen by the
	 * request's Landscape flag; no database row is read by this class.
	 */
	JObject getBlankPageBackground( UserContext context, JObject jRequest ) throws Exception {
		JObject jo = new JObject();

		boolean bLandscape = jRequest.getBooleanForKey( "Landscape" );
		ImageSource is = new ImageSource();
		BackgroundGeometry bg = is.getBlankPageBackgroundGeometry( context, bLandscape );
			// Store the page data
			
		jo.set( "ContentX", bg.getContentX() );
		jo.set( "ContentY", bg.getContentY() );
		jo.set( "ContentWidth", bg.getContentWidth() );
		jo.set( "ContentHeight", bg.getContentHeight() );
		
		return jo;
	}

	/**
	 * Loads an image by DBID/ImageID and asks ImageSource for its background geometry as an image.
	 * It returns the content box together with the image's scale.
	 */
	JObject getImagePDFAsImage( UserContext context, JObject jRequest ) throws Exception {
		JObject jo = new JObject();
			// Get the content we're looking for
		
		String strDBID = jRequest.getStringForKey( "DBID" );
		int nImageID = jRequest.getIntegerForKey( "ImageID" );
		
			// Load the image
		CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows( context, strDBID, nImageID );
		
			// Get the background
		ImageSource is = new ImageSource();
		BackgroundGeometry bg = is.getImagePDFAsImage( context, image );
			
			// Store the return data
			
		jo.set( "ImageDBID", NString.trim( strDBID ) );
		jo.set( "ImageID", nImageID );
		// A null stored scale is reported as 1.0; otherwise the BigDecimal is turned into a
		// double, for example 0.75 becomes 0.75.
		double dScale = image.getImageScale() == null ? 1.0 : image.getImageScale().doubleValue();
		// Scale is sent as a string, such as "1.0", and updateImage later reads it back with
		// getBigDecimalForKey.
		jo.set( "Scale", "" + dScale );
		
		jo.set( "ContentX", bg.getContentX() );
		jo.set( "ContentY", bg.getContentY() );
		jo.set( "ContentWidth", bg.getContentWidth() );
		jo.set( "ContentHeight", bg.getContentHeight() );
		
		return jo;
	}

	/**
	 * Lists every stored stamp as a highlight template. Each has ObjectID ITEM_HIGHLIGHT and no
	 * position or size, so the client supplies placement when it drops a stamp on a page.
	 */
	JArray getStamps( UserContext context ) throws Exception {
		CHSC_SUBMITTALSTAMPS[] stamps = CHSC_SUBMITTALSTAMPS.getAll( context.getAnyConnection() );
		
		JArray jaHighlights = new JArray();
		
		for( CHSC_SUBMITTALSTAMPS h : stamps  ) {
			JObject joHighlight = new JObject();
			jaHighlights.add( joHighlight );
			String strObjectID = "ITEM_HIGHLIGHT";
			joHighlight.set( "Stamp", h.getStamp() );
			joHighlight.set( "ObjectID", strObjectID );
			joHighlight.set( "Color", convertColor( h.getColorR(), h.getColorG(), h.getColorB(), h.getColorA() ) );
			joHighlight.set( "Border", h.getBorder() );
			joHighlight.set( "BorderColor", convertColor( h.getBorderColorR(), h.getBorderColorG(), h.getBorderColorB(), 255 ) );
			// A stamp with blank text shows its stamp name as the text, so a stamp saved with only
			// a name still renders something.
			if( NString.isBlank( h.getTextValue() ) ) {
				joHighlight.set( "TextValue", h.getStamp() );
			} else {
				joHighlight.set( "TextValue", h.getTextValue() );
			}
			joHighlight.set( "Font", h.getFont() );
			joHighlight.set( "Bold", ( h.getFontStyle() & Font.BOLD ) > 0 );
			joHighlight.set( "Italic", ( h.getFontStyle() & Font.ITALIC ) > 0 );
			joHighlight.set( "FontSize", h.getFontSize() );
			joHighlight.set( "FontColor", convertColor( h.getFontColorR(), h.getFontColorG(), h.getFontColorB(), 255 ) );
			joHighlight.set( "HJustification", convertHJustification( h.getHJustification() ) );
			joHighlight.set( "VJustification", convertVJustification( h.getVJustification() ) );
		}
		
		return jaHighlights;
	}

	
	/**
	 * Stored horizontal justification to UI string: -1 LEFT, 1 RIGHT, and 0 or any other value
	 * CENTER, because default shares the case 0 branch.
	 */
	String convertHJustification( int n ) {
		String str;
		switch( n ) {
			default:
			case 0:
				str = "CENTER";
				break;
			case -1:
				str = "LEFT";
				break;
			case 1:
				str = "RIGHT";
				break;
		}
		return str;
	}
	
	/**
	 * Stored vertical justification to UI string: -1 TOP, 1 BOTTOM, and 0 or any other value
	 * CENTER.
	 */
	String convertVJustification( int n ) {
		String str;
		switch( n ) {
			default:
			case 0:
				str = "CENTER";
				break;
			case -1:
				str = "TOP";
				break;
			case 1:
				str = "BOTTOM";
				break;
		}
		return str;
	}
	
	/**
	 * UI string to stored horizontal justification: LEFT -1, RIGHT 1, and CENTER or any other
	 * string 0; a null string throws NullPointerException from the switch.
	 */
	int convertHJustification( String str ) {
		int n;
		switch( str ) {
			default:
			case "CENTER":
                n = 0;
				break;
			case "LEFT":
                n = -1;
				break;
			case "RIGHT":
                n = 1;
				break;
			}
		return n;
	}
	
	/**
	 * UI string to stored vertical justification: TOP -1, BOTTOM 1, and CENTER or any other string
	 * 0, mirroring convertVJustification(int).
	 */
	int convertVJustification( String str ) {
		int n;
		switch( str ) {
			default:
			case "CENTER":
                n = 0;
				break;
			case "TOP":
                n = -1;
				break;
			case "BOTTOM":
                n = 1;
				break;
			}
		return n;
	}
	
	/**
	 * Deletes the stamp whose name is the request's Stamp, or TextValue when Stamp is blank. It
	 * does nothing when both are blank or no stamp of that name exists. The delete is committed
	 * straight away.
	 */
	public void deleteStamp( UserContext context, JObject jo ) throws SQLException {
			// See if we find the stamp
		String strStamp = jo.getStringForKey( "Stamp" );
		if( NString.isBlank( strStamp ) ) {
			strStamp = jo.getStringForKey( "TextValue" );
		}
		if( !NString.isBlank( strStamp) ) {
			CHSC_SUBMITTALSTAMPS stamp = CHSC_SUBMITTALSTAMPS.getStamp( context.getAnyConnection(), strStamp );
			if( stamp != null ) {
					// Delete the stamp
				stamp.delete( context.getAnyConnection() );
				context.commit();
			}
		}
	}
	
	/**
	 * Creates or overwrites a stamp keyed by name. The name is taken from Stamp, or from TextValue
	 * when Stamp is blank, the same way deleteStamp finds it. When a stamp with that name already
	 * exists, every attribute below replaces its old value.
	 */
	public void addStamp( UserContext context, JObject jo ) throws SQLException {
			// See if we find the stamp
		String strStamp = jo.getStringForKey( "Stamp" );
		if( NString.isBlank( strStamp ) ) {
			strStamp = jo.getStringForKey( "TextValue" );
		}
		if( !NString.isBlank( strStamp) ) {
			CHSC_SUBMITTALSTAMPS stamp = CHSC_SUBMITTALSTAMPS.getStamp( context.getAnyConnection(), strStamp );
			if( stamp == null ) {
					// Create the stamp
				stamp = new CHSC_SUBMITTALSTAMPS();
			}
			
			stamp.setStamp( strStamp );
			
			// Fill and border colours store all four components including alpha; the font colour
			// below stores only red, green and blue.
			java.awt.Color ca = new Color( jo.getStringForKey( "Color" ) ).getAWTColor();
			stamp.setColorR( ca.getRed() );
			stamp.setColorG( ca.getGreen() );
			stamp.setColorB( ca.getBlue() );
			stamp.setColorA( ca.getAlpha() );
			
			stamp.setBorder( jo.getIntegerForKey( "Border" ) );
			
			java.awt.Color caBorder = new Color( jo.getStringForKey( "BorderColor" ) ).getAWTColor();
			stamp.setBorderColorR( caBorder.getRed() );
			stamp.setBorderColorG( caBorder.getGreen() );
			stamp.setBorderColorB( caBorder.getBlue() );
			stamp.setBorderColorA( caBorder.getAlpha() );
			
			// TextValue is stored exactly as sent, even when it also served as the stamp name;
			// getStamps falls back to the name when it is blank.
			stamp.setTextValue( jo.getStringForKey( "TextValue" ) );
			stamp.setFont( jo.getStringForKey( "Font" ) );
			stamp.setFontSize( jo.getIntegerForKey( "FontSize" ) );
			
			java.awt.Color caFont = new Color( jo.getStringForKey( "FontColor" ) ).getAWTColor();
			stamp.setFontColorR( caFont.getRed() );
			stamp.setFontColorG( caFont.getGreen() );
			stamp.setFontColorB( caFont.getBlue() );
			
			// Same style bits as the highlight save paths: Bold 1, Italic 2.
			int nFontStyle = 0;
			if( jo.getBooleanForKey( "Bold" ) ) nFontStyle++;
			if( jo.getBooleanForKey( "Italic" ) ) nFontStyle += 2;
			stamp.setFontStyle( nFontStyle );
			
			stamp.setHJustification( convertHJustification( jo.getStringForKey( "HJustification" ) ) );
			stamp.setVJustification( convertVJustification( jo.getStringForKey( "VJustification" ) ) );
			
				// Save the stamp
			stamp.save( context.getAnyConnection() );
			context.commit();
		}
	}
	
	/**
	 * Reads the user's default highlight style from preferences named after CHSC_HIGHLIGHT
	 * properties, and falls back to built-in defaults when a preference is missing. The fill
	 * default is 255,255,0 with alpha 100; since 100 is not above 100, convertColor renders it as
	 * rgba(255,255,0,0.4). Border width defaults to 0, border and font colours to black, font to
	 * sansserif at size 10, justification to CENTER/CENTER, and Frozen to false.
	 */
	public JObject getUserHighlightDefaults( UserContext context ) throws Exception {
		JObject jo = new JObject();
	
		jo.set( "Color", convertColor( 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorR", 255 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorG", 255 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorB", 0 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorA", 100 ) ) );
		jo.set( "Border", context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.Border", 0 ) );
		jo.set( "BorderColor", convertColor( 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorR", 0 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorG", 0 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorB", 0 ), 
				255 ) );
		// TextValue is always empty in the defaults; text is not a per-user preference.
		jo.set( "TextValue", "" );
		jo.set( "Font", context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.Font", "sansserif" ) );
		// The stored style int is split into the Bold and Italic flags the client uses; a missing
		// preference gives 0, so both are false.
		int nFontStyle = context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.FontStyle", 0 );
		jo.set( "Bold", ( nFontStyle & Font.BOLD ) > 0 );
		jo.set( "Italic", ( nFontStyle & Font.ITALIC ) > 0 );
		jo.set( "FontSize", context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.FontSize", 10 ) );
		jo.set( "FontColor", convertColor( 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.FontColorR", 0 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.FontColorG", 0 ), 
				context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.FontColorB", 0 ), 
				255 ) );
		jo.set( "HJustification", convertHJustification( context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.HJustification", 0 ) ) );
		jo.set( "VJustification", convertVJustification( context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.VJustification", 0 ) ) );
		jo.set( "Frozen", context.getUserPreferences( null ).get( "istad.chs.submittals.CHSC_HIGHLIGHT.Frozen", false ) );

		return jo;
	}
	
	/**
	 * Stores the client's default highlight style in the user's preferences using the same keys
	 * getUserHighlightDefaults reads. Fill colour keeps its alpha, while border and font colours
	 * store only RGB, matching the fixed 255 used when reading them back. No database commit is
	 * made here.
	 */
	public void setUserHighlightDefaults( UserContext context, JObject jo ) throws Exception {
		java.awt.Color ca = new Color( jo.getStringForKey( "Color" ) ).getAWTColor();
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorR", ca.getRed() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorG", ca.getGreen() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorB", ca.getBlue() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.ColorA", ca.getAlpha() );
		
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.Border", jo.getIntegerForKey( "Border" ) );
		java.awt.Color caBorder = new Color( jo.getStringForKey( "BorderColor" ) ).getAWTColor();
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorR", caBorder.getRed() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorG", caBorder.getGreen() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorB", caBorder.getBlue() );
		
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.Font", jo.getStringForKey( "Font" ) );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.FontSize", jo.getIntegerForKey( "FontSize" ) );
		java.awt.Color caFont = new Color( jo.getStringForKey( "FontColor" ) ).getAWTColor();
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.FontColorR", caFont.getRed() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.FontColorG", caFont.getGreen() );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.FontColorB", caFont.getBlue() );
		
		// Bold 1 plus Italic 2, so getUserHighlightDefaults can split it back with Font.BOLD and
		// Font.ITALIC.
		int nFontStyle = 0;
		if( jo.getBooleanForKey( "Bold" ) ) nFontStyle++;
		if( jo.getBooleanForKey( "Italic" ) ) nFontStyle+=2;
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.FontStyle", nFontStyle );
		
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.HJustification", convertHJustification( jo.getStringForKey( "HJustification" ) ) );
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.VJustification", convertVJustification( jo.getStringForKey( "VJustification" ) ) );
		// Frozen is stored from the request's string value, while getUserHighlightDefaults reads
		// it with a boolean default.
		context.getUserPreferences( null ).set( "istad.chs.submittals.CHSC_HIGHLIGHT.Frozen", jo.getStringForKey( "Frozen" ) );
	}
	
	/**
	 * Builds a CSS rgba() string for the client and reduces alpha to two levels. Any alpha above
	 * 100 becomes 1.0, and 100 or below becomes 0.4. For example (0,0,0,255) gives
	 * "rgba(0,0,0,1.0)" and (255,255,0,100) gives "rgba(255,255,0,0.4)".
	 */
	String convertColor( int nR, int nG, int nB, int nA ) {
		String strColor = "rgba(" + nR + "," + nG + "," + nB + ",";
		if( nA > 100 ) {
			strColor += "1.0)";
		} else {
			strColor += "0.4)";
			}
		return strColor;
	}
	
	/**
	 * Turns a set's page list into the client's page summaries, skipping null entries and option
	 * pages. Viewed is true only for action code 3, the value saveToggleViewed and savePageDetail
	 * set.
	 */
	JArray translatePages( UserContext context, List<CHSC_PAGE> al ) throws Exception {
		JArray ja = new JArray();

		for( CHSC_PAGE page : al ) {
			if( page != null && !page.isOption() ) {
				JObject joPage = new JObject();
				ja.add( joPage );
				joPage.set( "Landscape", page.isLandscape() );
				joPage.set( "Viewed", page.getActionCode() == 3 );
				// A page with no image is never archived. A page whose image is neither archived
				// nor virtually archived for this user is not archived. Every other case is
				// archived.
				if( page.getCHSCImage() == null ) {
					joPage.set( "Archived", false );
				} else if( !page.getCHSCImage().isArchived() && !page.getCHSCImage().isVirtualArchived( context ) ) {
					joPage.set( "Archived", false );
				} else {
					joPage.set( "Archived", true );
				}
				joPage.set( "SetNumber", page.getSetNumber() );
				joPage.set( "PageNumber", page.getPageNumber() );
			}
		}
		
		return ja;
	}
	
	/**
	 * Prints one page, or all pages of its set when AllPages is true, into a new temporary PDF and
	 * returns its path and name. FrontBack sets the printer's two-sided flag. When the page cannot
	 * be loaded, the response gets Error "Error loading page" and empty FilePath and FileName.
	 */
	void doPagePrint( UserContext context, JObject jRequest, JObject jResponse ) throws Exception {
		String strError = "";
		String strFilePath = "";
		String strFileName = "";
		
	    CHSC_SUBMITTAL submittal = getSubmittal( context, jRequest );
	    // getPage loads the submittal again by itself; the submittal from the line above is only
	    // used to list the set's pages when AllPages is set.
	    CHSC_PAGE page = getPage( context, jRequest );
	    if( page != null ) {
			boolean bAll = jRequest.getBooleanForKey( "AllPages" );
			boolean bFrontBack = jRequest.getBooleanForKey( "FrontBack" );
		    // Print the page(s) into a temporary PDF file
			File filePDF = TempFile.createTempFile( "CutSheetPrint_" + page.getSetNumber() + "_" + page.getPageNumber(), ".pdf" );

			// The PDF file path is passed to PrinterJob inside this "file:pdf2:" printer string.
			String strPrinter = "file:pdf2:" + filePDF.getAbsolutePath();
			if( strPrinter != null ) {
				Vector v = new Vector();
				CutSheet cs = new CutSheet( context, true, true, false, false );
				
				// With AllPages, every page the submittal returns for the set is rendered in list
				// order; unlike translatePages, option pages are not skipped here.
				if( bAll ) {
					List<CHSC_PAGE> pages = submittal.getSetPages( page.getSetNumber() );
					for( CHSC_PAGE p : pages ) {
						v.add( cs.getDocument( context, p ) );
					}
				} else {
					v.add( cs.getDocument( context, page ) );
				}
				// The job is quiet and does not launch a viewer, and closePrinter runs before the
				// file's path and name are read into the response.
				PrinterJob job = new PrinterJob( context, null, strPrinter );
				job.setFrontAndBack( bFrontBack );
				job.setQuiet( true );
				job.setLaunch( false );
				job.print( v );
				job.closePrinter();
				strFilePath = filePDF.getAbsolutePath();
				strFileName = filePDF.getName();
				}
		}  else {
			strError = "Error loading page";
		}
		
		// Error is only added when a message exists, but FilePath and FileName are always set,
		// empty when nothing was printed.
		if( !NString.isBlank( strError ) ) {
			jResponse.set( "Error", strError );
		}
		jResponse.set( "FilePath", strFilePath );
		jResponse.set( "FileName", strFileName );
	}
}
