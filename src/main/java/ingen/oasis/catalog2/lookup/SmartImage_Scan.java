/*
 * Finds catalog images whose highlights can encode a part number and adds the best one's pages to
 * a PageSet. The constructor queries images by ever shorter prefixes of the part number, filters
 * them by part-number mask, and keeps the image whose highlight chain leaves the fewest characters
 * unmatched. canFlatten must be true before flatten is called, because flatten reads both best
 * fields.
 */
package ingen.oasis.catalog2.lookup;

import ingen.oasis.catalog2.PageSet;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.util.StringGlobbing;

import java.sql.SQLException;
import java.util.HashSet;

public class SmartImage_Scan {
    CHSC_HIMAGE hBest = null;
    SmartImage_Match nBest = null;
    /**
     * The prefix length to try on the next scan; SmartImage.doOnePass reads it through getCount to
     * retry with a shorter prefix when this scan found no match.
     */
    int nCount;

    public SmartImage_Scan(UserContext context,
                           String strManufacturerID,
                           String strPartNumber,
                           int nCountP) throws SQLException {
        nCount = nCountP;

        String strPT;
        CHSC_HIMAGE[] images = null;
        HashSet<String> hsTested = new HashSet<>();
        String str;
        // Shortens the prefix until a query returns rows, e.g. "EDOH202" from 4 tries "EDOH", then
        // "EDO", and so on down to an empty prefix at 0.
        while ((images == null || images.length == 0) &&
                nCount >= 0) {
            str = strPartNumber;
            if (str.length() > nCount) {
                str = str.substring(0, nCount);
            }
            str += "%[%]";

            if (images == null || images.length == 0) {
                images =
                        CHSC_HIMAGE.getMatchingRows(context,
                                strManufacturerID,
                                str,
                                true,
                                true);
            }
            // Decremented even after a successful query, so getCount is one below the prefix
            // length that matched (4 matching leaves 3), or -1 when every length failed.
            nCount--;
        }

        strPT = Util.normalizePart(strPartNumber);

        if (images == null) {
            images = new CHSC_HIMAGE[0];
        }
        for (CHSC_HIMAGE image : images) {
            // Images with the same manufacturer, catalog, section and part number are checked only
            // once.
            String strTestedKey = // Tested set
                    image.getManufacturerID()
                            + ":"
                            + image.getCatalogID()
                            + ":"
                            + image.getSectionID()
                            + ":"
                            + image.getPartNumber();

            if (!hsTested.contains(strTestedKey)) {
                // The leading "%" with '%' as the glob character lets the mask match the end of
                // the normalized part number.
                StringGlobbing sg =
                        new StringGlobbing("%" + image.getPNMask());
                sg.setGC('%');
                if (sg.isMatch(strPT)) {
                    SmartImage_Match nThis =
                            SmartImage_Match.canMatch(context,
                                    image,
                                    strPartNumber);
                    if (nThis !=
                                null) {
                        // It's a match.  But if there are multiple ways to do it, what is the best option?
                        if (nBest == null ||
                                nThis.isBetter(nBest)) {
                            hBest = image;
                            nBest = nThis;
                        }
                    }
                }
                hsTested.add(strTestedKey);
            }
        }
    }

    public int getCount() {
        return nCount;
    }

    public CHSC_HIMAGE getBestHImage() {
        return hBest;
    }

    public SmartImage_Match getBestMatch() {
        return nBest;
    }

    public boolean canFlatten() {
        return (nBest != null &&
                hBest != null);
    }

    public void flatten(UserContext context, PageSet ps)
            throws SQLException {
        {
            // Pages already in the set shift the new page numbers, so pages added by several scans
            // do not collide.
            int nOffsetPages = ps.getPages().size();
            CHSC_HIMAGE[] imagesH =
                    CHSC_HIMAGE.getImageSet(context,
                            hBest.getManufacturerID(),
                            hBest.getCatalogID(),
                            hBest.getSectionID(),
                            hBest.getPartNumber(), true);

            // Removes or rewrites highlights on imagesH in place before they are added to the set.
            nBest.shaveBest(imagesH); // remove highlights that are not required

            for (CHSC_HIMAGE hI : imagesH) {
                // Number the pages after those already in the set
                if (nOffsetPages > 0) {
                    hI.setPageNumber(nOffsetPages +
                            hI.getPageNumber());
                }
                ps.addPage(hI);
            }
        }
    }
}
