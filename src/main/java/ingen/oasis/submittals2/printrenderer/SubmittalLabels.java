/*
 * Builds a printable label sheet from the submittal's bill of materials. It loads the
 * SubmittalLabel.xml template for the user's assigned territory and fills its base data. It then
 * packs each qualifying BOM entry into a table three labels wide and binds that table to the
 * template as "BOM".
 */
package ingen.oasis.submittals2.printrenderer;

import istad.chs.UserContext;
import istad.chs.documents.DocumentFactory;
import istad.chs.submittals.CHSC_PAGE;
import istad.print.templates.DynamicTable;

public class SubmittalLabels extends Document {

    public SubmittalLabels(UserContext context, boolean bUseCustomerLogo) {
        super(context, bUseCustomerLogo);
    }

    public istad.print.templates.Document getSubmittalLabelDocument(
            UserContext context,
            int nStartPage, int nEndPage) throws Exception {
        context.getAnyConnection();
        istad.print.templates.Document doc = DocumentFactory.getDocument(
                context,
                context.getAssignedTerritoryID(),
                "SubmittalLabel.xml");
        setData(context, doc);
        // Slot i owns columns 4i to 4i+3, holding manufacturer ID, type, part number and
        // description; the A, B and C suffixes name slots 0, 1 and 2.
        DynamicTable dt = new DynamicTable(12);
        dt.setHeader(0, "MFG_A");
        dt.setHeader(1, "Line1_A");
        dt.setHeader(2, "Line2_A");
        dt.setHeader(3, "Line3_A");

        dt.setHeader(4, "MFG_B");
        dt.setHeader(5, "Line1_B");
        dt.setHeader(6, "Line2_B");
        dt.setHeader(7, "Line3_B");

        dt.setHeader(8, "MFG_C");
        dt.setHeader(9, "Line1_C");
        dt.setHeader(10, "Line2_C");
        dt.setHeader(11, "Line3_C");

        // Three labels per row, four columns per label
        int nLabel = 3;
        for (CHSC_PAGE idv : getSubmittal().getBOMList()) {
            // Set numbers from nStartPage to nEndPage inclusive qualify, and option entries are
            // skipped, so neither takes a slot.
            if (idv.getSetNumber() >= nStartPage && idv.getSetNumber() <= nEndPage) {
                if (!idv.isOption()) {
                    // nLabel starts at 3, so the first qualifying entry opens a row. For example,
                    // seven entries fill two rows, plus a third row with only the A columns
                    // written.
                    if (nLabel >= 3) {
                        nLabel = 0;
                        dt.addRow();
                    }
                    dt.set(0 + nLabel * 4, idv.getManufacturerID());
                    dt.set(1 + nLabel * 4, idv.getType());
                    dt.set(2 + nLabel * 4, idv.getPartNumber());
                    dt.set(3 + nLabel * 4, idv.getDescription());
                    nLabel++;
                }
            }
        }
        doc.setData("BOM", dt);

        return doc;
    }
}
