/*
 * An event whose action string can mark a catalog image addition or a submittal manufacturer
 * addition. isAddImage and isAddSubmittalManufacturer test the event's action against the two
 * constants.
 */
package ingen.oasis.submittals2.util;

import istad.chs.specialization.event.Event;
import istad.sql.DBObject;

import java.awt.Component;

public class SubmittalEvent extends Event {
    public static final String CATALOG_ADD_IMAGE = "CATALOG_ADD_IMAGE";
    public static final String SUBMITTAL_ADD_MANUFACTURER = "SUBMITTAL_ADD_MANUFACTURER";

    public SubmittalEvent(DBObject dbo, Component cmp, String strAction) {
        super(dbo, cmp, strAction);
    }

    public boolean isAddImage() {
        return isAction(CATALOG_ADD_IMAGE);
    }

    public boolean isAddSubmittalManufacturer() {
        return isAction(SUBMITTAL_ADD_MANUFACTURER);
    }
}
