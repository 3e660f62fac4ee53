package ingen.oasis.catalog2.dc.catalog;

import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog asking for the address of a cut sheet PDF (or of a page or folder to search for
 * PDFs) to import into a section.
 */
public class NewURL extends JDialog
{
    String strURL;

    LabeledField tfURL = new LabeledField();
    JButton cmdOk = new JButton("Ok");
    JButton cmdCancel = new JButton("Cancel");

    /** The address typed, or null when the dialog is cancelled. */
    public static String activate(Component cmp)
    {
        // The parent is the frame holding cmp, else the dialog holding it.
        NewURL dlg = new NewURL(GUI.locateJFrame(cmp) != null ? GUI.locateJFrame(cmp) : GUI.locateJDialog(cmp));
        dlg.pack();
        GUI.centerWindowOnWindow(dlg, cmp);
        // Blocks until the dialog closes, as it is application modal.
        dlg.setVisible(true);
        // Null after Cancel, Escape or closing the window; only accept sets it.
        return dlg.strURL;
    }

    NewURL(Window parent)
    {
        super(parent, "Add from URL", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tfURL.setCaption("URL:  ");
        tfURL.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Width 420; the extra 10 of height makes room for the 5-pixel border above and below.
        tfURL.setPreferredSize(new java.awt.Dimension(420, tfURL.getPreferredSize().height + 10));
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);
        getContentPane().add(tfURL, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.PAGE_END);
        cmdOk.addActionListener(e -> accept());
        cmdCancel.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(cmdOk);
        GUI.addESCListener(this, cmdCancel);
    }

    /** Keeps a well-formed address and closes; anything else keeps the dialog open. */
    void accept()
    {
        String str = StringExtras.blankNULL(tfURL.getValue()).trim();
        try
        {
            if (StringExtras.isBlankNULL(str))
                Message.msg(this, "Value required", "Must provide a URL");
            else
            {
                // Only a check: a relative address, illegal characters or a scheme with no URL
                // handler all throw, and the message below is shown.
                new URI(str).toURL();
                // The trimmed text is kept, not the parsed form.
                strURL = str;
                dispose();
            }
        }
        catch (Exception ex)
        {
            Message.msg(this, "Invalid URL", "Not a valid URL: " + str);
        }
    }
}
