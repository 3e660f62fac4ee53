// Stand-in for the maker's istad.chs.contacts library.
package istad.chs.contacts;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.email.IAddress;

/** A person at a customer (DistributorID) or at a manufacturer (ManufacturerID). */
public class CHSC_CONTACTS extends DBObject implements IAddress {
    public String getTableName() {
        return "CHSC_CONTACTS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "ContactID", "FirstName", "LastName", "CompanyName", "Role", "EMail", "PhoneNumber",
            "DistributorID", "ManufacturerID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "ContactID"};
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getContactID() {
        return getInt("ContactID");
    }

    public String getFirstName() {
        return getString("FirstName");
    }

    public String getLastName() {
        return getString("LastName");
    }

    /** First and last name. */
    public String getFullName() {
        return ((getFirstName() == null ? "" : getFirstName()) + " " + (getLastName() == null ? "" : getLastName())).trim();
    }

    public String getCompanyName() {
        return getString("CompanyName");
    }

    public String getRole() {
        return getString("Role");
    }

    public String getEMail() {
        return getString("EMail");
    }

    public String getPhoneNumber() {
        return getString("PhoneNumber");
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public CHSC_DISTRIBUTORS getDistributor(UserContext context) throws SQLException {
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, getDistributorID());
    }
}
