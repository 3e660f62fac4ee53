/*
 * Builds the print output for a submittal and gathers the email messages that carry it, driven by
 * JSON options from the caller. print() picks the selected transaction rows and recipients and
 * records progress totals with PrintSubmittalHandler. It then renders pages and runs a
 * Print_assembly for each recipient, or once when there are none, and collects each assembly's
 * files and messages. After recording submitted-on dates it may prepare a prompt to change the
 * linked quote's status, then commits the context. Results are read afterwards through
 * getAllFiles, getAllMessages and getNewStatusMessage, so print must run first.
 */
package ingen.oasis.submittals.awi.editor.email.print;

import ingen.oasis.submittals.awi.editor.email.PrintSubmittalHandler;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.Print_Contact;
import ingen.oasis.submittals2.printrenderer.CutSheet;
import ingen.oasis.submittals2.printrenderer.Document_data;
import ingen.oasis.submittals2.printrenderer.PageFile;
import ingen.oasis.submittals2.printrenderer.SubmittalBOM;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POCONTACT;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.email.IMessage;
import norian.io.FileName;
import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class PrintUtil {

	/**
	 * Caller options; the constructor replaces each of these defaults with the passed objects.
	 */
	JObject jGeneralData = new JObject();
	JObject jTransmittalData = new JObject();
	JArray jSelectedPages = new JArray();
	JArray jAddressedTo = new JArray();
	JObject jSendMessageData = new JObject();
	
	UserContext ctx = null;
	CHSC_SUBMITTAL submittal = null;
	/**
	 * Overwritten by setPageCount during print; 100 is only the value before that runs.
	 */
	int nTotalCount = 100;
	int nCount = 0;
	
	File fileBase = null;
	/**
	 * Filled by print: one assembly per selected recipient, or a single assembly without a
	 * contact.
	 */
	ArrayList<Print_assembly> aAssm = new ArrayList<Print_assembly>();
	ArrayList<IMessage> aM = new ArrayList<IMessage>();
	
	/**
	 * Stays empty unless print finds a linked quote whose status can be offered for change.
	 */
	String strNewStatus = "";
	
	public PrintUtil(UserContext ctx, CHSC_SUBMITTAL submittal, JObject jGeneralData, JObject jTransmittalData, JArray jSelectedPages,  JArray jAddressedTo, JObject jSendMessageData){
		this.ctx = ctx;
		this.submittal = submittal;
		this.jGeneralData = jGeneralData;
		this.jTransmittalData = jTransmittalData;
		this.jSelectedPages = jSelectedPages;
		this.jAddressedTo = jAddressedTo;
		this.jSendMessageData = jSendMessageData;
	}
	
	/**
	 * Returns true once every step has finished; failures surface as exceptions instead.
	 */
	public boolean print(JObject response) throws Exception {

		submittal.setContext(ctx);
		TransactionSet tSet = new TransactionSet(submittal);
		
		Document_data data = new Document_data(ctx, NString.convertStringToBoolean(jGeneralData.getStringForKey("UseCustomerLogo")));
		data.setSubmittal(tSet);
		
		ArrayList<TransactionSetRow> alSelectedRows = getSelectedRows(tSet);
		// The progress key is "DBID:SubmittalID"; the total is the selected row count, and
		// buildPages reports the current row under the same key.
		PrintSubmittalHandler.getInstance().setTotal(submittal.getDBID() + ":" + submittal.getSubmittalID(), alSelectedRows.size());
		ArrayList<Print_Contact> alSelectedContacts = getSelectedContacts();

		setPageCount(alSelectedRows, alSelectedContacts);
		
		String strBaseFile = submittal.getProject() + ".pdf";
		strBaseFile = FileName.zapBadCharacters(strBaseFile);
		
		fileBase = new File(TempFile.getTempDirectory(), strBaseFile);
		// The shared Document_data gets each recipient's distributor as customer before its pages
		// are built, so pages are rebuilt per recipient and the order of these two steps matters.
		if(alSelectedContacts.size() > 0) {	
			for(Print_Contact c : alSelectedContacts) {
				
				data.setCustomer(c.getDistributor(ctx));
				
				ArrayList<PageFile> aPages = buildPages(data, alSelectedRows);
				
				Print_assembly assm = new Print_assembly(fileBase, data, aPages, ctx);
				assm.setContact(c);
				assm.process(alSelectedRows, jGeneralData, jTransmittalData);	
				aAssm.add(assm);
			}
		} else {
			// With no recipients, one assembly is built and left without a contact.
			ArrayList<PageFile> aPages = buildPages(data, alSelectedRows);
			Print_assembly assm = new Print_assembly(fileBase, data, aPages, ctx);
			assm.process(alSelectedRows, jGeneralData, jTransmittalData);	
			aAssm.add(assm);
		}
		// Messages are gathered after every assembly has processed, using the SendMessageAsLink
		// and SaveAsAttachment flags.
		aM = new ArrayList<IMessage>();
		for(Print_assembly assm : aAssm){
			ArrayList<IMessage> al = assm.newMessage(NString.convertStringToBoolean(jGeneralData.getStringForKey("SendMessageAsLink")), NString.convertStringToBoolean(jGeneralData.getStringForKey("SaveAsAttachment")));
			aM.addAll(al);
		}
		
		// Only assemblies with a contact record a submitted-on date; the contactless assembly is
		// skipped.
		for(Print_assembly assm : aAssm) {
			if(assm.getContact() != null){
				assm.getContact().updateSubmittedOn(ctx, data.getSubmittal());
			}
		}

		// No prompt is set when the quote already has the on-submittal status or when its current
		// status counts as a win; if the current status code is unknown, the message has no "from"
		// part.
		if(data.getQuote() != null){
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnSubmittal();
			if(status != null){
				CHSC_QUOTE quote = data.getQuote();
				if(status.getQuoteStatusID() != quote.getStatus()){
					String strNow = "";
					CHSC_QUOTE_STATUS statusNow = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
					if(statusNow == null || !statusNow.isCalculateAsWin()) {
						if(statusNow != null) {
							strNow = " from " + statusNow.getName() + " ";
						}
						strNewStatus = "Would you like to change the quote status " + strNow + " to " + status.getName() + "?";
					}
				}
			}			
		}	
		// Commits after all assemblies and submitted-on updates have run in this context.
		ctx.commit();
		return true;
		
	}
	
	public ArrayList<File> getAllFiles(){
		ArrayList<File> alFiles = new ArrayList<File>();
		for(Print_assembly asm : aAssm) {
			alFiles.addAll(asm.getFiles());
		}
		return alFiles;
	}
	
	public ArrayList<IMessage> getAllMessages(){
		return aM;
	}
	
	/**
	 * Keeps the transaction set's row order; a row is kept when any non-null entry in
	 * jSelectedPages is marked Selected with the same LineUID, and the break stops a row being
	 * added twice when several entries match.
	 */
	public ArrayList<TransactionSetRow> getSelectedRows(TransactionSet tSet) {
		ArrayList<TransactionSetRow> alSelected = new ArrayList<TransactionSetRow>();
		
		for(TransactionSetRow row : tSet.getRows()) {
			for(int i = 0; i < jSelectedPages.getSize(); i ++) {
				JObject jRow = jSelectedPages.getObject(i);
				if(jRow != null && jRow.getBooleanForKey("Selected")) {
					if(jRow.getIntegerForKey("LineUID") == row.getLineUID()) {
						alSelected.add(row);
						break;
					}
				}
			}
		}
		return alSelected;
	}
	
	/**
	 * Parent type 1 loads a quote and type 2 a purchase order; their contacts pass through
	 * testContact, which keeps only those marked Selected in jAddressedTo, and then entries
	 * flagged Added are appended.
	 */
	public ArrayList<Print_Contact> getSelectedContacts() throws Exception {
		
		
		ArrayList<Print_Contact> alSelectedContacts = new ArrayList<Print_Contact>();
		
		// parent is a quote
		if(submittal.getParentType() == 1){
			
			CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(ctx, submittal.getParentDBID(), submittal.getParentID());
			
			if(q != null){
				
				testContact(alSelectedContacts, ctx, q.getDistributorID(), q.getATTContactDBID(), q.getATTContactID(), false);
				
				CHSC_QUOTECONTACT[] cts = CHSC_QUOTECONTACT.getQuoteContacts(ctx.getAnyConnection(), q.getDBID(), q.getQuoteID());
				
				for(CHSC_QUOTECONTACT ct : cts){
					testContact(alSelectedContacts, ctx, ct.getDistributorID(), ct.getContactDBID(), ct.getContactID(), false);
				}
				
				CHSC_QUOTEDISTRIBUTORCONTACT[] qds = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(ctx.getAnyConnection(), q.getDBID(), q.getQuoteID(), null);
				for(CHSC_QUOTEDISTRIBUTORCONTACT qd : qds){
					testContact(alSelectedContacts, ctx, qd.getDistributorID(), qd.getContactDBID(), qd.getContactID(), false);
				}
				
			}
			
		} 
		
		// parent is a purchase order
		if(submittal.getParentType() == 2){
			
			CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(ctx, submittal.getParentDBID(), submittal.getParentID());
			
			if(po != null){
				
				testContact(alSelectedContacts, ctx, po.getDistributorID(), po.getDSTContactDBID(), po.getDSTContactID(), false);
				testContact(alSelectedContacts, ctx, null, po.getMFGContactDBID(), po.getMFGContactID(), false);
				
				CHSC_POCONTACT[] cts = CHSC_POCONTACT.getPOContacts(ctx.getAnyConnection(), po.getDBID(), po.getPOID());
				
				for(CHSC_POCONTACT ct : cts){
					testContact(alSelectedContacts, ctx, ct.getDistributorID(), ct.getContactDBID(), ct.getContactID(), false);
				}
				
			}
			
		}
		
		//Addresses
		for(int i = 0; i < jAddressedTo.getSize(); i ++) {
			JObject jContact = jAddressedTo.getObject(i);
			// Contact IDs are "DBID:ContactID", so "A1:42" gives DBID "A1" and contact 42; a
			// non-numeric second part makes Integer.valueOf throw, and an ID without a colon
			// throws on the index.
			if(jContact.getBooleanForKey("Selected") && jContact.getBooleanForKey("Added") && !NString.blank(jContact.getStringForKey("ID"))){
				if(NString.equals(jContact.getStringForKey("Type"), "Contact")) {
					String strKey = jContact.getStringForKey("ID");
					String strDBID = strKey.split(":")[0];
					int nContactID = Integer.valueOf(strKey.split(":")[1]);
					CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx, strDBID, nContactID);
					if(cnt != null) {
						alSelectedContacts.add(new Print_Contact_Contact(cnt));
					}
				} else if(NString.equals(jContact.getStringForKey("Type"), "Customer")) {
					// Customer IDs are "DistributorID:"; split drops the trailing empty part, so
					// index 0 is the distributor ID.
					String strKey = jContact.getStringForKey("ID");
					String strDistributorID = strKey.split(":")[0];
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx, strDistributorID);
					if(dist != null) {
						alSelectedContacts.add(new Print_Contact_Company(dist));
					}
				}	
			}
		}
		return alSelectedContacts;
	}
	
	/**
	 * Looks up the contact first; if found, only the contact is considered and the distributor is
	 * never tried. Otherwise the distributor is matched by the key "DistributorID:". At most one
	 * entry is added per call, on the first selected match.
	 */
	void testContact(ArrayList<Print_Contact> alSelectedContacts, UserContext ctx, String strDistributorID, String strDBID, int nContactID, boolean bSelected) throws SQLException{
		CHSC_CONTACTS cnt  = CHSC_CONTACTS_Factory.getInstance().getContact(ctx, strDBID, nContactID);
		
		if(cnt != null){
			String strKey = cnt.getDBID() + ":" + cnt.getContactID();
			for(int i = 0; i < jAddressedTo.getSize(); i ++){
				JObject jContact = jAddressedTo.getObject(i);
				if(NString.equals(strKey, jContact.getStringForKey("ID")) && jContact.getBooleanForKey("Selected")){
					alSelectedContacts.add(new Print_Contact_Contact(cnt));
					return;
				}
			}
			return;
		}
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx, strDistributorID);
		if(dist != null){
			String strKey = dist.getDistributorID() + ":";
			for(int i = 0; i < jAddressedTo.getSize(); i ++){
				JObject jContact = jAddressedTo.getObject(i);
				if(NString.equals(strKey, jContact.getStringForKey("ID")) && jContact.getBooleanForKey("Selected")){
					alSelectedContacts.add(new Print_Contact_Company(dist));
					return;
				}
			}
			return;
		}
	}
	
	/**
	 * Example: Pages on with 5 rows, CoverLetter and Transmittal on, other flags off gives 5+1+1+1
	 * = 8 steps; with 3 recipients that is 24, plus 1 makes 25, and with no recipients it is 9.
	 */
	public void setPageCount(ArrayList<TransactionSetRow> alSelectedRows, ArrayList<Print_Contact> alSelectedContacts){
		
		int nPages = 0;
		
		if(NString.convertStringToBoolean(jGeneralData.getStringForKey("Pages"))) {
			nPages += alSelectedRows.size();
		}
		
		if(NString.convertStringToBoolean(jGeneralData.getStringForKey("CoverLetter"))) {
			nPages++;
		}
		
		if(NString.convertStringToBoolean(jGeneralData.getStringForKey("Transmittal"))) {
			nPages++;
		}
		if(NString.convertStringToBoolean(jGeneralData.getStringForKey("SubmittalLetter"))) {
			nPages++;
		}
		
		// This step is counted whatever the flags say.
		nPages++;
		
		if(NString.convertStringToBoolean(jGeneralData.getStringForKey("SaveAsAttachment"))) {
			nPages++;
		}
		
		if(alSelectedContacts.size() == 0){
			nTotalCount = nPages;
		} else {
			nTotalCount = nPages * alSelectedContacts.size();
		}
		
		// One further step is added on top of the per-recipient total.
		nTotalCount++;
	}
	
	/**
	 * Returns an empty list when the Pages flag is off. Progress counts every selected row from 1,
	 * including blank or skipped rows, so it stays in step with the total set in print.
	 */
	public ArrayList<PageFile> buildPages(Document_data data, ArrayList<TransactionSetRow> alSelectedRows) throws Exception{
		
		CutSheet cs = new CutSheet(ctx, true, true, NString.convertStringToBoolean(jGeneralData.getStringForKey("UseCustomerLogo")), NString.convertStringToBoolean(jGeneralData.getStringForKey("TypeCoverPage")));
		cs.setData(data);

		ArrayList<PageFile> aPages = new ArrayList<PageFile>();
		
		if(NString.convertStringToBoolean(jGeneralData.getStringForKey("Pages"))) {
			int nCurrent = 1;
			for(TransactionSetRow row : alSelectedRows) {
				
				PrintSubmittalHandler.getInstance().setCurrent(submittal.getDBID() + ":" + submittal.getSubmittalID(), nCurrent);
				
				// Part or CQ rows with pages become a cut sheet named "Type - PartNumber -
				// LineUID", e.g. type "A", part "P100", LineUID 12 gives "A - P100 - 12"; without
				// a type the name starts at the part number. Option rows become a BOM option page,
				// and other rows add nothing.
				if(!row.isBlank()) {
					if(row.isPart() || row.isCQ()){
						
						if(row.hasPages()){
							
							String strPage;
							if(!StringExtras.isBlankNULL(row.getType())){
								strPage = row.getType() + " - " + row.getPartNumber() + " - " + row.getLineUID();
							} else {
								strPage = row.getPartNumber() + " - " + row.getLineUID();
							}
							
							PageFile pf = new PageFile(cs.getFile(null, ctx, row, NString.convertStringToBoolean(jGeneralData.getStringForKey("FrontAndBack")), true), strPage);
							aPages.add(pf);
						}			
						
					} else {
						if(row.isOption()){
							// A new SubmittalBOM is made for each option row, bound to the current
							// document data.
							SubmittalBOM bom = new SubmittalBOM(data, 0, false, false, false, false);
							aPages.add(bom.getOptionPageFile(null, ctx, row, NString.convertStringToBoolean(jGeneralData.getStringForKey("FrontAndBack"))));
						}
					}
				}
				
				nCurrent++;
			}
		}
		
		return aPages;
	}	
	
	/**
	 * Empty until print finds a quote status change to offer.
	 */
	public String getNewStatusMessage(){
		return strNewStatus;
	}
}
