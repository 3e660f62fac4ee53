/*
 * Shows a modal dialog that offers up to two ways to refresh a cut-sheet image record: downloading
 * its PDF again from the stored web address, or marking the existing copy as current by resetting
 * its create date and user. activate builds the dialog, lets setValues fill the placeholder text
 * and hide panels that do not apply, then waits while the dialog is shown. Each action handler
 * sets bTakingAction and disposes the dialog on success, and activate reads that flag afterward to
 * tell the caller whether anything was done.
 */
package ingen.oasis.submittals2.editor.image;

import ingen.oasis.submittals2.importer.PDFImport;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Statement;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import norian.sql.raw.RawConnect;
import norian.swing.Dialog;
import norian.swing.Locate;
import norian.swing.Position;
import norian.util.NString;

/**
 * The dialog stays open until Cancel, the window close box or a successful action disposes it;
 * bTakingAction starts false, so closing without acting reports no action.
 */
public class UpdateImage_dialog extends JDialog {
   CHSC_IMAGE image;
   UserContext context;
   boolean     bTakingAction = false;
   
   private JButton cmdCancel;
   private JButton cmdDownload;
   private JButton cmdDownload1;
   private JButton cmdSetCurrent;
   private JPanel  jPanel1;
   private JPanel  jPanel10;
   private JPanel  jPanel2;
   private JPanel  jPanel3;
   private JPanel  jPanel5;
   private JPanel  jPanel6;
   private JPanel  jPanel7;
   private JPanel  jPanel8;
   private JPanel  jPanel9;
   private JScrollPane jScrollPane1;
   private JScrollPane jScrollPane2;
   private JScrollPane jScrollPane3;
   private JPanel  pnlDownload;
   private JPanel  pnlNothingToDo;
   private JPanel  pnlSetCurrent;
   private JTextArea taDownload;
   private JTextArea taDownload1;
   private JTextArea taSetCurrent;
   
   /**
    * Returns true only when an action completed inside the dialog; returns false if cmp has no
    * enclosing window, if setup throws or if the user cancels.
    */
   public static boolean activate(Component cmp, UserContext context, CHSC_IMAGE image) {
      boolean bTakingAction = false;
      
      // Without an owner window nothing is shown and the method falls through to return false.
      if (Locate.locateWindow(cmp) != null) {
         try {
            UpdateImage_dialog dlg = new UpdateImage_dialog(Locate.locateWindow(cmp));
            dlg.setValues(context, image);
            dlg.pack();   
            Position.centerWindowOnWindow(dlg, cmp);
            // Both the default button and ESC map to Cancel, so pressing Enter never starts an
            // update.
            Dialog.setDefaultAndESCButtons(dlg, dlg.cmdCancel, dlg.cmdCancel);

            dlg.setVisible(true);
            // Because the dialog is modal, setVisible returns only after it is disposed, so the
            // flag read here holds the final outcome.
            bTakingAction = dlg.bTakingAction;
         } catch (Exception ex) {
            // Any failure during the manufacturer lookup or dialog setup is shown to the user and
            // the method returns false.
            Message.msg(cmp, "Error updating image", ex);
         }      
      }
      return bTakingAction;
   }   
    
   /**
    * Fills the placeholders in the panel text and decides which panels stay visible. Call it once
    * per dialog: the placeholders are replaced in place, so a second call finds nothing to
    * substitute.
    */
   public void setValues(UserContext context, CHSC_IMAGE image) throws Exception {
      this.image = image;
      this.context = context;
      boolean bNothingToDo = true;
      
      CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, image.getManufacturerID());
      
      if (!NString.isBlank(image.getURL()) && image.getURL().trim().toUpperCase().startsWith("HTTP")) {
         String strDownload = taDownload.getText();         
         strDownload = NString.replace(strDownload, "{url}", image.getURL());
         taDownload.setText(strDownload);
         
         bNothingToDo = false;
      } else {
         pnlDownload.setVisible(false);
      }
      
      // Set-current is offered only for images whose active flag is set; the manufacturer record
      // supplies its month counts.
      if (!image.isActiveFlagSet()) {
         pnlSetCurrent.setVisible(false);
      } else {
         String strSetCurrent = taSetCurrent.getText();
         // The month counts are inserted as text; for example, a warning value of 12 turns
         // "{Warning} months" into "12 months".
         strSetCurrent = StringExtras.replace(strSetCurrent, "{Warning}", "" + mfg.getCutSheetWarning());
         strSetCurrent = NString.replace(strSetCurrent, "{Archive}", "" + mfg.getCutSheetArchive());
         taSetCurrent.setText(strSetCurrent);
         
         bNothingToDo = false;
      }
      
