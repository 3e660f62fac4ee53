/*
 * Represents one recipient row for printing a submittal: either a single contact or a whole
 * distributor company, through accessors its two subclasses fill in. updateSubmittedOn uses those
 * accessors to record on the bid follow-up of the submittal's quote when, and to which contact, it
 * was submitted, then commits the context.
 */
package ingen.oasis.submittals2.editor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.util.StringExtras;

import java.sql.SQLException;

import norian.email.IAddress;

/** Submittals Replacement  Print */
public abstract class Print_Contact
{

	public abstract String getFullName();
	public abstract String getCompanyName();
	public abstract String getRole();
	public abstract String getEMail();
	public abstract CHSC_CONTACTS			getContact();
	public abstract CHSC_DISTRIBUTORS		getDistributor(UserContext context) throws SQLException;
	public abstract IAddress				getAddressObject();	

	public abstract String getContactDBID();
	public abstract int  getContactID();
	public abstract String getDistributorID();
	public abstract String getManufacturerID();
	
	
	public void updateSubmittedOn(UserContext context,CHSC_SUBMITTAL sub) throws SQLException
	{
		// Only parent type 1 is handled, and it is resolved below as a quote. A row needs both a
		// distributor ID and a nonzero contact ID, so company rows, whose contact ID is 0, return
		// here.
		if (sub.getParentType() != 1) return;
		if (StringExtras.isBlankNULL(getDistributorID())) return;
		if (getContactID() == 0) return;
		CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(sub.getContext(), sub.getParentDBID(), sub.getParentID());
		if (q == null) return;
		CHSC_PROJECTBIDPACKAGE phase  = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), q.getParentDBID(), q.getParentID(),q.getParentSubID());
		// Without a bid package the follow-up is skipped, yet the commit below still runs.
		if (phase != null)
		{
			CHSC_PROJECTBIDFOLLOWUP pbf = CHSC_PROJECTBIDFOLLOWUP.getBidFollowup(context, q.getParentDBID(), q.getParentID(),q.getParentSubID(), getDistributorID());
			// A missing follow-up for this distributor is created from the bid package, so a first
			// submission still gets stamped.
			if (pbf == null) pbf = new CHSC_PROJECTBIDFOLLOWUP(context,phase,getDistributorID());
			pbf.setSubmittedOn(context.getDBTime());
			pbf.setSubmittedToContactDBID(getContactDBID());
			pbf.setSubmittedToContactID(getContactID());
			pbf.save(context.getAnyConnection());
		}
		context.commit();
	}
	
	
	
	
	
}
