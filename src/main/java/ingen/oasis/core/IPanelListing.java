package ingen.oasis.core;

import istad.sql.DBObject;

/** A window or panel showing rows that features can fill and read the selection of. */
public interface IPanelListing {
    /**
     * PanelListing accepts null rows and may be called from any thread.
     */
    void setData(DBObject[] dbos, String strContent);

    DBObject[] getSelected();
}
