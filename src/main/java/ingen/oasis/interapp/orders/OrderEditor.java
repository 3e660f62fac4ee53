package ingen.oasis.interapp.orders;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.Component;

/**
 * The orders module as other modules see it. That module is not part of this program, so the
 * default instance answers that it is not installed; an installed module replaces it.
 */
public class OrderEditor {
    private static OrderEditor instance = new OrderEditor();

    public static OrderEditor getInstance() {
        return instance;
    }

    public static void setInstance(OrderEditor editor) {
        instance = editor;
    }

    public void editPO(Component cmp, UserContext context, String strDBID, int nPOID) {
        Message.msg(cmp, "Orders", "The orders module is not installed.");
    }
}
