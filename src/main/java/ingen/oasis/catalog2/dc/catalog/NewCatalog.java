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
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that adds a catalog to a manufacturer under the name typed into the field; a name
 * the manufacturer already has is refused. NewSection does the same for a catalog's sections.
 */
public class NewCatalog extends JDialog
{
    UserContext context;
    String strManufacturerID;
    /**
     * "Catalog" or "Section"; drives the title, the caption and the messages.
     */
    String strKind;

    JLabel lblNow = new JLabel();
    LabeledField tfName = new LabeledField();
    JButton cmdOk = new JButton("Ok");
    JButton cmdCancel = new JButton("Cancel");

    /** Opens the dialog on the window of cmp and blocks until it closes. */
    public static void activate(Component cmp, String strManufacturerID)
    {
        open(cmp, parent -> new NewCatalog(parent, "Catalog"), strManufacturerID, "New catalog for '" + strManufacturerID + "'");
    }

    /** Opens the dialog make builds on the window of cmp and blocks until it closes. */
    static void open(Component cmp, Function<Window, NewCatalog> make, String strManufacturerID, String strNow)
    {
        try
        {
            // The login context comes before the dialog is built; if it fails, the error is shown
            // and no dialog opens.
            UserContext context = UserLogin.getContext(cmp, 1024, 32);
            // The parent is the frame holding cmp, else the dialog holding it.
            NewCatalog dlg = make.apply(GUI.locateJFrame(cmp) != null ? GUI.locateJFrame(cmp) : GUI.locateJDialog(cmp));
            // Set before setVisible: the dialog is application modal, so setVisible blocks until
            // it closes, and createNew needs these fields.
            dlg.context = context;
            dlg.strManufacturerID = strManufacturerID;
            dlg.lblNow.setText(strNow);
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            dlg.setVisible(true);
        }
        catch (Exception ex)
        {
            Message.msg(cmp, "Error activating form", ex);
        }
    }

    /** The dialog for a new strKind ("Catalog", "Section"). */
    NewCatalog(Window parent, String strKind)
    {
        // Application modal: the other windows of the application are blocked while it is open.
        super(parent, "New " + strKind.toLowerCase(), ModalityType.APPLICATION_MODAL);
        this.strKind = strKind;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        MainFontAdjust.adjustFont(lblNow);
        tfName.setCaption("New " + strKind + " Name:  ");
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
        // Enter presses Ok; Escape presses Cancel.
        getRootPane().setDefaultButton(cmdOk);
        GUI.addESCListener(this, cmdCancel);
    }

    /** Saves the new catalog or section; a blank or existing name, or an error, keeps the dialog open. */
    void createNew()
    {
        String strWhat = strKind.toLowerCase();
        try
        {
            // A null field value counts as blank; surrounding spaces are dropped, so "  A  " is
            // checked and saved as "A".
            String strName = StringExtras.blankNULL(tfName.getValue()).trim();
            if (StringExtras.isBlankNULL(strName))
                Message.msg(this, "Value required", "Must provide a " + strWhat + " name");
            else if (exists(strName))
                Message.msg(this, strKind + " exists", "The " + strWhat + " already exists. Please provide a different " + strWhat + " name.");
            else
            {
                // NewSection overrides exists and save, so the same flow serves both kinds.
                save(strName);
                // Committed before closing; if save or commit throws, the dialog stays open and
                // shows the error.
                context.commit();
                dispose();
            }
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error creating " + strWhat, ex);
        }
    }

    boolean exists(String strName) throws Exception
    {
        return CHSC_CATALOG.getCatalog(context.getAnyConnection(), strManufacturerID, strName) != null;
    }

    void save(String strName) throws Exception
    {
        new CHSC_CATALOG(strManufacturerID, strName).save(context.getAnyConnection());
    }
}
