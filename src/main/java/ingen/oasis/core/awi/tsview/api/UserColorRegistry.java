/*
 * Gives each user ID one background and text colour pair, taking pairs from a fixed palette in the
 * order users first ask for them. The pairs are handed out by a shared singleton whose lookup is
 * synchronized, so concurrent first requests cannot take the same slot at once. Entries are never
 * removed, so a user keeps the same pair for as long as the registry lives.
 */
package ingen.oasis.core.awi.tsview.api;

import java.util.HashMap;

/**
 * The colours that mark each user's edits in a shared grid; a user keeps the colour given first.
 */
public class UserColorRegistry {
    /**
     * Ten pairs of background and text colour: the first six use black text and the last four use
     * white text.
     */
    private static final String[][] PALETTE = {
        {"#FFD54F", "#000000"}, {"#81D4FA", "#000000"}, {"#A5D6A7", "#000000"}, {"#F48FB1", "#000000"},
        {"#CE93D8", "#000000"}, {"#FFAB91", "#000000"}, {"#5C6BC0", "#FFFFFF"}, {"#26A69A", "#FFFFFF"},
        {"#8D6E63", "#FFFFFF"}, {"#EF5350", "#FFFFFF"}};

    private static final UserColorRegistry one = new UserColorRegistry();

    private final HashMap<String, ColorSet> hmUsers = new HashMap<>();

    public static UserColorRegistry getInstance() {
        return one;
    }

    /** The user's colours, null for no user. */
    public synchronized ColorSet getUserColorSet(String strUserID) {
        if (strUserID == null) {
            return null;
        }
        ColorSet set = hmUsers.get(strUserID);
        if (set == null) {
            // The slot is the number of users already known, modulo 10; e.g. the eleventh new user
            // (size 10) gets slot 0 and shares the first user's colours.
            String[] astr = PALETTE[hmUsers.size() % PALETTE.length];
            set = new ColorSet(astr[0], astr[1]);
            hmUsers.put(strUserID, set);
        }
        return set;
    }

    /**
     * A fixed pair of CSS colour strings; nothing can change it after it is built.
     */
    public static class ColorSet {
        private final String strBackground;
        private final String strText;

        ColorSet(String strBackground, String strText) {
            this.strBackground = strBackground;
            this.strText = strText;
        }

        public String getBackgroundColor() {
            return strBackground;
        }

        public String getTextColor() {
            return strText;
        }
    }
}
