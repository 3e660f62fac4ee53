package ingen.oasis.interapp.plu;

import java.awt.Color;

/**
 * The price list's verdict on one part number.
 */
public interface ICheckResult {
    boolean exists();

    /** A warning about the item, null when there is none. */
    String getItemMessage();

    /**
     * Colour of the item message; getAllGoodColor is the colour for a part that is found.
     */
    Color getItemMessageColor();

    Color getAllGoodColor();
}
