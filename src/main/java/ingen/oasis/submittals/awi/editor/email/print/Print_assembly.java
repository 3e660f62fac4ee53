/*
 * Turns the selected submittal rows into one or more PDF files and wraps each file in an outgoing
 * message, optionally recording it as a submittal attachment. process must run first: it picks the
 * output path, applies the contact to the shared Document_data, and builds the cover, transmittal
 * and submittal letter pages from the JSON options. It then hands those pages and the preset pages
 * to a Flattener, which may split the output into several files under a size cap. newMessage then
 * builds one message per produced file, and saveAttachment stores a file against the submittal and
 * commits.
 */
package ingen.oasis.submittals.awi.editor.email.print;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.publicservice.AttachmentService;
import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.Flattener;
import ingen.oasis.submittals2.editor.Print_Contact;
import ingen.oasis.submittals2.printrenderer.Document_data;
import ingen.oasis.submittals2.printrenderer.PageFile;
import ingen.oasis.submittals2.printrenderer.SubmittalBOM;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_ATTACHMENTS;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.io.File;
import java.util.ArrayList;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.io.FileName;
import norian.io.TempFile;
import norian.json.JObject;
import norian.util.NString;

/**
 * will handle delivering PDFs of selected TransactionSetRows
 */
public class Print_assembly
	{
	UserContext context;
	/**
	 * Output files from the last process call; stays null until process runs, and newMessage
	 * iterates it, so process must come first.
	 */
	ArrayList<File> aFilesOut = null;
	File fileBase;						// if user choose to save to disk the first time, this is the basename they chose
	Document_data data;
	ArrayList<PageFile> aPages;
	/**
	 * Recipient contact; when null, messages get no To address and attachments get no contact or
	 * company IDs.
	 */
	Print_Contact c = null;
	String strSendAsLinkURL;

	public Print_assembly ( File fileBase, Document_data data, ArrayList<PageFile> aPages, UserContext context )
		{
		this.data = data;
		this.aPages = aPages;
		this.context = context;

		// A null base is kept as null, and process then falls back to a file in the temp directory
		// named after the project.
		if ( fileBase != null )
			{
			// Only the file name is cleaned, not the parent directory, so a chosen folder with
			// spaces still resolves.
			String strFileName = zapBadCharacters ( fileBase.getName() );
			this.fileBase = new File ( fileBase.getParentFile(), strFileName );
			}
		}

	/**
	 * Replaces each listed character with an underscore and keeps all others, so the output length
	 * always equals the input length; for example "My File (1).pdf" becomes "My_File__1_.pdf".
	 */
	String zapBadCharacters ( String str )
		{
		StringBuilder sb = new StringBuilder();
		for ( char ch : str.toCharArray() )
			{
			switch ( ch )
				{
				case '"':
				case '<':
				case '>':
				case '*':
				case '?':
				case '&':
				case '[':
				case ']':
				case ' ':
				case '(':
				case ')':
				case '#':
				case '~':
				case '`':
				case '@':
				case '!':
				case ',':
					sb.append ( "_" );
					break;

				default:
					sb.append ( ch );
				}
			}
		return ( sb.toString() );
		}

	public void setContact ( Print_Contact c )
		{
		this.c = c;
		}

	public Print_Contact getContact()
		{
		return ( c );
		}

	/**
	 * Reads its flags from jGeneralData as strings converted to booleans, and reads Copies and Cap
	 * as integers, so missing keys fall back to whatever those converters return.
	 */
	public void process ( ArrayList<TransactionSetRow> alSelectedRows, JObject jGeneralData, JObject jTransmittalData ) throws Exception
		{
		File fileNow = fileBase;
		if ( fileNow == null )
			{
			String strFName = FileName.zapBadCharacters ( data.getSubmittal().getProject() );
			fileNow = new File ( TempFile.getTempDirectory(), strFName + ".pdf" );
			}

		String strFileNow = fileNow.getAbsolutePath();
		// Drops the last four characters on the assumption that the name ends in ".pdf", so the
		// contact name can be inserted before the extension; "/tmp/Job.pdf" becomes "/tmp/Job" and
		// then "/tmp/Job <contact>.pdf".
		strFileNow = strFileNow.substring ( 0, strFileNow.length() - 4 );
		String strFor;
		// The contact and customer are written into the shared Document_data before the BOM is
		// built, so the letters rendered below carry this recipient; without a contact both are
		// cleared so a previous recipient does not leak in.
		if ( c != null )
			{
			strFor = "for " + c.getFullName();
			strFileNow += " " + FileName.zapBadCharacters ( c.getFullName() );
			data.setContact ( c.getContact() );
			data.setCustomer ( c.getDistributor ( context ) );
			}
		else
			{
			strFor = "";
			data.setContact ( null );
			data.setCustomer ( null );
			}

		strFileNow += ".pdf";
		fileNow = new File ( strFileNow );
		// The page order is fixed: cover letter, then transmittal, then submittal letter, each
		// only if its flag is set, then the preset pages in their given order.
		ArrayList<PageFile> aC = new ArrayList<> ();
		SubmittalBOM bom = new SubmittalBOM ( data, jTransmittalData.getIntegerForKey ( "Copies" ),
				NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "ShowQuantities" ) ),
				NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "HideDescriptions" ) ),
				NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "HideNotes" ) ),
				NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "ShowEstimates" ) ) );
		bom.setSelected ( alSelectedRows );
		if ( NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "CoverLetter" ) ) )
			aC.add ( bom.getCoverLetterFile ( null, context, NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "FrontAndBack" ) ) ) );
		if ( NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "Transmittal" ) ) )
			aC.add ( bom.getSubmittalBOM ( null, context, NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "FrontAndBack" ) ) ) );
		if ( NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "SubmittalLetter" ) ) )
			aC.add ( bom.getSubmittalLetterFile ( null, context, NString.convertStringToBoolean ( jGeneralData.getStringForKey ( "FrontAndBack" ) ) ) );

		aC.addAll ( aPages );

		// flatten ..
		Flattener flat = new Flattener ( fileNow );
		// The cap lets the Flattener spread the pages over several output files; each of those
		// files later becomes its own message part.
		flat.setFileSizeCap ( jGeneralData.getIntegerForKey ( "Cap" ) );
		for ( PageFile f : aC )
			flat.add ( f.getFile (), f.getName() );

		aFilesOut = flat.getFiles ();
		}

	/**
	 * build a message
	 *
	 * @param bAsLink
	 * @return a new message
	 * @throws java.lang.Exception
	 */
	ArrayList<IMessage> newMessage ( boolean bAsLink, boolean bSaveAttachment ) throws Exception
		{
		ArrayList<IMessage> al = new ArrayList<> ();

		// Parts are numbered from 1 in the order the Flattener returned the files, so three files
		// give subjects ending "Part 1 of 3" through "Part 3 of 3".
		int nTotalParts = aFilesOut.size();
		int nPart = 1;
		for ( File f : aFilesOut )
			al.add ( newMessage ( f, nPart++, nTotalParts, bAsLink, bSaveAttachment ) );

		return ( al );
		}

	/**
	 * In link mode the file is always saved as an attachment and its URL is put in the body, and
	 * the PDF is still added as a message item. Otherwise it is saved only when bAttachment is
	 * set, and the body holds just the signature, if there is one.
	 */
	IMessage newMessage ( File f, int nPart, int nTotalParts, boolean bAsLink, boolean bAttachment ) throws Exception
		{
		Message x = new Message ( context, data.getSubmittal() );
		x.setFrom ( context.getUser() );
		if ( c != null )
			x.addTo ( c.getAddressObject() );
		x.setSubject ( "Submittals for " + data.getSubmittal().getProject() + " Part " + nPart + " of " + nTotalParts );
		String strSignature = Preferences.get ( "istad_swing_Message_Signature" );
		String strMessage = "";
		// The signature preference is appended after two newlines only when it is not blank, so an
		// unset preference gives an empty or link-only body.
		if ( !StringExtras.isBlankNULL ( strSignature ) )
			strMessage += "\n\n" + strSignature;
		if ( bAsLink )
			{
			IAttachment att = saveAttachment ( data.getSubmittal(), f, bAsLink );
			// The URL is built from the attachment that was just saved and committed, so that
			// attachment must exist before the link can point at it.
			String strURL = AttachmentService.createAttachmentURL ( context, att, -1 );

			IMessageItem miPDF = x.addItem();
			miPDF.setContent ( "pdf", f );
			String strFName = FileName.zapBadCharacters ( data.getSubmittal().getProject() );
			miPDF.setSubject ( strFName + "_part_" + nPart + ".pdf" );

			x.setIntialViewItem ( miPDF );
			x.setContent ( "text/plain", "Download link: " + strURL + "\n\n" + strMessage );
			}
		else
			{
			if ( bAttachment )
				saveAttachment ( data.getSubmittal(), f, false );
			IMessageItem miPDF = x.addItem();
			miPDF.setContent ( "pdf", f );
			String strFName = FileName.zapBadCharacters ( data.getSubmittal().getProject() );
			miPDF.setSubject ( strFName + "_part_" + nPart + ".pdf" );

			x.setIntialViewItem ( miPDF );
			x.setContent ( "text/plain", strMessage );
			}
		// update the submitted on column on the proper row
		if ( getContact() != null )
			getContact().updateSubmittedOn ( context, data.getSubmittal() );
		return ( x );
		}

	/**
	 * save the output PDF as the user indicated, mark it as part of the
	 * submittal.
	 *
	 * @return an IAttachment so it can be feed into AttachmentService to send
	 * the URL instead of a document
	 */
	public IAttachment saveAttachment ( CHSC_SUBMITTAL submittal, File f, boolean bAsLink ) throws Exception
		{
		// Description and file name are both the output file's own name, and the contact,
		// manufacturer and distributor IDs are copied only when a contact is set.
		CHSC_SUBMITTAL_ATTACHMENTS att = new CHSC_SUBMITTAL_ATTACHMENTS ( context, submittal );
		att.setAttachment ( f );
		if ( c != null )
			{
			att.setContactDBID ( c.getContactDBID() );
			att.setContactID ( c.getContactID() );
			att.setManufacturerID ( c.getManufacturerID() );
			att.setDistributorID ( c.getDistributorID() );
			}
		att.setDescription ( f.getName() );
		att.setFileName ( f.getName() );
		if ( bAsLink )
			{
			// mark it as web visible
			AttachmentAttributes attributes = new AttachmentAttributes ( att );
			attributes.setShowOnWeb ( true );
			}
		// The save is committed at once, so each call persists on its own, independently of any
		// later failure in message building.
		att.save ( context.getAnyConnection() );
		context.commit();
		return ( att );
		}

	public ArrayList<File> getFiles ()
		{
		return ( aFilesOut );
		}
	}
