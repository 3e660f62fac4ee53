package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_CATALOG;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that adds a catalog to a manufacturer under the name typed into the field; a name
 * the manufacturer already has is refused.
 */
public class NewCatalog extends JDialog
{
    UserContext context;
    String strManufacturerID;

    JLabel lblNow = new JLabel();
    LabeledField tfName = new LabeledField();
    JButton cmdOk = new JButton("Ok");
    JButton cmdCancel = new JButton("Cancel");

    /** Opens the dialog on the window of cmp and blocks until it closes. */
    public static void activate(Component cmp, String strManufacturerID)
    {
        try
        {
            UserContext context = UserLogin.getContext(cmp, 1024, 32);
            NewCatalog dlg = new NewCatalog(GUI.locateJFrame(cmp) != null ? GUI.locateJFrame(cmp) : GUI.locateJDialog(cmp));
            dlg.context = context;
            dlg.strManufacturerID = strManufacturerID;
            dlg.lblNow.setText("New catalog for '" + strManufacturerID + "'");
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            dlg.setVisible(true);
        }
        catch (Exception ex)
        {
            Message.msg(cmp, "Error activating form", ex);
        }
    }

    NewCatalog(Window parent)
    {
        super(parent, "New catalog", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        MainFontAdjust.adjustFont(lblNow);
        tfName.setCaption("New Catalog Name:  ");
        JPanel pnlCenter = new JPanel(new BorderLayout(0, 5));
        pnlCenter.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pnlCenter.add(lblNow, BorderLayout.NORTH);
        pnlCenter.add(tfName, BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);
        getContentPane().add(pnlCenter, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.PAGE_END);
        cmdOk.addActionListener(e -> createNew());
        cmdCancel.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(cmdOk);
        GUI.addESCListener(this, cmdCancel);
    }

    /** Saves the new catalog; a blank or existing name, or an error, keeps the dialog open. */
    void createNew()
    {
        try
        {
            String strName = StringExtras.blankNULL(tfName.getValue()).trim();
            if (StringExtras.isBlankNULL(strName))
                Message.msg(this, "Value required", "Must provide a catalog name");
            else if (CHSC_CATALOG.getCatalog(context.getAnyConnection(), strManufacturerID, strName) != null)
                Message.msg(this, "Catalog exists", "The catalog already exists. Please provide a different catalog name.");
            else
            {
                new CHSC_CATALOG(strManufacturerID, strName).save(context.getAnyConnection());
                context.commit();
                dispose();
            }
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error creating catalog", ex);
        }
    }
}
