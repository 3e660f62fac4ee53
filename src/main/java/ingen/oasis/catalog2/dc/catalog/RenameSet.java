/*
 * Shows a modal dialog that renames a page set. Every image row that matches the manufacturer,
 * catalog, section and old PageID, and has the chosen active state, gets the new PageID. activate
 * builds the dialog, fills it through setValues, packs it and shows it. On Ok, createNew builds a
 * shared WHERE filter and registers the matching rows with a SyncTrigger, then calls
 * triggerUpdate. It then appends an Active condition, runs the UPDATE and commits through the
 * context. Cancel, Escape or the window close only dispose the dialog.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.SyncTrigger;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.Statement;

import javax.swing.JDialog;

public class RenameSet extends JDialog
{
  /**
   * Supplies the connection for the trigger and the UPDATE, and the commit.
   */
  UserContext       context;
  String            strManufacturerID;
  String            strCatalogID;
  String            strSectionID;
  /**
   * Old PageID; part of the filter, so it selects every row of the set rather than a single row.
   */
  String            strPageID;
  /**
   * true targets CHSC_IMAGE, false targets CHSC_HIMAGE.
   */
  boolean           bImage;
  /**
   * true matches rows whose Active is 'Y', empty or a single space; false matches only 'N'.
   */
  boolean           bActive;
  
  
  /**
   * pack runs after setValues so the dialog fits the label that now names the page set; the call
   * blocks until the modal dialog closes.
   */
  public static void activate(Component cmp, String strManufacturerID, String strCatalogID, String strSectionID, String strPageID, boolean bImage, boolean bActive)
  {
    RenameSet          dlg       =  null;

    if (GUI.locateJFrame(cmp) != null)
      dlg    =  new RenameSet(GUI.locateJFrame(cmp));
    else if (GUI.locateJDialog(cmp) != null)
      dlg    =  new RenameSet(GUI.locateJDialog(cmp));
    
    // cmp has no enclosing frame or dialog.
    if (dlg == null)
      return;

    try
    {
      // A failure here or later is reported against cmp and the dialog is never shown.
      UserContext   context   =  UserLogin.getContext(cmp, 1024, 32);
      dlg.setValues(context, strManufacturerID, strCatalogID, strSectionID, strPageID, bImage, bActive);

      dlg.getRootPane().setDefaultButton(dlg.cmdOk);
      
      GUI.addESCListener(dlg, dlg.cmdCancel);

      GUI.centerWindowOnWindow(dlg, cmp);
      dlg.pack();
      dlg.setVisible(true);
    }
    catch (Exception ex)
    {
      Message.msg(cmp, "Error activating form", ex);
    }
  }
  
    
  /** Creates new form RenameSet */
  public RenameSet(javax.swing.JFrame parent)
  {
    super(parent, true);
    initComponents();
    MainFontAdjust.adjustFont(lblNow);
  }
  
  public RenameSet(javax.swing.JDialog parent)
  {
    super(parent, true);
    initComponents();
  }
  
  /**
   * Must run before the dialog is shown; createNew builds its filter from these fields.
   */
  void setValues(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID, String strPageID, boolean bImage, boolean bActive)
  {
    this.context            =  context;
    this.strManufacturerID  =  strManufacturerID;
    this.strCatalogID       =  strCatalogID;
    this.strSectionID       =  strSectionID;
    this.strPageID          =  strPageID;
    this.bImage             =  bImage;
    this.bActive            =  bActive;
    
    lblNow.setText("Renaming '" + strPageID + "'");
    tfName.setValue(strPageID);
  }
  

  /**
   * Renames the whole page set with one UPDATE; blank input or an exception leaves the dialog
   * open.
   */
  void createNew()
  {
    try
    {
      String                strName   =  StringExtras.blankNULL(tfName.getValue());

      if (! StringExtras.isBlankNULL(strName))
      {
        Statement             stmt    =  context.getAnyConnection().createStatement();
        String                strQuery;
        
        // For IDs M, C, S and old page P, this reads ManufacturerID = M AND CatalogID = C AND
        // SectionID = S AND PageID = P, each value rendered by DBObject.quote.
        String                strFilter  =  " ManufacturerID = "      +  DBObject.quote(strManufacturerID)
                                          +  " AND CatalogID = "      +  DBObject.quote(strCatalogID)
                                          +  " AND SectionID = "      +  DBObject.quote(strSectionID)
                                          +  " AND PageID = "         +  DBObject.quote(strPageID);
        
        // Only one of addImages or addHImages is called, and it receives strFilter alone; the
        // Active condition is added later to strQuery only.
        SyncTrigger           st      =  new SyncTrigger();
        
        if (bImage)
        { 
          st.addImages(context.getAnyConnection(), strFilter);
          
          // PNMask is recomputed from the new name with normalizePart, so it changes together with
          // PageID.
          strQuery  =  " UPDATE CHSC_IMAGE "
                    +  " SET PageID = "     +  DBObject.quote(strName)
                    +  ", PNMask = "        +  DBObject.quote(istad.chs.plu.Util.normalizePart(strName))
                    +  " WHERE " + strFilter;                    
        }
        else
        {
          st.addHImages(context.getAnyConnection(), strFilter);
          strQuery  =  " UPDATE CHSC_HIMAGE "
                    +  " SET PageID = "     +  DBObject.quote(strName)
                    +  ", PNMask = "        +  DBObject.quote(istad.chs.plu.Util.normalizePart(strName))
                    +  " WHERE " + strFilter;                    
        }
         
        // Called after the rows are registered and before the UPDATE statement runs.
        st.triggerUpdate(context.getAnyConnection());
        
        // The condition goes at the end of the WHERE clause; with bActive true the statement ends
        // in ... AND PageID = P AND Active IN ('Y', '', ' ').
        if (bActive)
          strQuery  +=  " AND Active IN ('Y', '', ' ') ";
        else
          strQuery  +=  " AND Active = 'N' ";
        
        stmt.execute(strQuery);
        
        // dispose follows the commit, so the dialog closes only after the commit succeeds.
        context.commit();
        dispose();
      }
      else
        Message.msg(this, "Value required", "Field must not be blank");
    }
    catch (Exception ex)
    {
      // Failures in the trigger calls, the UPDATE or the commit end up here, and the dialog stays
      // open.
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

      // Closing from the title bar disposes, the same as Cancel.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Rename section");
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

      tfName.setCaption("New Page Set Name:  ");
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
  private istad.swing.LabeledField tfName;

}
