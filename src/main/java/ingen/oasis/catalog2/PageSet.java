/*
 * Collects the image pages found for one part. Each page goes into the list slot given by its page
 * number, and missing numbers are left as null gaps. addPage also restyles highlights of certain
 * object types from stored preferences, so those highlights use the user's chosen colours and
 * font. getPageNumber reads the number from the three known page types and falls back to 1.
 */
package ingen.oasis.catalog2;

import ingen.oasis.catalog2.lookup.FolioPage;

import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.ImageDataView;
import istad.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class PageSet
{
    List<ImageDataView> pgs = new ArrayList<ImageDataView>();

    /**
     * Marks a set as an approximate rather than exact match. Only setAproximateMatch writes it.
     */
    boolean bAproximateMatch = false;

    public List<ImageDataView> getPages()
    {
        return pgs;
    }

    public void addPage(ImageDataView p)
    {
        if (p != null)
        {
            // Slots are one-based, and the list always grows one past the page number. For
            // example, page 3 on an empty list pads it to four nulls and sets index 2, leaving a
            // trailing null, so readers must skip nulls. A later page with the same number
            // replaces the earlier one. A number of 0 or less makes set fail with
            // IndexOutOfBoundsException.
            int nPage = getPageNumber(p);
            while (nPage >= pgs.size()) 
            {
                pgs.add(null);
            }
            pgs.set(nPage-1, p);
            if (p.getHighlights() != null)
            {
                for(Object o1 : p.getHighlights())
                {
                    IDVHighlight h = (IDVHighlight)o1;
                    if (isDynamicHighlight(h.getObjectID()))
                    {
                        // Each attribute is read from preferences, and the second argument is the
                        // value used when nothing is stored.
                        h.setColorR( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorR", 255) );
                        h.setColorG( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorG", 255) );
                        h.setColorB( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorB", 0) );
                        h.setColorA( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.ColorA", 100) );
                        h.setFont( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.Font", "sansserif") );
                        h.setFontStyle( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontStyle", 0) );
                        h.setFontSize( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontSize", 10) );
                        h.setFontColorR( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontColorR", 0) );
                        h.setFontColorG( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontColorG", 0) );
                        h.setFontColorB( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.FontColorB", 0) );
                        h.setHJustification( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.HJustification", 0) );
                        h.setVJustification( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.VJustification", 0) );
                        h.setBorderColorR( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorR", 255) );
                        h.setBorderColorG( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorG", 255) );
                        h.setBorderColorB( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.BorderColorB", 0) );
                        h.setBorder( Preferences.get("istad.chs.submittals.CHSC_HIGHLIGHT.Border", 0) );
                    }
                }
            }
        }
    }

    // highlight object types whose look follows the user's preferences
    boolean isDynamicHighlight(int n)
    {
        return ((n == 0) || (n == 3) || (n == 4));
    }

    /**
     * Pages of any other type count as page 1.
     */
    public int getPageNumber(ImageDataView p)
    {
        int n = 1;
        if (p instanceof CHSC_IMAGE)
        {
            CHSC_IMAGE i = (CHSC_IMAGE)p;
            n = i.getPageNumber();
        }
        else
        if (p instanceof CHSC_HIMAGE)
        {
            CHSC_HIMAGE i = (CHSC_HIMAGE)p;
            n = i.getPageNumber();
        }
        else
        if (p instanceof FolioPage)
        {
            FolioPage ts2p = (FolioPage)p;
            n = ts2p.getPageNumber();
        }
        return n;
    }

    public void setAproximateMatch(boolean b)
    {
        bAproximateMatch = b;
    }

}
