/*
 * Builds one submittal PDF package and delivers it. The constructor cleans the target file name.
 * process() must run first, since it fills aFilesOut, which newMessage, saveAttachment and showPDF
 * all read. process() writes the optional contact and customer into the shared Document_data, puts
 * the selected letter pages ahead of the cut-sheet pages, and feeds them in that order to a
 * Flattener capped by the thread's size setting. The resulting files are then wrapped in numbered
 * messages (as attachments or as upload links), stored as attachment records, or opened for
 * viewing.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.interapp.attachments.SaverAttachmentData;
import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.submittals2.printrenderer.Document_data;
import ingen.oasis.submittals2.printrenderer.PageFile;
import ingen.oasis.submittals2.printrenderer.SubmittalBOM;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.util.OpenFile;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.io.CRCValidate;
import norian.io.FileName;
import norian.io.TempFile;
import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.nfp.service.Session;
import norian.nfp.service.Upload;
import norian.nfp.service.client.NorianFilePost;
import norian.snp.IConnection;
import norian.snp.client.URLConnection;
import norian.util.Debug;
import norian.util.NString;

public class Print_assembly {

	/**
	 * Owning print thread, which supplies the context, print options, progress reporting and
	 * transaction set.
	 */
	Print_thread th;
	UserContext context;

	/**
	 * Output files from the last process() call; null until then.
	 */
	ArrayList<File> aFilesOut = null;
	
	File fileBase;
	Document_data data;
	ArrayList<PageFile> aPages;
	Print_Contact c = null;

	/**
	 * Only the file's name is cleaned and its parent directory is kept. A null fileBase stays
	 * null, so process() falls back to a temp file.
	 */
	public Print_assembly(	Print_thread th,
							File fileBase, 
							Document_data data, 
							ArrayList<PageFile> aPages) {
		this.th = th;
		this.data = data;
		this.aPages = aPages;
		this.context = th.context;
		if (fileBase != null) {
			String strFileName = zapBadCharacters(fileBase.getName());
			this.fileBase = new File(fileBase.getParentFile(), strFileName);
		}
	}

	
	/**
	 * Replaces each listed punctuation character and space with an underscore and keeps every
	 * other character, so the length never changes; for example "A (B)" becomes "A__B_".
	 */
	final String zapBadCharacters(String input) {
        StringBuilder sb = new StringBuilder();
        for ( char ch: input.toCharArray()) {
           switch(ch) {
              case ' ':
              case '>':
              case '<':
              case '`':
              case '(':
              case ')':
              case '?':
              case '@':
              case '"':
              case '*':
              case ']':
              case '[':
              case '~':
              case '!':
              case '#':
              case '&':
              case ',':
                 sb.append("_");
                 break;
              default:
                 sb.append(ch);
                 break;
           }
        }
        return sb.toString();
	}

	public void setContact(Print_Contact c) {
		this.c   = c;
	}
	
	public Print_Contact getContact() {
		return c;
	}
	
	
	public void process() throws Exception {
		
		// With no chosen file, a temp PDF is named after the project, with bad characters replaced
		// and dots removed.
		File fileNow = fileBase;
		if (fileNow == null) {
			String strFName = FileName.zapBadCharacters(data.getSubmittal().getProject());
			strFName = NString.removeChars(strFName, ".");
				fileNow = TempFile.createTempFile(strFName, ".pdf");
		} 

		String strFileNow = fileNow.getAbsolutePath();
		// Drops the last four characters, which is the ".pdf" extension for names ending that way,
		// so the contact name can go before the extension that is added back below.
		strFileNow = strFileNow.substring(0, strFileNow.length()-4);
				
		// set contact and customer
		String strFor = "";
		// The same Document_data is passed to every assembly, so contact and customer are set or
		// cleared on each call rather than kept from an earlier contact.
		if (c != null) { 
			strFor = "for " + c.getFullName();
			strFileNow = strFileNow + " " + FileName.zapBadCharacters(c.getFullName()); 
			data.setContact(c.getContact());
			data.setCustomer(c.getDistributor(context)); 
		} else {
			data.setContact(null); 
			data.setCustomer(null); 
		}
		strFileNow = strFileNow + ".pdf";
		fileNow = new File(strFileNow);

		ArrayList<PageFile> aC = new ArrayList<PageFile>();

		SubmittalBOM bom = new SubmittalBOM(data, th.nCopies, 
										        th.bShowQuantities,
										        th.bHideDescriptions,
										        th.bHideNotes,
										        th.bShowLeadTimes);
	    bom.setSelected(th.aSelected);

	    // Letters come first, in the fixed order cover letter, transmittal, submittal letter,
	    // followed by the cut-sheet pages in the order they were built.
	    if (th.bCoverLetter) {
		    PageFile pf = bom.getCoverLetterFile(th.prt, context, th.bFrontAndBack);
		    aC.add(pf);
		}
		if (th.bTransmittal) {
			PageFile pf = bom.getSubmittalBOM(th.prt, context, th.bFrontAndBack);
			aC.add(pf);
		}
	    if (th.bSubmittalLetter) {
		    PageFile pf = bom.getSubmittalLetterFile(th.prt, context, th.bFrontAndBack);
		    aC.add(pf);
		}
		aC.addAll(aPages);
		
		// The Flattener writes into fileNow under the size cap and returns a list of files; each
		// one becomes a numbered part in newMessage.
		Flattener flat = new Flattener(fileNow);
		flat.setFileSizeCap(th.nCapSize);
		for (PageFile f : aC) {
			th.incStatus("Assembling " + strFor + ": " + f.getName());
			flat.add(f.getFile(), f.getName());
		}

		aFilesOut = flat.getFiles();
	}

	/**
	 * Builds one message per output file, numbered from 1; with three files the subjects read
	 * "Part 1 of 3" through "Part 3 of 3".
	 */
	ArrayList<IMessage> newMessage(boolean bAsLink) throws Exception {
		ArrayList<IMessage> al = new ArrayList<IMessage>();
		int nTotalParts = aFilesOut.size();
		int nPart = 1;
		for (File f : aFilesOut) {
			al.add(newMessage(f, nPart++, nTotalParts, bAsLink));
		}
		return al;
	}
	
	/**
	 * Create a new message for one part of the assembled files
	 * @throws Exception 
	 */
	IMessage newMessage(File f, int nPart, int nTotalParts, boolean bAsLink) throws Exception {

		Message x = new Message(context, data.getSubmittal());
		x.setFrom(context.getUser());
		if (c != null) {
			x.addTo(c.getAddressObject());
        }
		x.setSubject("Submittals for " + data.getSubmittal().getProject() + " Part " + nPart + " of " + nTotalParts);

		// The body holds only the user's signature preference after two newlines, or is empty if
		// no signature is set.
		String strSignature = Preferences.get("istad_swing_Message_Signature");
		
		String strMessage = "";
		if (!StringExtras.isBlankNULL(strSignature)) {
			strMessage = strMessage + "\n\n" + strSignature;
		}
		x.setContent("text/plain", strMessage);

		// Link mode uploads the file to the file server and puts the returned download URL ahead
		// of the signature, instead of attaching the PDF.
		if (bAsLink) {
			ServerProperties sp = Locator.getInstance().locateServer("NorianFileServer");
		    Debug.getInstance().log("NFP session for " + f.getName() + " url " + sp.getURL());	
			URL url = new URL(sp.getURL());
			IConnection ic = new URLConnection(url);
			NorianFilePost dsm = new NorianFilePost(ic);
			Session s = dsm.getSession(context.getDBID(), DBLogin.getSetting("fileserver.user"), DBLogin.getSetting("fileserver.password"));			
			Debug.getInstance().log("NFP upload start");
			// Spaces are removed from the uploaded file name.
			Upload u = dsm.uploadStart(s, NString.removeChars(f.getName(), " "));
			int nUPart = 1;
			CRCValidate crc = new CRCValidate();
			try (FileInputStream fis = new FileInputStream(f)) {
			    byte[] bytes = new byte[1048576];
			    // read returns -1 at end of file, which ends the loop, so an empty file uploads no
			    // parts.
			    int nRead = fis.read(bytes);
			    while (nRead > 0) {
			        // only send the bytes actually read
			        byte[] part = nRead == bytes.length ? bytes : Arrays.copyOf(bytes, nRead);
		            // uploadPart returns the part number to use next, starting from 1. The CRC
		            // counts exactly the bytes sent; for example, a 2.5 MiB file goes as two
		            // 1048576-byte parts and one 524288-byte part.
		            nUPart = dsm.uploadPart(s, u, nUPart, part);
					crc.count(part);
	    			nRead = fis.read(bytes);
	    		}
			}
			Debug.getInstance().log("NFP upload ending");
            // Ending the upload passes the total byte count and CRC and yields the Upload that
            // holds the download URL.
            u = dsm.uploadEnd(s, u, crc.getCount(), crc.getCRC());
			String strURL = u.getstrURL();
            dsm.closeSession(s);
		    Debug.getInstance().log("NFP upload closed: " + strURL);	
			x.setContent("text/plain", "Download link: " + strURL + "\n\n" + strMessage);
		} else {
			// Attachment mode adds the PDF as an item named after the project and part number, and
			// makes it the item shown first.
			IMessageItem miPDF = x.addItem();
			miPDF.setContent("pdf", f);
			String strFName = FileName.zapBadCharacters(data.getSubmittal().getProject());
			miPDF.setSubject(strFName + "_part_" + nPart + ".pdf");
			x.setIntialViewItem(miPDF);
		}

        // The contact's submitted date is updated for every message part built, not once per
        // contact.
        if (getContact() != null) {
        	getContact().updateSubmittedOn(context, data.getSubmittal());
        }

        return x;
	}

	/**
	 * Saves one attachment record per output file, tagged with the contact, manufacturer and
	 * distributor IDs when a contact is set, and commits them all together at the end.
	 */
	public void saveAttachment() throws Exception {
		th.incStatus("Saving attachment");
		for (File f : aFilesOut) {
			th.setStatus("Saving attachment: " + f.getName());
			SaverAttachmentData save = new SaverAttachmentData();
			save.setFactory(th.ts.getSubmittal());
			save.setAttachment(f);
			if (c != null) { 
				save.setContact(c.getContactDBID(), c.getContactID());
				save.setManufacturerID(c.getManufacturerID());
				save.setDistributorID(c.getDistributorID());
			}
			save.setDescription(f.getName());
			save.setFileName(f.getName());
			save.setSource("Submittal-Print");
	        save.submit(context);
		}
		context.commit();
	}

	public void showPDF() throws Exception {
		// Opens every output file by its absolute path through OpenFile.
		for (File f : aFilesOut) {
			OpenFile.getInstance().open(null, f.getAbsolutePath());
		}
	}
}
