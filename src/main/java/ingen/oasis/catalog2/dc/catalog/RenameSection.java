/*
 * Shows a modal dialog that changes the ID of one catalog section. activate finds the window
 * holding the given component, builds the dialog on it, fills it through setValues and shows it.
 * Ok, or Enter, runs createNew: it loads the section by manufacturer, catalog and old section ID,
 * sets the typed ID, saves and commits through the context's connection, then closes. Cancel,
 * Escape or the window close only dispose the dialog. setValues must be called before the dialog
 * is shown, because createNew reads its fields.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SECTION;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;

import javax.swing.JDialog;

public class RenameSection extends JDialog
{
  /**
   * Login context whose connection createNew uses to load, save and commit.
   */
  UserContext       context;
  /**
   * Together these three IDs form the old key of the section; strSectionID is never changed here.
   */
  String            strManufacturerID;
  String            strCatalogID;
  String            strSectionID;
  
  
  /**
   * A JFrame owner is tried before a JDialog owner; if cmp is in neither, the method returns
   * without showing anything. The call blocks in setVisible until the modal dialog is disposed.
   */
  public static void activate(Component cmp, String strManufacturerID, String strCatalogID, String strSectionID)
  {
    RenameSection          dlg       =  null;

    if (GUI.locateJFrame(cmp) != null)
      dlg    =  new RenameSection(GUI.locateJFrame(cmp));
    else if (GUI.locateJDialog(cmp) != null)
      dlg    =  new RenameSection(GUI.locateJDialog(cmp));
    
    // cmp has no enclosing frame or dialog.
    if (dlg == null)
      return;

    try
    {
      // A failure fetching the context, or in any later step, is reported against cmp and the
      // dialog is never shown.
      UserContext   context   =  UserLogin.getContext(cmp, 1024, 32);
      dlg.setValues(context, strManufacturerID, strCatalogID, strSectionID);

      dlg.getRootPane().setDefaultButton(dlg.cmdOk);
      
      GUI.addESCListener(dlg, dlg.cmdCancel);

      GUI.centerWindowOnWindow(dlg, cmp);
      dlg.setVisible(true);
    }
    catch (Exception ex)
    {
      Message.msg(cmp, "Error activating form", ex);
    }
  }
  
    
  /** Creates new form RenameSection */
  public RenameSection(javax.swing.JFrame parent)
  {
    super(parent, true);
    initComponents();
    MainFontAdjust.adjustFont(lblNow);
  }
  
  public RenameSection(javax.swing.JDialog parent)
  {
    super(parent, true);
    initComponents();
  }
  
  /**
   * Prefills the field with the current section ID, so Ok without edits saves the same ID.
   */
  void setValues(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID)
  {
    this.context            =  context;
    this.strManufacturerID  =  strManufacturerID;
    this.strCatalogID       =  strCatalogID;
    this.strSectionID       =  strSectionID;
    
    lblNow.setText("Renaming '" + strSectionID + "'");
    tfName.setValue(strSectionID);
  }
  

  /**
   * Renames the section; blank input or an exception leaves the dialog open.
   */
  void createNew()
  {
    try
    {
      String                strName   =  StringExtras.blankNULL(tfName.getValue());

      // Blank input shows a message and skips the database work.
      if (! StringExtras.isBlankNULL(strName))
      {
        // Lookup uses the old ID; setSectionID then changes only the loaded object until save
        // writes it.
        CHSC_SECTION            sec     =  CHSC_SECTION.getSection(context.getAnyConnection(), strManufacturerID, strCatalogID, strSectionID);
          
        sec.setSectionID(strName);
        
        sec.save(context.getAnyConnection());
        // dispose follows the commit, so the dialog closes only after a successful commit.
        context.getAnyConnection().commit();
        dispose();
      }
      else
        Message.msg(this, "Value required", "Field must not be blank");
    }
    catch (Exception ex)
    {
      // Any failure in the lookup, save or commit is reported here without closing the dialog.
      Message.msg(this, "Error renaming section", ex);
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

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Rename section");
      // The constructors already request modality through super(parent, true).
      setModal(true);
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

      // Style 1 is Font.BOLD.
      lblNow.setFont(new java.awt.Font("Tahoma", 1, 12));
      lblNow.setText("Rename");
      jPanel4.add(lblNow);

      jPanel3.add(jPanel4);

      tfName.setCaption("New Section Name:  ");
      jPanel3.add(tfName);

      jPanel2.add(jPanel3);

      getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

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
   * Holds the new section ID read by createNew.
   */
  private istad.swing.LabeledField tfName;

}
