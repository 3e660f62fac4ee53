/*
 * Presents a contact record as a Print_Contact so an individual can be a print recipient. Each
 * getter forwards to the wrapped contact. PrintUtil.print uses getDistributor to set the customer
 * on the document data before that recipient's pages are built.
 */
package ingen.oasis.submittals.awi.editor.email.print;

import ingen.oasis.submittals2.editor.Print_Contact;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;

import norian.email.IAddress;

public class Print_Contact_Contact extends Print_Contact{

	CHSC_CONTACTS cnt;
	
	public Print_Contact_Contact(CHSC_CONTACTS cnt) {
		this.cnt = cnt;
	}
	
	public String getFullName() {
		return cnt.getFullName();
	}

	public String getCompanyName() {
		return cnt.getCompanyName();
	}

	public String getRole() {
		return cnt.getRole();
	}

	public String getEMail() {
		return cnt.getEMail();
	}

	public CHSC_CONTACTS getContact(){
		return cnt;
	}
	
	/**
	 * Unlike the company variant, this asks the contact for its distributor using the given
	 * context, so it can throw SQLException.
	 */
	public CHSC_DISTRIBUTORS getDistributor(UserContext context) throws SQLException{
		return cnt.getDistributor(context);
	}

	@Override
	public IAddress getAddressObject() {
		return cnt;
	}

	@Override
	public String getContactDBID() {
		return cnt.getDBID();
	}

	@Override
	public int getContactID() {
		return cnt.getContactID();
	}

	@Override
	public String getDistributorID() {
		return cnt.getDistributorID();
	}
	
	public String getManufacturerID(){
		return cnt.getManufacturerID();
	}
}
