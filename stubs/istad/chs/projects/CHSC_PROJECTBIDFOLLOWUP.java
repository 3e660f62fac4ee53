// Stand-in for the maker's istad.chs.projects library.
package istad.chs.projects;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/** The follow-up of one distributor on a bid package: when the submittal was sent, and to which contact. */
public class CHSC_PROJECTBIDFOLLOWUP extends DBObject {
    public CHSC_PROJECTBIDFOLLOWUP() {
    }

    public CHSC_PROJECTBIDFOLLOWUP(UserContext context, CHSC_PROJECTBIDPACKAGE phase, String strDistributorID) {
        setValue("DBID", phase.getDBID());
        setValue("ProjectID", phase.getProjectID());
        setValue("BidPackageID", phase.getBidPackageID());
        setValue("DistributorID", strDistributorID);
    }

    public String getTableName() {
        return "CHSC_PROJECTBIDFOLLOWUP";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "ProjectID", "BidPackageID", "DistributorID", "SubmittedOn", "SubmittedToContactDBID",
            "SubmittedToContactID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "ProjectID", "BidPackageID", "DistributorID"};
    }

    /** The distributor's follow-up on the bid package, null when there is none. */
    public static CHSC_PROJECTBIDFOLLOWUP getBidFollowup(UserContext context, String strDBID, int nProjectID, int nBidPackageID,
            String strDistributorID) throws SQLException {
        List<CHSC_PROJECTBIDFOLLOWUP> list = select(context.getAnyConnection(), CHSC_PROJECTBIDFOLLOWUP::new,
            "WHERE DBID = ? AND ProjectID = ? AND BidPackageID = ? AND DistributorID = ?", strDBID, nProjectID, nBidPackageID,
            strDistributorID);
        return list.isEmpty() ? null : list.get(0);
    }

    public void setSubmittedOn(Date date) {
        setValue("SubmittedOn", date);
    }

    public void setSubmittedToContactDBID(String strContactDBID) {
        setValue("SubmittedToContactDBID", strContactDBID);
    }

    public void setSubmittedToContactID(int nContactID) {
        setValue("SubmittedToContactID", nContactID);
    }
}
