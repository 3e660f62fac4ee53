/*
 * Presents a distributor record as a Print_Contact so a whole company can be a print recipient.
 * Names, role and email come from the distributor, while the contact-specific values are null or
 * 0.
 */
package ingen.oasis.submittals.awi.editor.email.print;

import ingen.oasis.submittals2.editor.Print_Contact;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;

import norian.email.IAddress;

public class Print_Contact_Company extends Print_Contact{

	CHSC_DISTRIBUTORS dist;
	
	public Print_Contact_Company(CHSC_DISTRIBUTORS dist) {
		this.dist = dist;
	}
	
	public String getFullName() {
		return dist.getDistributorName();
	}

	public String getCompanyName() {
		return dist.getDistributorName();
	}

	public String getRole() {
		return dist.getRole();
	}

	public String getEMail() {
		return dist.getEMail();
	}
	
	public CHSC_CONTACTS getContact(){
		return null;
	}
	
	/**
	 * The context is not used; the distributor stored at construction is returned without a
	 * lookup.
	 */
	public CHSC_DISTRIBUTORS getDistributor(UserContext context) throws SQLException{
		return dist;
	}

	@Override
	public IAddress getAddressObject() {
		return dist;
	}

	@Override
	public String getContactDBID() {
		return null;
	}

	/**
	 * 0 goes with the null DBID above, since no individual contact backs this recipient.
	 */
	@Override
	public int getContactID() {
		return 0;
	}

	@Override
	public String getDistributorID() {
		return dist.getDistributorID();
	}
	
	public String getManufacturerID(){
		return null;
	}
}
