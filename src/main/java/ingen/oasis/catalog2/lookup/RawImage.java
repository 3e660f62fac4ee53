/*
 * Finds stored image pages for a manufacturer and part number. Each round retries the query one
 * character shorter, until rows come back or the query would fall below nMin characters. Unlike
 * RawHImage, it does not filter the returned rows against the part number. The rows found go into
 * a PageSet, flagged approximate when a shortened query was needed; when nothing is found the
 * method returns null.
 */
package ingen.oasis.catalog2.lookup;

import ingen.oasis.catalog2.ILookup;
import ingen.oasis.catalog2.PageSet;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;

import norian.util.EditDistance;

public class RawImage implements ILookup {

    @Override
    public void clearCache() {
    }

    @Override
    public PageSet find(UserContext context, String strManufacturerID, String strPartNumber) throws Exception {

        boolean bAproximateMatch = false;

        int nMin = context.getGlobalPreferences(null).get("MIN_PAGE_MATCH", 10);

        String str = strPartNumber;

        CHSC_IMAGE[] images = null;

        // Example with an 11-character part number and nMin 10: the first query uses 11 characters
        // and the second 10; after that the string drops to 9 and the loop breaks. A part number
        // shorter than nMin gets a single query.
        while (images == null || images.length == 0) {

            images = CHSC_IMAGE.getByPartNumber(context, strManufacturerID, str, true);

            // Requires a non-empty part number: for an empty string, substring(0, -1) throws.
            str = str.substring(0, str.length() - 1);

            if (str.length() < nMin) {
                break;
            }

            // An empty round that does not break means a shorter query follows, so any later hit
            // counts as approximate.
            if (images == null || images.length == 0) {
                bAproximateMatch = true;
            }

        }

        if (images != null && images.length > 0) {

            int nCount = 100;

            for (int nIndex = 0; nIndex < images.length; nIndex++) {

                int nThis = EditDistance.LD(images[nIndex].getPageID(), strPartNumber);

                if (nThis < nCount) {
                    nCount = nThis;
                }

            }

        }

        PageSet ps = null;

        if (images != null && images.length > 0) {

            ps = new PageSet();

            ps.setAproximateMatch(bAproximateMatch);

            for (CHSC_IMAGE image : images) {

                // Null entries in the returned array are skipped rather than added to the set.
                if (image == null) {
                    continue;
                }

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
