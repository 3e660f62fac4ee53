// Stand-in for the maker's istad.chs.supervisor library: a customer company, distributor or specifier (table CHSC_DISTRIBUTORS).
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_DISTRIBUTORS extends DBObject implements norian.email.IAddress {
    public String getTableName() {
        return "CHSC_DISTRIBUTORS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DistributorID", "DistributorName", "Role", "EMail", "Logo"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DistributorID"};
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }

    public String getDistributorName() {
        return getString("DistributorName");
    }

    /** A company: its full name is its name. */
    public String getFullName() {
        return getDistributorName();
    }

    public String getCompanyName() {
        return getDistributorName();
    }

    public String getRole() {
        return getString("Role");
    }

    public String getEMail() {
        return getString("EMail");
    }

    public byte[] getLogo() {
        return getBytes("Logo");
    }
}
