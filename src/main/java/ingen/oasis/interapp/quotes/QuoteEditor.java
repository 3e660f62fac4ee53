package ingen.oasis.interapp.quotes;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.Component;

/**
 * The quotes module as other modules see it. That module is not part of this program, so the
 * instance answers that it is not installed.
 */
public class QuoteEditor {
    private static final QuoteEditor instance = new QuoteEditor();

    public static QuoteEditor getInstance() {
        return instance;
    }

    public void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID) {
        // Only shows the message; whatever the arguments, no quote is opened.
        Message.msg(cmp, "Quotes", "The quotes module is not installed.");
    }
}
