/*
 * Adapts one contact record into a print recipient, passing each accessor straight to that
 * contact, which also serves as the mail address.
 */
package ingen.oasis.submittals2.editor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;

import norian.email.IAddress;

/** Submittals Replacement  Print */
class Print_Contact_Contact extends Print_Contact
{

	CHSC_CONTACTS cnt;

	public Print_Contact_Contact(CHSC_CONTACTS cnt)
	{
		super();
		this.cnt = cnt;
	}

	public String getFullName(){return cnt.getFullName();}
	public String getCompanyName(){return cnt.getCompanyName();}
	public String getRole(){return cnt.getRole();}
	public String getEMail(){return cnt.getEMail();}
	public CHSC_CONTACTS			getContact(){return cnt;}
	/**
	 * Only this accessor needs the user context. The distributor is looked up through the contact,
	 * and any SQLException passes to the caller.
	 */
	public CHSC_DISTRIBUTORS		getDistributor(UserContext context) throws SQLException{return cnt.getDistributor(context);}
	public IAddress					getAddressObject(){return cnt;}
	public String 					getContactDBID(){return cnt.getDBID();}
	public int 						getContactID(){return cnt.getContactID();}
	public String 					getDistributorID(){return cnt.getDistributorID();}
	public String 					getManufacturerID(){return cnt.getManufacturerID();}

}
