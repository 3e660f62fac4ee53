package ingen.oasis.catalog2.lookup;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_HIMAGEHIGHLIGHT;
import istad.util.StringExtras;

import java.sql.SQLException;

/**
 * A highlight that matched a segment of a part number, chained to the best match of the remainder.
 */
public class SmartImage_Match {
    CHSC_HIMAGEHIGHLIGHT h;
    SmartImage_Match mBest = null;
    MatchSegment ms;

    public SmartImage_Match(CHSC_HIMAGEHIGHLIGHT h, MatchSegment ms) {
        this.h = h;
        this.ms = ms;
    }

    /**
     * Follows the chain to its end and reports that segment's RHS balance, or 0 if there is no
     * segment.
     */
    public int getRHSBalance() {
        if (mBest != null) {
            return mBest.getRHSBalance();
        } else if (ms != null) {
            return ms.getRHSBalance();
        } else {
            return 0;
        }
    }

    /**
     * The highlight is identified by its DBID, image ID and sequence. A match that came from a
     * leading '*' in the part number does not count as containing it.
     */
    public boolean contains(CHSC_HIMAGEHIGHLIGHT h) {
        SmartImage_Match m = findLink(h);
        return m != null && !m.ms.strLHS.equals("*");
    }

    /** The link of the chain that matched this highlight, or null. */
    private SmartImage_Match findLink(CHSC_HIMAGEHIGHLIGHT h) {
        if (h.getDBID().equals(this.h.getDBID())
                && h.getHImageID() == this.h.getHImageID()
                && h.getHighlightSequence() == this.h.getHighlightSequence()) {
            return this;
        }
        return mBest != null ? mBest.findLink(h) : null;
    }

    /**
     * Less unmatched text at the end of the chain wins. On a tie, the longer chain, meaning more
     * segments matched, wins.
     */
    public boolean isBetter(SmartImage_Match m) {
        boolean b;
        int n1 = getLastRemaining();
        int n2 = m.getLastRemaining();

        if (n1 == n2) {
            b = getDepth() > m.getDepth();
        } else {
            b = n1 < n2;
        }
        return b;
    }

    int getDepth() {
        if (mBest == null) {
            return 1;
        } else {
            return 1 + mBest.getDepth();
        }
    }

    public int getLastRemaining() {
        if (mBest == null) {
            return ms.strRHS.length();
        } else {
            return mBest.getLastRemaining();
        }
    }

    public String getResultant() {
        if (mBest == null) {
            return ms.strRHS;
        } else {
            return mBest.getResultant();
        }
    }

    public static SmartImage_Match canMatch(CHSC_HIMAGE[] images,
                                            String strPartNumber) {
        int nSegment = 1;
        SmartImage_Match nBest =
                SmartImage_Match.canMatchR(images, nSegment, strPartNumber);

        return nBest;
    }

    public static SmartImage_Match canMatch(UserContext context,
                                            CHSC_HIMAGE image,
                                            String strPartNumber) throws SQLException {
        int nSegment = 1;
        CHSC_HIMAGE[] images =
                CHSC_HIMAGE.getImageSet(context,
                        image.getManufacturerID(),
                        image.getCatalogID(),
                        image.getSectionID(),
                        image.getPartNumber(), true);
        SmartImage_Match nBest =
                SmartImage_Match.canMatchR(images, nSegment, strPartNumber);

        return nBest;
    }

