package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SECTION;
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
 * Modal dialog that adds a section to a catalog under the name typed into the field; a name the
 * catalog already has is refused.
 */
public class NewSection extends JDialog
{
    UserContext context;
    String strManufacturerID;
    String strCatalogID;

    JLabel lblNow = new JLabel();
    LabeledField tfName = new LabeledField();
    JButton cmdOk = new JButton("Ok");
    JButton cmdCancel = new JButton("Cancel");

    /** Opens the dialog on the window of cmp and blocks until it closes. */
    public static void activate(Component cmp, String strManufacturerID, String strCatalogID)
    {
        try
        {
            UserContext context = UserLogin.getContext(cmp, 1024, 32);
            NewSection dlg = new NewSection(GUI.locateJFrame(cmp) != null ? GUI.locateJFrame(cmp) : GUI.locateJDialog(cmp));
            dlg.context = context;
            dlg.strManufacturerID = strManufacturerID;
            dlg.strCatalogID = strCatalogID;
            dlg.lblNow.setText("New section in '" + strCatalogID + "'");
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            dlg.setVisible(true);
        }
        catch (Exception ex)
        {
            Message.msg(cmp, "Error activating form", ex);
        }
    }

    NewSection(Window parent)
    {
        super(parent, "New section", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        MainFontAdjust.adjustFont(lblNow);
        tfName.setCaption("New Section Name:  ");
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

    /** Saves the new section; a blank or existing name, or an error, keeps the dialog open. */
    void createNew()
    {
        try
        {
            String strName = StringExtras.blankNULL(tfName.getValue()).trim();
            if (StringExtras.isBlankNULL(strName))
                Message.msg(this, "Value required", "Must provide a section name");
            else if (CHSC_SECTION.getSection(context.getAnyConnection(), strManufacturerID, strCatalogID, strName) != null)
                Message.msg(this, "Section exists", "The section already exists. Please provide a different section name.");
            else
            {
                new CHSC_SECTION(strManufacturerID, strCatalogID, strName).save(context.getAnyConnection());
                context.commit();
                dispose();
            }
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error creating section", ex);
        }
    }
}
