/*
 * Creates and saves one submittal from a JSON request. The request's createData object holds
 * GeneralData, SpecifiersData and NotesData sections. process unwraps the request and passes
 * createData to createNewUser. createNewUser copies the project, location, dates and submitter
 * onto a new submittal, resolves the specifiers through getSpecifiers, adds the notes, saves on
 * the context connection and commits. The reply reports Created and a SubmittalURL query string
 * built from the saved record. If an exception occurs, the reply is the passed-in response with an
 * error entry instead.
 */
package ingen.oasis.submittals.awi.creator.nww.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.salesaccounts.json.SalesAccountJson;
import ingen.oasis.specifiers.json.SpecifierJson;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class CreateNewSubmittal extends BaseAxiosApi 
{
	
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		// Any exception from reading the request, resolving specifiers or saving is logged and
		// turned into an error field rather than rethrown. The caller therefore gets a JSON object
		// back instead of an exception.
		try
		{
			JObject jData = getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");
			
			return createNewUser(ctx, jCreate);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error creating submittal........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating submittal........");
		}
		
		return jResponse;
	}
	
	public JObject createNewUser(APIContext ctx, JObject jCreate) throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
		JArray jSpecifiersData = jCreate.getArrayForKey("SpecifiersData");
		JObject jNotes = jCreate.getObjectForKey("NotesData");
		
		boolean bCreated = false;
		String strSubmittalURL = "";
		
		CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(ctx.getUserContext());
		
		submittal.setProject(jGeneralData.getStringForKey("Project"));
		submittal.setLocation(jGeneralData.getStringForKey("LocationCity"));
		submittal.setLocationState(jGeneralData.getStringForKey("LocationState"));
		
		// A missing or unparseable SubmittedOn is swallowed. The submitted-on field is not set
		// here, and the save still goes ahead.
		try
		{
			Date submittedOn = DateUtil.parseDate(jGeneralData.getStringForKey("SubmittedOn"));
			if(submittedOn != null)
				submittal.setSubmitedOn(submittedOn);
		} catch(Exception ex) { }
		
		submittal.setSubmittedBy(jGeneralData.getStringForKey("SubmittedBy"));
		
		// BidDate is handled the same way: a parse failure leaves the bid date unset and does not
		// stop creation.
		try
		{
			Date bidDate = DateUtil.parseDate(jGeneralData.getStringForKey("BidDate"));
			if(bidDate != null)
				submittal.setBidDate(bidDate);
		} catch(Exception ex) { }
		
		ArrayList<ICustomerWithRole> specifiers = getSpecifiers(ctx.getUserContext(), jSpecifiersData);
		
		// Only the first two resolved specifiers are stored, in slots 1 and 2. Later entries are
		// counted but not stored. For example, three valid entries fill slots 1 and 2, and the
		// third is dropped.
		int nSpec = 1;
		for(ICustomerWithRole spec: specifiers)
		{
			if(nSpec == 1)
			{
				submittal.setSpecifier1ContactDBID(spec.getContactDBID());
				submittal.setSpecifier1ContactID(spec.getContactID());
				submittal.setSpecifier1DistributorID(spec.getDistributorID());
				submittal.setSpecifier1Role(spec.getRole());
			}
			if(nSpec == 2)
			{
				submittal.setSpecifier2ContactDBID(spec.getContactDBID());
				submittal.setSpecifier2ContactID(spec.getContactID());
				submittal.setSpecifier2DistributorID(spec.getDistributorID());
				submittal.setSpecifier2Role(spec.getRole());
			}
			
			nSpec ++;
		}
		
		submittal.setRemarks(jNotes.getStringForKey("Remarks"));
		submittal.setNotes(jNotes.getStringForKey("Notes"));
		
		if(submittal != null)
		{
			// The URL is built only after save and commit both succeed. If either throws, process
			// reports the error and no URL is returned.
			submittal.save(ctx.getConnection());
			ctx.getUserContext().commit();
			bCreated = true;
			URICreator uri = new URICreator(submittal);
			strSubmittalURL = "?PageID="+uri.getURI();
		}
		
		jResponse.set("Created", bCreated);
		jResponse.set("SubmittalURL", strSubmittalURL);
		
		return jResponse;
	}
	
	/**
	 * Turns each entry of the specifiers array into a CustomerWithRole. An entry whose ID matches
	 * no distributor is skipped silently. The influence text must parse as an integer; otherwise
	 * the NumberFormatException aborts the whole creation. The sales user and contact are set only
	 * when their lookups find a record. The specifier's name fills both the customer name and the
	 * free-form description.
	 */
	private ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, JArray specifiersArr) throws SQLException
	{
		ArrayList<ICustomerWithRole> specifiers = new ArrayList<ICustomerWithRole>();
		SpecifierJson json;
		
		for(int idx=0; idx<specifiersArr.getSize(); idx++)
		{
			json = new SpecifierJson(specifiersArr.getObject(idx));
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, json.getID());
			if(dist != null)
			{
				CustomerWithRole specifier = new CustomerWithRole(context);
				specifier.setRole(json.getRole());
				specifier.setDistributorID(dist.getDistributorID());
				specifier.setSalesInfluence(Integer.parseInt(json.getInfluence()));
				SalesAccountJson sales = json.getSalesAccount();
				CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, sales.getID());
				if(account != null)
					specifier.setSalesUserID(account.getAccountID());
				
				ContactJson contact = json.getContact();
				CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, contact.getDBID(), contact.getID());
				if(cont != null)
					specifier.setContact(contact.getDBID(), contact.getID());
				
				specifier.setCustomerName(json.getName());
				specifier.setFreeFormDescription(json.getName());
				specifiers.add(specifier);
			}
		}
		
		return specifiers;
	}
}
