package ingen.oasis.interapp.supervisor;

/** A customer (distributor) taking part in a transaction in a role, with an optional contact. */
public interface ICustomerWithRole {
    String getDistributorID();

    String getRole();

    /**
     * The contact is identified by this DBID together with getContactID.
     */
    String getContactDBID();

    int getContactID();

    String getCustomerName();
}
