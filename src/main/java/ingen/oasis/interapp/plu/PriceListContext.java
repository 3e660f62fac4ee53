package ingen.oasis.interapp.plu;

import istad.chs.UserContext;

/**
 * The terms of one price-list look-up: the user, the manufacturer (null for any) and the territory.
 */
public class PriceListContext {
    final UserContext context;
    String strManufacturerID;
    String strTerritoryID;
    boolean bForQuotes;
    boolean bNoWaitDirtyOk;

    public PriceListContext(UserContext context) {
        this.context = context;
    }

    /**
     * Null, the default, means any manufacturer.
     */
    public void setManufacturerID(String strManufacturerID) {
        this.strManufacturerID = strManufacturerID;
    }

    public void setTerritoryID(String strTerritoryID) {
        this.strTerritoryID = strTerritoryID;
    }

    public void setForQuotes(boolean bForQuotes) {
        this.bForQuotes = bForQuotes;
    }

    /** Answer from the data at hand rather than wait for a reload. */
    public void setNoWaitDirtyOk() {
        // Once set, this stays set for the life of this context.
        bNoWaitDirtyOk = true;
    }
}
