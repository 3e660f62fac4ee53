/*
 * Finds stored HImage pages for a manufacturer and part number, querying with a part number that
 * gets one character shorter each round. Each round keeps rows whose page ID equals the full part
 * number. If there are none, it keeps rows whose first nMin characters match instead. The loop
 * ends at the first round that keeps any row, or once the query would drop below nMin characters.
 * Matches found through the prefix comparison are flagged approximate, and when nothing matches
 * the method returns null.
 */
package ingen.oasis.catalog2.lookup;

import ingen.oasis.catalog2.ILookup;
import ingen.oasis.catalog2.PageSet;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;

import java.util.ArrayList;

import norian.util.EditDistance;

public class RawHImage implements ILookup {

    @Override
    public void clearCache() {
    }

    @Override
    public PageSet find(UserContext context, String strManufacturerID, String strPartNumber) throws Exception {

        boolean bAproximateMatch = false;

        // nMin is the MIN_PAGE_MATCH preference, with 10 as the fallback passed to get. It is both
        // the prefix length compared and the shortest query tried.
        int nMin = context.getGlobalPreferences(null).get("MIN_PAGE_MATCH", 10);

        CHSC_HIMAGE[] images = null;

        String str = strPartNumber;

        // Example with a 12-character part number and nMin 10: the queries use 12, then 11, then
        // 10 characters. After the third query the string drops to 9 characters and the loop
        // breaks.
        while (images == null || images.length == 0) {

            images = CHSC_HIMAGE.getMatchingRows(context, strManufacturerID, str, true, true);

            ArrayList<CHSC_HIMAGE> al = new ArrayList<>();

            for (CHSC_HIMAGE i : images) {

                String strT = i.getPageID();

                // Page IDs ending in "%" are skipped in both passes.
                if ((strT != null) && (!strT.endsWith("%"))) {

                    // Rows are compared with the original part number, not the shortened query
                    // string, so shortening only widens what the database returns.
                    if (strT.equals(strPartNumber)) {

                        al.add(i);

                    }

                }

            }

            if (al.isEmpty()) {

                String strMIN = strPartNumber;

                // Example: "ABCDEFGHIJKL" with nMin 10 becomes "ABCDEFGHIJ". A page ID of
                // "ABCDEFGHIJXY" truncates to the same string and is kept as an approximate match.
                if (strMIN.length() > nMin) {
                    strMIN = strMIN.substring(0, nMin);
                }

                for (CHSC_HIMAGE image : images) {

                    String strT = image.getPageID();

                    if ((strT != null) && (!strT.endsWith("%"))) {

                        if (strT.length() > nMin) {
                            strT = strT.substring(0, nMin);
                        }

                        if (strT.equals(strMIN)) {

                            al.add(image);
                            bAproximateMatch = true;

                        }

                    }

                }

            }

            images = new CHSC_HIMAGE[al.size()];

            for (int nIndex = 0; nIndex < images.length; nIndex++) {

                images[nIndex] = al.get(nIndex);

            }

            // The part number must not be empty: for an empty string, substring(0, -1) throws.
            str = str.substring(0, str.length() - 1);

            if (str.length() < nMin) {
                break;
            }

            // A round that kept nothing and did not break leads to the next, shorter query, so
            // whatever that query finds counts as approximate.
            if (images.length == 0) {
                bAproximateMatch = true;
            }

        }

        if (images.length > 0) {

            int nCount = 100;

            for (CHSC_HIMAGE image : images) {

                int nThis = EditDistance.LD(image.getPageID(), strPartNumber);

                if (nThis < nCount) {
                    nCount = nThis;
                }

            }

        }

        PageSet ps = null;

        if (images.length > 0) {

            ps = new PageSet();

            // The approximate flag is true if any round used the prefix pass or had to shorten the
            // query.
            ps.setAproximateMatch(bAproximateMatch);

            for (CHSC_HIMAGE image : images) {

                ps.addPage(image);

            }

        }

        return ps;

    }

    @Override
    public boolean isFolio() {
        return false;
    }

}
