/*
 * Adapts a distributor record into a print recipient that stands for the whole company rather than
 * one person.
 */
package ingen.oasis.submittals2.editor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;

import norian.email.IAddress;

/** Submittals Replacement  Print */
class Print_Contact_Company extends Print_Contact
{

	CHSC_DISTRIBUTORS	dist;

	public Print_Contact_Company(CHSC_DISTRIBUTORS dist)
	{
		super();
		this.dist = dist;
	}

	/**
	 * The company name also fills the name column, so company rows show it twice.
	 */
	public String getFullName(){return dist.getDistributorName();}
	public String getCompanyName(){return dist.getDistributorName();}
	public String getRole(){return dist.getRole();}
	public String getEMail(){return dist.getEMail();}
	public CHSC_CONTACTS			getContact(){return null;}
	public CHSC_DISTRIBUTORS		getDistributor(UserContext context) throws SQLException{return dist;}
	public IAddress					getAddressObject(){return dist;}

	/**
	 * Gives no contact identity, a null DBID and ID 0, which makes updateSubmittedOn return before
	 * recording anything.
	 */
	public String getContactDBID(){return null;}
	public int getContactID(){return 0;}
	public String getDistributorID(){return dist.getDistributorID();}
	public String getManufacturerID(){return null;}

}
