// Stand-in for the maker's istad.chs.specialization library: which edition of the program runs (a rep agency's).
package istad.chs.specialization;

public class Specialization {
    private static final Specialization application = new Specialization();

    /** The edition of this program: the lighting sales agency (rep) one. */
    public static Specialization getApplication() {
        return application;
    }

    public boolean isRep() {
        return true;
    }

    public boolean isManufacturer() {
        return false;
    }

    /** The role of the customers the agency sells to through others. */
    public String getIndirectCustomer() {
        return "Contractor";
    }

    /** The role of the customers the agency sells to directly. */
    public String getDirectCustomerConfigured() {
        return "Distributor";
    }
}
