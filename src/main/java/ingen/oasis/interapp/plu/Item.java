package ingen.oasis.interapp.plu;

/**
 * One item of the price list; an end item has no next level of adders.
 */
public class Item {
    private final String strPartNumber;
    private final String strDisplayable;
    private final Item[] aNextLevel;

    /**
     * The array is kept as given; null and empty both make an end item.
     */
    public Item(String strPartNumber, String strDisplayable, Item[] aNextLevel) {
        this.strPartNumber = strPartNumber;
        this.strDisplayable = strDisplayable;
        this.aNextLevel = aNextLevel;
    }

    public String getPartNumber() {
        return strPartNumber;
    }

    public String getDisplayable() {
        return strDisplayable;
    }

    public boolean isEndItem() {
        return aNextLevel == null || aNextLevel.length == 0;
    }

    /** The adders that may follow this item, null for an end item. */
    public Item[] getNextLevel() {
        // May also be an empty array for an end item.
        return aNextLevel;
    }
}
