/*
 * An API endpoint that reads a submittal URI from the query string and returns the JSON needed to
 * set up printing or emailing that submittal. getSubmittalData resolves the URI to a database
 * object. Only when that object is a submittal does it gather identifiers, print options from user
 * preferences, transmittal flags, the selectable line items, and addressee contacts from the
 * parent quote or PO. addContact resolves each contact, falls back to the distributor, and uses
 * the key set to skip entries already listed. Any exception is logged and becomes an "error" field
 * on the incoming response.
 */
package ingen.oasis.submittals.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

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
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetSubmittalInfo extends BaseAxiosApi{

	/**
	 * Name of the query parameter that carries the submittal URI.
	 */
	private String URI_KEY = "submittalURI";
	
	/**
	 * Holds the "DBID:ContactID" and "DistributorID:" keys already emitted, so each contact or
	 * distributor is listed once. It is an instance field, so its contents span every addContact
	 * call made through this object.
	 */
	HashSet<String> hsKeys = new HashSet<String>();
	
	@Override
	public JObject process(APIContext ctx, IMonitor imp, JObject jResponse, JObject jArgs, MimeMessage mm) throws Exception {	
		try {
		String strURI = getURI(ctx);
		return getSubmittalData(ctx, strURI);
		}catch (Exception ex) {
			Debug.getInstance().log("Error getting submittal info........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting submittal info........");
		}	
		return jResponse;
	}
	
	private JObject getSubmittalData(APIContext ctx, String strURI) throws Exception {
		JObject response = new JObject();
		// A blank URI, or a URI that resolves to something other than a submittal, skips every
		// section below.
		if ( !NString.blank(strURI) ) {			
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if ( dbo != null && dbo instanceof CHSC_SUBMITTAL ) {

				CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;				
				JObject jGeneral = new JObject();	
				
				//Submittal Data
				response.set("SubmittalID",submittal.getSubmittalID());
				response.set("SubmittalDBID",submittal.getDBID());
				response.set("Project",submittal.getProject());
				response.set("ParentID",submittal.getParentID());
				response.set("ParentDBID",submittal.getParentDBID());
				response.set("ParentType",submittal.getParentType());
				// The send-as-link option is shown only when the global preference is exactly "Y";
				// when it is unset, the default "N" hides it.
				boolean hasLink = ctx.getUserContext().getGlobalPreferences(null).get("SUBMITTALS_SEND_LINK", "N").equals("Y");
				response.set("ShowSendAsLink",hasLink);
				//General Data				
				jGeneral.set("PrintType", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("PrintType","PDF"));
				jGeneral.set("Cap", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("Cap","none"));
				jGeneral.set("CoverLetter", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("CoverLetter","N"));
				jGeneral.set("Transmittal", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("Transmittal","N"));
				jGeneral.set("SubmittalLetter", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("SubmittalLetter","N"));
				jGeneral.set("Pages", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("Pages","N"));
				jGeneral.set("TypeCoverPage", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("TypeCoverPage","N"));
				jGeneral.set("Labels", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("Labels","N"));
				jGeneral.set("ShowQuantities",  ctx.getUserContext().getUserPreferences("PrintSubmittal").get("ShowQuantities","N"));
				jGeneral.set("HideDescriptions", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("HideDescriptions","N"));
				jGeneral.set("HideNotes", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("HideNotes","N"));
				jGeneral.set("SaveAsAttachment", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("SaveAsAttachment","N"));
				jGeneral.set("ShowEstimates", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("ShowEstimates","N"));
				jGeneral.set("UseCustomerLogo", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("UseCustomerLogo","N"));
				jGeneral.set("FrontAndBack", ctx.getUserContext().getUserPreferences("PrintSubmittal").get("FrontAndBack","N"));										
				// Always starts as "N"; the print thread later reads this key to choose the
				// message JSON format.
				jGeneral.set("SendMessageAsLink","N");
				response.set("GeneralData", jGeneral);
				//Transmittal Data
				JObject jTransmittal = new JObject();	
				jTransmittal.set("AttachedDrawings", submittal.isAttachedDrawings());
				jTransmittal.set("AttachedPrints", submittal.isAttachedPrints());
				jTransmittal.set("AttachedPlans", submittal.isAttachedPlans());
				jTransmittal.set("AttachedSpecifications", submittal.isAttachedSpecifications());
				jTransmittal.set("AttachedInformation", submittal.isAttachedInformation());
				jTransmittal.set("AttachedSubmittals", submittal.isAttachedSubmittals());
				jTransmittal.set("AttachedOther", submittal.getAttachedOther());
				jTransmittal.set("ForPriorApproval", submittal.isForPriorApproval());
				jTransmittal.set("ForApproval", submittal.isForApproval());
				jTransmittal.set("ForApprovalAsSubmitted", submittal.isForApprovalAsSubmitted());
				jTransmittal.set("ForApprovalAsNoted", submittal.isForApprovalAsNoted());
				jTransmittal.set("ForResubmittalForApproval", submittal.isForResubmittalForApproval());
				jTransmittal.set("ForCorrections", submittal.isForCorrections());
				jTransmittal.set("ForYourUse", submittal.isForYourUse());
				jTransmittal.set("ForReviewAndComment", submittal.isForReviewAndComment());
				jTransmittal.set("ForRecord", submittal.isForRecord());
				jTransmittal.set("ForBidsDueOn", submittal.isForBidsDueOn());
				jTransmittal.set("ForOther", submittal.getForOther());			
				// The copy count always starts at 1 and is not read from the submittal.
				jTransmittal.set("Copies", 1);
				response.set("TransmittalData", jTransmittal);
				//Pages Data
				TransactionSet ts = new TransactionSet(submittal);				
				JArray jRows = new JArray();
				for(TransactionSetRow row : ts.getRows()) {
					// Blank rows are left out of the page list entirely.
					if(!row.isBlank()) {
						JObject jRow = new JObject();
						jRow.set("Type",row.getType());
						jRow.set("Manufacturer",row.getManufacturerDisplayID());
						jRow.set("PartNumber",row.getPartNumber());
						jRow.set("LineUID",row.getLineUID());
						// A row starts unselected only when it has no pages, is not an option and
						// is not BOM-only. For example, an option row with zero pages still starts
						// selected.
						if(!row.hasPages() && !row.isOption() && !row.isBOMOnly()) {
							jRow.set("Selected",false);
						} else {
							jRow.set("Selected",true);
						}
						// Sends the count of pages, not the pages themselves.
						jRow.set("Pages",row.getPages().size());
						jRows.add(jRow);
					}
				}
				response.set("SelectedPagesData",jRows);
				//AddressTo Data
				JArray jAddressTo = new JArray();							
				//Parent type 1 is a quote, 2 is a PO
				if( submittal.getParentType() == 1 ) {										
					CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(submittal.getContext(),submittal.getParentDBID(),submittal.getParentID());
					if( q != null ) {
						// The attention contact comes first, then the quote contacts, then the
						// distributor contacts. A duplicate keeps its first position because later
						// repeats are skipped.
						addContact( jAddressTo, submittal.getContext(), q.getDistributorID(), q.getATTContactDBID(), q.getATTContactID(), false );
						//Check the Quote Contacts
						CHSC_QUOTECONTACT[] cts = CHSC_QUOTECONTACT.getQuoteContacts(submittal.getContext().getAnyConnection(), q.getDBID(), q.getQuoteID());
						for( CHSC_QUOTECONTACT ct : cts ) {
							addContact( jAddressTo, submittal.getContext(), ct.getDistributorID(), ct.getContactDBID(), ct.getContactID(), false );
						}
						//Check the Quote DISTRIBUTOR Contacts
						CHSC_QUOTEDISTRIBUTORCONTACT[] qds = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(submittal.getContext().getAnyConnection(), q.getDBID(), q.getQuoteID(), null);
						for ( CHSC_QUOTEDISTRIBUTORCONTACT qd : qds ) {
							addContact( jAddressTo, submittal.getContext(), qd.getDistributorID(), qd.getContactDBID(), qd.getContactID(), false );
						}
					}
				}
				
				if( submittal.getParentType() == 2 ) {
					CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(submittal.getContext(), submittal.getParentDBID(), submittal.getParentID());
					if(po != null) {
						// The distributor contact comes first, then the manufacturer contact, then
						// the PO contacts.
						addContact(jAddressTo, submittal.getContext(), po.getDistributorID(), po.getDSTContactDBID(), po.getDSTContactID(), false);
						// The manufacturer contact has no distributor ID to pass.
						addContact(jAddressTo, submittal.getContext(), null, po.getMFGContactDBID(), po.getMFGContactID(), false);
						//Check the PO Contacts
						CHSC_POCONTACT[] cts = CHSC_POCONTACT.getPOContacts(submittal.getContext().getAnyConnection(), po.getDBID(), po.getPOID());						
						for( CHSC_POCONTACT ct : cts ) {
							addContact( jAddressTo, submittal.getContext(), ct.getDistributorID(), ct.getContactDBID(), ct.getContactID(), false );
						}
					}
				}

				response.set("AddressToData",jAddressTo);
			}
		}				
		// Set to true even when no submittal was found, in which case it is the only key in the
		// response.
		response.set("HasSubmittalData", true);
		return response;
	}
		
	/**
	 * A contact found by DBID and ID is keyed "DBID:ContactID". Otherwise the distributor is keyed
	 * "DistributorID:" with a trailing colon, so it never matches a contact key, which always ends
	 * in an integer. If neither is found, nothing is added. When hsKeys is null, duplicates are
	 * not filtered.
	 */
	void addContact( JArray jContacts, UserContext context, String strDistributorID, String strDBID, int nContactID, boolean bSelected ) throws SQLException {				
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context,strDBID,nContactID);
		if( cnt != null ) {
			String strKey = cnt.getDBID() + ":" + cnt.getContactID();
			if( hsKeys == null || !hsKeys.contains(strKey) ) {
				JObject jContact = new JObject();
				jContact.set("Name", cnt.getFullName());
				jContact.set("CompanyName", cnt.getCompanyName());
				jContact.set("Role", cnt.getRole());
				jContact.set("Email", cnt.getEMail());
				jContact.set("Selected", bSelected);
				jContact.set("ID", strKey);
				// Every entry starts with Added false and the caller's bSelected; every call in
				// this class passes false.
				jContact.set("Added", false);
				if( hsKeys != null ) {
					hsKeys.add(strKey);
				}				
				jContacts.add(jContact);
			}			
		} else { //Try to lookup the Distributor
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
			if(dist != null) {
				String strKey = dist.getDistributorID() + ":";
				if( hsKeys == null || !hsKeys.contains(strKey) ) {
					JObject jCustomer = new JObject();
					jCustomer.set("Name", dist.getFullName());
					jCustomer.set("CompanyName", dist.getCompanyName());
					jCustomer.set("Role", dist.getRole());
					jCustomer.set("Email", dist.getEMail());
					jCustomer.set("Selected", bSelected);
					jCustomer.set("ID", strKey);
					jCustomer.set("Added", false);
					if( hsKeys != null ) {
						hsKeys.add(strKey);
					}				
					jContacts.add(jCustomer);
				}
			}			
		}
	}
	
	private String getURI(APIContext ctx) {
		// May return blank, in which case getSubmittalData returns only the HasSubmittalData flag.
		String strURI = getQueryParam(ctx,URI_KEY);
		return strURI;
	}
	
}
