/*
 * Holds one customer taking part in a transaction under a role: distributor ID, sales user,
 * contact (a database ID plus a number), display name, free-form text and a sales-influence
 * number. The full constructor stores its arguments and then looks up the distributor through the
 * distributor factory to set the display name. The one-argument constructor keeps nothing, so
 * every field stays null or zero until a setter fills it. Only the name comes from the database;
 * all other values are taken as given.
 */
package ingen.oasis.customers.dc.specifiers;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

/** A specifier or customer of a transaction: distributor, role, contact and sales details. */
public class CustomerWithRole implements ICustomerWithRole {
    private String strRole;
    private String strDistributorID;
    private String strSalesUserID;
    private String strContactDBID;
    private int nContactID;
    private String strCustomerName;
    private String strFreeFormDescription;
    private int nSalesInfluence;

    /**
     * The context is not stored; it is only used by the full constructor for the distributor
     * lookup.
     */
    public CustomerWithRole(UserContext context) {
    }

    /** The customer name is read from the distributor's row. */
    public CustomerWithRole(UserContext context, String strRole, String strDistributorID, String strSalesUserID,
            String strContactDBID, int nContactID, String strFreeFormDescription, int nSalesInfluence) throws SQLException {
        this(context);
        this.strRole = strRole;
        this.strSalesUserID = strSalesUserID;
        this.strFreeFormDescription = strFreeFormDescription;
        this.nSalesInfluence = nSalesInfluence;
        // Goes through the setters, so any logic later added to them also applies when the object
        // is constructed.
        setDistributorID(strDistributorID);
        setContact(strContactDBID, nContactID);
        // This lookup uses the incoming strDistributorID, which has just been stored in the field
        // by the setter above.
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
        // When no distributor is found, the ID stands in as the name; ID "D100" with no matching
        // row gives the name "D100".
        strCustomerName = dist == null ? strDistributorID : dist.getDistributorName();
    }

    public String getRole() {
        return strRole;
    }

    public void setRole(String strRole) {
        this.strRole = strRole;
    }

    public String getDistributorID() {
        return strDistributorID;
    }

    public void setDistributorID(String strDistributorID) {
        this.strDistributorID = strDistributorID;
    }

    public void setSalesUserID(String strSalesUserID) {
        this.strSalesUserID = strSalesUserID;
    }

    public void setSalesInfluence(int nSalesInfluence) {
        this.nSalesInfluence = nSalesInfluence;
    }

    public String getContactDBID() {
        return strContactDBID;
    }

    public int getContactID() {
        return nContactID;
    }

    /**
     * Both parts of the contact are set in one call, so they cannot get out of step.
     */
    public void setContact(String strContactDBID, int nContactID) {
        this.strContactDBID = strContactDBID;
        this.nContactID = nContactID;
    }

    public String getCustomerName() {
        return strCustomerName;
    }

    public void setCustomerName(String strCustomerName) {
        this.strCustomerName = strCustomerName;
    }

    public void setFreeFormDescription(String strFreeFormDescription) {
        this.strFreeFormDescription = strFreeFormDescription;
    }
}
