/*
 * Shows a modal dialog that changes a catalog's ID. activate finds the window that holds the given
 * component and builds the dialog on it. setValues then passes in the user context and the current
 * manufacturer and catalog IDs, and the dialog is shown. Ok, or Enter as the default button, runs
 * createNew: it loads the catalog record, sets the typed ID, saves and commits through the
 * context's connection, then closes. Cancel, Escape or closing the window only disposes the
 * dialog. setValues must run before the dialog is shown, because createNew reads the fields it
 * stores.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_CATALOG;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;

import javax.swing.JDialog;

public class RenameCatalog extends JDialog
{
  /**
   * Login context stored by setValues; createNew uses its connection to load, save and commit the
   * catalog.
   */
  UserContext       context;
  /**
   * Key of the catalog being renamed; strCatalogID stays the old ID and is used only for the
   * lookup.
   */
  String            strManufacturerID;
  String            strCatalogID;
  
  
  /**
   * A JFrame owner is tried first, then a JDialog owner; if cmp is in neither, nothing is shown
   * and no context is requested. Because the dialog is modal, setVisible blocks until the dialog
   * is disposed.
   */
  public static void activate(Component cmp, String strManufacturerID, String strCatalogID)
  {
    RenameCatalog          dlg       =  null;

    if (GUI.locateJFrame(cmp) != null)
      dlg    =  new RenameCatalog(GUI.locateJFrame(cmp));
    else if (GUI.locateJDialog(cmp) != null)
      dlg    =  new RenameCatalog(GUI.locateJDialog(cmp));
    
    // cmp has no enclosing frame or dialog.
    if (dlg == null)
      return;

    try
    {
      // The context is fetched before the dialog appears; if this or any later step throws, the
      // error is reported against cmp and the dialog is never made visible.
      UserContext   context   =  UserLogin.getContext(cmp, 1024, 32);
      dlg.setValues(context, strManufacturerID, strCatalogID);

      // Enter fires Ok.
      dlg.getRootPane().setDefaultButton(dlg.cmdOk);
      
      // Escape acts like Cancel.
      GUI.addESCListener(dlg, dlg.cmdCancel);

      GUI.centerWindowOnWindow(dlg, cmp);
      dlg.setVisible(true);
    }
    catch (Exception ex)
    {
      Message.msg(cmp, "Error activating form", ex);
    }
  }
  
  

  /** Creates new form RenameCatalog */
  public RenameCatalog(javax.swing.JFrame parent)
  {
    super(parent, true);
    initComponents();
    // Only this constructor passes lblNow to MainFontAdjust; the JDialog-owned one keeps the font
    // set in initComponents.
    MainFontAdjust.adjustFont(lblNow);
  }
  
  public RenameCatalog(javax.swing.JDialog parent)
  {
    super(parent, true);
    initComponents();
  }
  
  /**
   * Prefills the name field with the current ID, so pressing Ok without editing saves the same ID
   * again.
   */
  void setValues(UserContext context, String strManufacturerID, String strCatalogID)
  {
    this.context            =  context;
    this.strManufacturerID  =  strManufacturerID;
    this.strCatalogID       =  strCatalogID;
    
    lblNow.setText("Renaming '" + strCatalogID + "'");
    tfName.setValue(strCatalogID);
  }
  

  /**
   * Renames the catalog keyed by strManufacturerID and strCatalogID to the text in tfName; on
   * blank input or any failure the dialog stays open.
   */
  void createNew()
  {
    try
    {
      String                strName   =  StringExtras.blankNULL(tfName.getValue());

      // Blank input only shows a message, leaving the dialog open for correction.
      if (! StringExtras.isBlankNULL(strName))
      {
        // The record is looked up by the old ID; setCatalogID changes only the object, and nothing
        // reaches the database until save.
        CHSC_CATALOG            cat     =  CHSC_CATALOG.getCatalog(context.getAnyConnection(), strManufacturerID, strCatalogID);

        cat.setCatalogID(strName);
        
        cat.save(context.getAnyConnection());
        // dispose runs only after the commit succeeds, so an exception from the lookup, save or
        // commit leaves the dialog open.
        context.getAnyConnection().commit();
        dispose();
      }
      else
        Message.msg(this, "Value required", "Field must not be blank");
    }
    catch (Exception ex)
    {
      Message.msg(this, "Error renaming catalog", ex);
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
      jPanel1 = new javax.swing.JPanel();
      cmdOk = new javax.swing.JButton();
      cmdCancel = new javax.swing.JButton();
      jPanel2 = new javax.swing.JPanel();
      jPanel3 = new javax.swing.JPanel();
      jPanel4 = new javax.swing.JPanel();
      lblNow = new javax.swing.JLabel();
      tfName = new istad.swing.LabeledField();

      // Closing from the title bar disposes, the same as Cancel.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Rename catalog");
      jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      cmdOk.setText("Ok");
      cmdOk.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              cmdOkActionPerformed(evt);
          }
      });

      jPanel1.add(cmdOk);

      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              cmdCancelActionPerformed(evt);
          }
      });

      jPanel1.add(cmdCancel);

      getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

      jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

      jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      // Style 1 is Font.BOLD, so the label is bold 12-point.
      lblNow.setFont(new java.awt.Font("Tahoma", 1, 12));
      lblNow.setText("Rename");
      jPanel4.add(lblNow);

      jPanel3.add(jPanel4);

      tfName.setCaption("New Catalog Name:  ");
      jPanel3.add(tfName);

      jPanel2.add(jPanel3);

      getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

      // Sizes the dialog to its preferred size with the placeholder label text.
      pack();
  }

  private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
  {
    dispose();
  }

  private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)
  {
    createNew();
  }



  private javax.swing.JButton cmdCancel;
  private javax.swing.JButton cmdOk;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JLabel lblNow;
  /**
   * Holds the new ID that createNew reads.
   */
  private istad.swing.LabeledField tfName;

}
