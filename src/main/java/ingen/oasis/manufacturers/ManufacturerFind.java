/*
 * activate gets a user context and passes it to show, which builds an "Active only" check box and
 * hands it, with a search callback, to Select.choose. The callback turns the typed text into a
 * LIKE pattern and reads the check box each time it runs, so toggling the box affects the next
 * search. Any exception from the login or the dialog is shown as a message and answered with null.
 */
package ingen.oasis.manufacturers;

import ingen.oasis.interapp.supervisor.Select;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.awt.Component;

import javax.swing.JCheckBox;

/** Modal dialog: search manufacturers by name or display ID and choose some of them. */
public class ManufacturerFind {

    /** The chosen manufacturers; null when cancelled or refused. */
    public static CHSC_MANUFACTURERS[] activate(Component cmp) {
        try {
            UserContext context = UserLogin.getContext(cmp, 64, 2);
            return new ManufacturerFind().show(cmp, context);
        } catch (Exception ex) {
            Message.msg(cmp, "Manufacturer Find", ex);
            return null;
        }
    }

    private CHSC_MANUFACTURERS[] show(Component cmp, UserContext context) {
        // The check box starts selected, so searches begin limited to active manufacturers.
        JCheckBox chActiveOnly = new JCheckBox("Active only", true);
        chActiveOnly.setName("activeOnly");
        return Select.choose(cmp, context, "Find Manufacturers", "Manufacturer Find", null, chActiveOnly, true,
                m -> m.getManufacturerName() + " (" + m.getDisplayID() + ")", new CHSC_MANUFACTURERS[0], (ctx, strText) -> {
                    String strName = strText.trim();
                    // Stars become SQL wildcards: "ab*c" gives "%ab%c%"; blank text gives a null
                    // pattern.
                    String strPattern = strName.isEmpty() ? null : "%" + strName.replace('*', '%') + "%";
                    return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx, null, strPattern, chActiveOnly.isSelected());
                });
    }
}