    /**
     * Walks backwards so that deleting a highlight does not shift the ones not yet visited.
     * Highlights whose text starts with "V:" are always kept.
     */
    public void shaveBest(CHSC_HIMAGE[] images) {
        for (CHSC_HIMAGE image : images) {
            for (int nIndex = image.getHighlightCount() - 1;
                    nIndex >= 0;
                    nIndex--) {
                CHSC_HIMAGEHIGHLIGHT hLocal = image.getHighlight(nIndex);
                String strTXT = StringExtras.blankNULL(hLocal.getTextValue());

                if (!strTXT.startsWith("V:")) {
                    if (!contains(hLocal)) {
                        image.deleteHighlight(hLocal);
                    } else {
                        // part substitution
                        if (hLocal.getTextValue().contains("$$")) {
                            // "$$" in the highlight text is replaced with the characters this link
                            // matched, so each highlight takes the text of its own segment.
                            hLocal.setTextValue(StringExtras.replace(hLocal.getTextValue(), "$$", findLink(hLocal).ms.strLHS));
                        } else {
                            // This is the highlight that was used to match!
                            hLocal.setDebugText(hLocal.getTextValue());
                            // The old text is kept as debug text and cleared, so the page does not
                            // repeat the matched code.
                            hLocal.setTextValue("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries every highlight tagged with segment nSegment against the start of strPartNumber and
     * recurses on the rest. It returns the best chain, or null when nothing at this level matches.
     */
    static SmartImage_Match canMatchR(CHSC_HIMAGE[] images,
                                      int nSegment,
                                      String strPartNumber) {
        SmartImage_Match nBest = null;
        int nThisSegment;
        CHSC_HIMAGEHIGHLIGHT h;
        String strPartSegment;
        boolean bBlankSkip = false;
        boolean bTriedLower = false;

        for (CHSC_HIMAGE image : images) {
            for (int nIndex = 0; nIndex < image.getHighlightCount(); nIndex++) {
                nThisSegment = image.getHighlight(nIndex).getSegment();
                if (nThisSegment == nSegment) {
                    h = image.getHighlight(nIndex);
                    strPartSegment = h.getPartSegment();
                    if (strPartSegment != null) {
                        MatchSegment ms =
                                SmartImage_Match.startsWith(strPartNumber,
                                        strPartSegment);

                        // An "XM:" highlight makes this segment optional. It is flagged even when
                        // it did not match, so the skip below is still tried.
                        if (h.getTextValue().startsWith("XM:")) {
                            // We have an option - we can have a match, OR we can skip to the next level,
                            // Because we can assign the string to a blank part number.

                            bBlankSkip = true;
                        }

                        if (ms != null) {
                            SmartImage_Match nThis =
                                    new SmartImage_Match(h, ms);

                            if (h.getTextValue().startsWith("XM:")) {
                                // We have an option - we can have a match, OR we can skip to the next level without matching.

                                // Normal match
                                // Remove seg from the string, and match again at the same level
                                if (!StringExtras.isBlankNULL(strPartSegment)) {
                                    // Only a non-blank pattern may match again at the same level.
                                    // A blank one consumes nothing, so repeating it would recurse
                                    // forever.
                                    nThis.mBest =
                                            canMatchR(images,
                                                    nSegment,
                                                    ms.strRHS);
                                    bTriedLower = true;
                                }

                                // Skip to next level without a match
                                if (nThis.mBest == null) {
                                    nThis.mBest =
                                            canMatchR(images,
                                                    nSegment + 1,
                                                    ms.strRHS);
                                    bTriedLower = true;
                                }
                            } else {
                                // Remove seg from the string, and move down to the next level matching
                                nThis.mBest =
                                        canMatchR(images,
                                                nSegment + 1,
                                                ms.strRHS);
                                bTriedLower = true;
                            }
                            if (nBest == null ||
                                    nThis.isBetter(nBest)) {
                                nBest = nThis;
                            }
                        }
                    }
                }
            }
        }

        // The optional segment can also be left empty. If nothing matched at this level, skipping
        // it is the only choice. Otherwise the skip competes with the matches already found.
        if (bBlankSkip) {
            // We were eligible for a blank
            if (!bTriedLower) {
                // there were no pages that will code the string.  So we must code it with a blank.
                nBest = canMatchR(images, nSegment + 1, strPartNumber);
            } else {
                // The default of matching was still ok as an option.
                SmartImage_Match nThis =
                        canMatchR(images,
                                nSegment + 1,
                                strPartNumber);

                if (nThis != null) {
                    if (nBest == null ||
                            nThis.isBetter(nBest)) {
                        nBest = nThis;
                    }
                }
            }
        }
        return nBest;
    }

    /**
     * Returns the matched head and the rest, or null. '?' matches any character, '#' a digit or
     * '#', and '$' a letter or '$'. For "AB12X" against "AB##" the head is "AB12" and the rest is
     * "X". A leading '*' in str1 consumes just that character.
     */
    static MatchSegment startsWith(String str1, String str2) {
        MatchSegment ms = null;

        // str1 - the 'original' string that the user has typed into the catalog
        // str2 - the 'pattern'  string that may contain '?', '#' and '$' wildcards

        str1 = Util.normalizePart(str1);
        str2 = Util.normalizePart(str2);

        if (str1.startsWith("*")) {
            ms = new MatchSegment();
            ms.strLHS = "*";
            ms.strRHS = str1.substring(1, str1.length());
        } else {
            int n1;
            int n2;
            int nReturn = -1;

            for (n1 = 0, n2 = 0; n1 < str1.length() && n2 < str2.length(); n2++, n1++) {
                char ch2 = str2.charAt(n2);
                char ch1 = str1.charAt(n1);

                if (ch2 == '?') {
                    nReturn = n1;
                } else if (ch2 == '#') {
                    if (Character.isDigit(ch1)
                            || ch1 == '#') {
                        // special case - item code can contain '#'
                        nReturn = n1;
                    } else {
                        break;
                    }
                } else if (ch2 == '$') {
                    if (Character.isLetter(ch1)
                            || ch1 == '$') {
                        // special case - item code can contain '$'
                        nReturn = n1;
                    } else {
                        break;
                    }
                } else if (ch1 == ch2) {
                    nReturn = n1;
                } else {
                    break;
                }
            }

            // The whole pattern must be used up. Running out of str1 first gives null.
            if (n2 >= str2.length()) {
                ms = new MatchSegment();
                ms.strLHS = str1.substring(0, n1);
                ms.strRHS = str1.substring(n1, str1.length());
            }
        }
        return ms;
    }
}
