/*
 * Shows a modal dialog that renames the PageID on one row, in CHSC_IMAGE when bImage is true and
 * in CHSC_HIMAGE otherwise. activate attaches the dialog to the enclosing frame or dialog, passes
 * in the context and row key through setValues, then packs and shows it. On Ok, createNew builds a
 * filter on DBID plus the image ID and registers the matching rows with a SyncTrigger. It then
 * runs a direct UPDATE that sets the new PageID and its normalized PNMask, and commits through the
 * context. Cancel, Escape or closing the window only disposes the dialog.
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

public class RenamePage extends JDialog
{
  /**
   * Supplies both the connection createNew updates and the commit it calls.
   */
  UserContext       context;
  /**
   * strDBID and nID pick the row; nID is matched against ImageID when bImage is true and against
   * HImageID when it is false.
   */
  String            strDBID;
  int               nID;
  boolean           bImage;
  /**
   * Current PageID, shown in the label and used as the initial field value; it is not part of the
   * update filter.
   */
  String            strPageID;
    
  
  /**
   * pack runs again after setValues so the dialog is sized for the label text that now names the
   * page.
   */
  public static void activate(Component cmp, String strDBID, int nID, boolean bImage, String strPageID)
  {
    RenamePage          dlg       =  null;

    if (GUI.locateJFrame(cmp) != null)
      dlg    =  new RenamePage(GUI.locateJFrame(cmp));
    else if (GUI.locateJDialog(cmp) != null)
      dlg    =  new RenamePage(GUI.locateJDialog(cmp));
    
    // cmp has no enclosing frame or dialog.
    if (dlg == null)
      return;

    try
    {
      // The context is fetched before showing; a failure here or later is reported against cmp and
      // the dialog stays hidden.
      UserContext   context   =  UserLogin.getContext(cmp, 1024, 32);
      dlg.setValues(context, strDBID, nID, bImage, strPageID);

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
  
  
  /** Creates new form RenamePage */
  public RenamePage(javax.swing.JFrame parent)
  {
    super(parent, true);
    initComponents();
    MainFontAdjust.adjustFont(lblNow);
  }
  
  public RenamePage(javax.swing.JDialog parent)
  {
    super(parent, true);
    initComponents();
  }
  
  /**
   * Must run before the dialog is shown, since createNew reads every field set here.
   */
  void setValues(UserContext context, String strDBID, int nID, boolean bImage, String strPageID)
  {
    this.context            =  context;
    this.strPageID          =  strPageID;
    this.strDBID            =  strDBID;
    this.nID                =  nID;
    this.bImage             =  bImage;
    
    lblNow.setText("Renaming '" + strPageID + "'");
    tfName.setValue(strPageID);
  }
  

  /**
   * Applies the rename with SQL; on blank input or any exception the dialog stays open and nothing
   * is committed by this method.
   */
  void createNew()
  {
    try
    {
      String                strName   =  StringExtras.blankNULL(tfName.getValue());

      if (! StringExtras.isBlankNULL(strName))
      {
        // Created up front and used for the one UPDATE below.
        Statement             stmt    =  context.getAnyConnection().createStatement();
        String                strQuery;
        
        // Each branch gives the trigger the same filter as its UPDATE, so it registers exactly the
        // rows the statement changes.
        SyncTrigger           st      =  new SyncTrigger();
        
        if (bImage)
        {
          // For strDBID "A1" and nID 42, the filter is DBID = A1 AND ImageID = 42, each value as
          // rendered by DBObject.quote.
          String                strFilter  =  " DBID = " + DBObject.quote(strDBID) + " AND ImageID = " + DBObject.quote(nID);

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
          // Same as the image branch, but keyed on HImageID in CHSC_HIMAGE.
          String                strFilter  =  " DBID = " + DBObject.quote(strDBID) + " AND HImageID = " + DBObject.quote(nID);

          st.addHImages(context.getAnyConnection(), strFilter);
          strQuery  =  " UPDATE CHSC_HIMAGE "
                    +  " SET PageID = "     +  DBObject.quote(strName)
                    +  ", PNMask = "        +  DBObject.quote(istad.chs.plu.Util.normalizePart(strName))
                    +  " WHERE " + strFilter;                    
        }
         
        // The update becomes permanent only at the commit below.
        stmt.execute(strQuery);
        
        
        context.commit();
        dispose();
      }
      else
        Message.msg(this, "Value required", "Field must not be blank");
    }
    catch (Exception ex)
    {
      // Failures in trigger registration, the UPDATE or the commit end up here, and the dialog
      // remains open.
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

      // The field is prefilled with the current PageID by setValues.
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