      // The nothing-to-do panel stays visible only when both other panels were hidden.
      if (bNothingToDo == false) {
         pnlNothingToDo.setVisible(false);
      }
   } 
   
   /**
    * Modality is required: activate relies on setVisible blocking until the dialog closes.
    */
   public UpdateImage_dialog(Window win) {
      super(win);
      setModal(true);
      initComponents();
   }
   
   /**
    * Resets the image's create date and user, sets every CHSC_HIMAGE row tied to this image to
    * Active = 'Y', then commits and closes. On any exception the message is shown, the flag stays
    * false and the dialog remains open.
    */
   void setCurrent() {
      try (Statement stmt = context.getAnyConnection().createStatement();) {         
         // The server clock function differs by database: SYSDATE on Oracle and GetDate() on any
         // other type; both branches match the row by manufacturer, catalog, section and page ID.
         if (RawConnect.getInstance().isType("Oracle", context.getAnyConnection())) {
            stmt.execute(
               "UPDATE CHSC_IMAGE " +
                  "SET CreateDate        = SYSDATE, " +
                      "CreateUser        = " + DBObject.quote(context.getUserID()) +
                  "WHERE ManufacturerID = " + DBObject.quote(image.getManufacturerID()) + 
                    "AND CatalogID      = " + DBObject.quote(image.getCatalogID()) + 
                    "AND SectionID      = " + DBObject.quote(image.getSectionID()) + 
                    "AND PageID         = " + DBObject.quote(image.getPageID()));
         } else {
            stmt.execute(
               "UPDATE CHSC_IMAGE " +
                  "SET CreateDate        = GetDate(), " +
                      "CreateUser        = " + DBObject.quote(context.getUserID()) +
                  "WHERE ManufacturerID = " + DBObject.quote(image.getManufacturerID()) + 
                    "AND CatalogID      = " + DBObject.quote(image.getCatalogID()) + 
                    "AND SectionID      = " + DBObject.quote(image.getSectionID()) + 
                    "AND PageID         = " + DBObject.quote(image.getPageID()));
         }

         // This update takes its timestamp from context.getDBTime() as a quoted literal and
         // matches rows by the image's database ID and image ID.
         stmt.execute(
            " UPDATE CHSC_HIMAGE  " +
               "SET Active         = 'Y',  " +
                   "CreateUser     = " + DBObject.quote(context.getUserID()) + ", " +
                   "CreateDate     = " + DBObject.quote(context.getAnyConnection(), context.getDBTime()) +
            " WHERE ImageDBID      = " + DBObject.quote(image.getDBID()) +
              " AND ImageID        = " + DBObject.quote(image.getImageID()));
         // The commit follows both updates, so when either statement throws the commit is skipped
         // and no success is reported.
         context.commit();
         // Set only after the commit, so activate returns true just for a completed update.
         bTakingAction = true;
         this.dispose();
      } catch (Exception ex) {
         Message.msg(this, "Error setting image current", ex);
      }      
   }
   
   /**
    * Guards against a blank URL even though setValues hides this panel without one; otherwise it
    * passes the image to PDFImport.checkUpdate, tells the user, flags the action and closes.
    */
   void download() {   
      if (NString.isBlank(image.getURL())) {
         Message.msg(this, "No URL", "Must have a URL link to a website with the PDF to update the image dynamically");
      } else {
         PDFImport.checkUpdate(this, image);
         Message.msg(this, "Downloading now", "Image will download in the background ...");
         bTakingAction = true;         
         this.dispose();
      }
   }
   
   /**
    * Builds a Cancel button along the bottom and a vertical stack of three panels, each pairing a
    * 130 by 40 button on the west with a read-only five-row text area. The text areas hold
    * templates whose {url}, {Warning} and {Archive} placeholders setValues fills later.
    */
   private void initComponents() {
      jPanel1 = new JPanel();
      cmdCancel = new JButton();
      jPanel2 = new JPanel();
      jPanel3 = new JPanel();
      pnlDownload = new JPanel();
      jPanel5 = new JPanel();
      cmdDownload = new JButton();
      jPanel6 = new JPanel();
      jScrollPane1 = new JScrollPane();
      taDownload = new JTextArea();
      pnlSetCurrent = new JPanel();
      jPanel8 = new JPanel();
      cmdSetCurrent = new JButton();
      jPanel9 = new JPanel();
      jScrollPane2 = new JScrollPane();
      taSetCurrent = new JTextArea();
      pnlNothingToDo = new JPanel();
      jPanel7 = new JPanel();
      cmdDownload1 = new JButton();
      jPanel10 = new JPanel();
      jScrollPane3 = new JScrollPane();
      taDownload1 = new JTextArea();
      // Disposing on close lets the window close box act like Cancel, leaving the flag false.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Update Image");
      jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdCancelActionPerformed(evt);
         }
      });
      jPanel1.add(cmdCancel);
      getContentPane().add(jPanel1, BorderLayout.PAGE_END);
      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
      jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
      pnlDownload.setLayout(new BorderLayout());
      cmdDownload.setText("Download");
      cmdDownload.setPreferredSize(new Dimension(130, 40));
      cmdDownload.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdDownloadActionPerformed(evt);
         }
      });
      jPanel5.add(cmdDownload);
      pnlDownload.add(jPanel5, BorderLayout.WEST);
      taDownload.setEditable(false);
      taDownload.setColumns(40);
      taDownload.setRows(5);
      taDownload.setText("Attempt to re-download from the internet\n - This assumes the manufacturer places new updates at the same URL\n - Could download an old copy of the same cut sheet\nURL: {url}");
      jScrollPane1.setViewportView(taDownload);
      jPanel6.add(jScrollPane1);
      pnlDownload.add(jPanel6, BorderLayout.CENTER);
      jPanel3.add(pnlDownload);
      pnlSetCurrent.setLayout(new BorderLayout());
      cmdSetCurrent.setText("Set Current");
      cmdSetCurrent.setPreferredSize(new Dimension(130, 40));
      cmdSetCurrent.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdSetCurrentActionPerformed(evt);
         }
      });
      jPanel8.add(cmdSetCurrent);
      pnlSetCurrent.add(jPanel8, BorderLayout.WEST);
      taSetCurrent.setEditable(false);
      taSetCurrent.setColumns(40);
      taSetCurrent.setRows(5);
      taSetCurrent.setText("Set the cut-sheet PDF as \"current\"\n - This assumes the manufacturer does not have a more current document\n - The download date will be set to today\n - Next warning will be in {Warning} months\n - Next auto archive will be in {Archive} months");
      jScrollPane2.setViewportView(taSetCurrent);
      jPanel9.add(jScrollPane2);
      pnlSetCurrent.add(jPanel9, BorderLayout.CENTER);
      jPanel3.add(pnlSetCurrent);
      pnlNothingToDo.setLayout(new BorderLayout());
      cmdDownload1.setText("Download");
      // This button stays disabled; the panel only explains that the archived sheet must be
      // un-archived by hand.
      cmdDownload1.setEnabled(false);
      cmdDownload1.setPreferredSize(new Dimension(130, 40));
      cmdDownload1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdDownload1ActionPerformed(evt);
         }
      });
      jPanel7.add(cmdDownload1);
      pnlNothingToDo.add(jPanel7, BorderLayout.WEST);
      taDownload1.setEditable(false);
      taDownload1.setColumns(40);
      taDownload1.setRows(5);
      taDownload1.setText("Cut-sheet was manually archived\n - Unable to update automatically because there is no URL\n - Must manually un-archive to reset the download date.\n");
      jScrollPane3.setViewportView(taDownload1);
      jPanel10.add(jScrollPane3);
      pnlNothingToDo.add(jPanel10, BorderLayout.CENTER);
      jPanel3.add(pnlNothingToDo);
      jPanel2.add(jPanel3);
      getContentPane().add(jPanel2, BorderLayout.CENTER);
      // This first pack sizes all three panels; activate packs again after setValues has hidden
      // some of them.
      pack();
   }

   private void cmdCancelActionPerformed(ActionEvent evt) {
      this.dispose();
   }

   private void cmdDownloadActionPerformed(ActionEvent evt) {
      download();
   }

   private void cmdSetCurrentActionPerformed(ActionEvent evt) {
      setCurrent();
   }

   private void cmdDownload1ActionPerformed(ActionEvent evt) {
   }
}
