/*
 * Holds a pair of strings, left and right, and measures the length of the right one.
 */
package ingen.oasis.catalog2.lookup;

public class MatchSegment {

    String strLHS;
    String strRHS;

    /**
     * A null right side counts as length 0.
     */
    public int getRHSBalance() {

        return strRHS == null ? 0 : strRHS.length();

    }


}
