/*
 * Declares the criteria offered when searching submittals, each paired with its SQL condition
 * template. Text and date fields test submittal columns directly. Part number, fixture type and
 * manufacturer match when at least one CHSC_PAGE row with the same DBID and SubmittalID meets the
 * condition.
 */
package ingen.oasis.submittals2;

import ingen.oasis.core.FindPanelComponents;

public class SubmittalFindPanelComponents extends FindPanelComponents {
    public SubmittalFindPanelComponents() {
        addTextField("Project", "$T.Project like $L");
        addTextField("Location", "$T.Location like $L");
        addTextField("LocationState", "$T.LocationState like $L");
        addDateRange("Create Date", "$C", "$T.CreateDate");
        addDateRange("Submitted On", "$C", "$T.SubmitedOn");
        addTextField("Part Number", "(SELECT COUNT(*) FROM CHSC_PAGE pg " +
                " WHERE pg.DBID = $T.DBID " +
                " AND pg.SubmittalID = $T.SubmittalID " +
                " AND pg.PartNumber like $L ) > 0 ");
        addTextField("Fixture Type", "(SELECT COUNT(*) FROM CHSC_PAGE pg " +
                " WHERE pg.DBID = $T.DBID " +
                " AND pg.SubmittalID = $T.SubmittalID " +
                " AND pg.Type like $L ) > 0 ");
        addManufacturerField("Manufacturer", "(SELECT COUNT(*) FROM CHSC_PAGE pg " +
                " WHERE pg.DBID = $T.DBID " +
                " AND pg.SubmittalID = $T.SubmittalID " +
                " AND pg.ManufacturerID IN $A ) > 0 ");
        // A customer matches through either of the two specifier distributor columns.
        addCustomerField("Specifiers", "($T.Specifier1DistributorID IN $A OR $T.Specifier2DistributorID in $A)");
    }
}
