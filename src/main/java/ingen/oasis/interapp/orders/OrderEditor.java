package ingen.oasis.interapp.orders;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.Component;

/**
 * The orders module as other modules see it. That module is not part of this program, so the
 * instance answers that it is not installed.
 */
public class OrderEditor {
    private static final OrderEditor instance = new OrderEditor();

    public static OrderEditor getInstance() {
        return instance;
    }

    /**
     * Only shows the message; whatever the arguments, no PO is opened.
     */
    public void editPO(Component cmp, UserContext context, String strDBID, int nPOID) {
        Message.msg(cmp, "Orders", "The orders module is not installed.");
    }
}
