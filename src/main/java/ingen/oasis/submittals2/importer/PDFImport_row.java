/*
 * Displays one import instruction as a row in the import dialog, with its URL, an editable name, a
 * status and Preview, Import and Remove buttons. updateStatus derives the status text from the
 * instruction's state, and getValues copies the name field back into the instruction. preview and
 * doImport call getValues first, so unsaved edits are carried along. doImport runs the
 * instruction's own import, optionally opens the image editor on the first resulting image,
 * broadcasts an add event and asks the dialog to drop the row. The row keeps a reference to the
 * owning dialog for its context, its editor setting and row removal.
 */
package ingen.oasis.submittals2.importer;

import ingen.oasis.submittals2.editor.image.ImageEditor;
import ingen.oasis.submittals2.util.SubmittalEvent;

import istad.chs.specialization.event.Broadcaster;
import istad.chs.submittals.CHSC_IMAGE;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PDFImport_row extends JPanel {
  PDFImport_dialog
    frm;
  ImportInstruction
    ii;

  /**
   * Checks run in order: imported wins over everything. Otherwise a file on hand gives Current,
   * Ready to update or Ready to import, and with no file the row is on Hold. A downloaded file
   * that is both current and an update shows Current.
   */
  public void updateStatus() throws Exception {
    lblURL.setText(ii.getURL());
    tfName.setText(ii.getName());
    if (ii.isImported()) {
      lblStatus.setForeground(Color.BLACK);
      lblStatus.setText("Imported");
    } else if (ii.getFile() != null) {
      lblStatus.setForeground(Color.BLACK);
      if (ii.isCurrent()) {
        lblStatus.setText("Current");
      } else if (ii.isUpdate()) {
        lblStatus.setText("Ready to update");
      } else {
        lblStatus.setText("Ready to import");
      }

    } else {
      lblStatus.setForeground(Color.BLACK);
      lblStatus.setText("Hold");
    }
  }

  public void getValues() {
    ii.setName(tfName.getText());
  }

  /**
   * Green marks the download in progress. Success goes through updateStatus, which sets black
   * again, while a failure prints the URL, logs the exception and leaves a red Error.
   */
  public void download() {
    try {
      lblStatus.setForeground(Color.GREEN);
      lblStatus.setText("Downloading");
      ii.download();
      updateStatus();
    } catch (Exception ex) {
      System.out.println("Error with URL '" + ii.getURL() + "'");
      Debug.log(ex);
      lblStatus.setForeground(Color.RED);
      lblStatus.setText("Error");
    }
  }

  /**
   * Rows without a file do nothing. The name field is refreshed afterwards because the preview's
   * Ok may have renamed the instruction.
   */
  public void preview() {
    if (ii.getFile() != null) {
      getValues();
      PDFImport_preview.activate(this, ii);
      tfName.setText(ii.getName());
    }
  }

  public void doImport(boolean bEdit) {
    try {
      getValues();
      // The HIMAGE_MOVE preference defaults to false when unset.
      ii.setMoveOldHighlights(Preferences.get("HIMAGE_MOVE", false));
      // With the editor on, a current page asks before importing again; with the editor off, it is
      // dropped from the list without importing.
      if (ii.isCurrent()) {
        if (bEdit) {
          String
            strRC;
          strRC = Question.question(this,
              "Page in OASIS is current - update?",
              "Page currently in OASIS appears to be the same " +
              "as what is on the web. Import and update what " +
              "is in OASIS anyway?",
              "Import", "Cancel");
          // A null answer is treated like Cancel.
          if (strRC == null || strRC.equals("Cancel")) {
            return;
          }
        } else {
          frm.removeRow(this);
          return;
        }
      }
      ArrayList<CHSC_IMAGE>
        a;
      // Only a non-empty result removes the row; a null or empty list leaves it for another try.
      // Just the first image is edited and broadcast.
      a = ii.doImport(this, frm.getContext());
      if (a != null && !a.isEmpty()) {
      // Pop the image editor
        if (bEdit) {
          ImageEditor.activate(frm, a.get(0).getDBID(), a.get(0).getImageID());
        }
        Broadcaster.broadcast(new SubmittalEvent((DBObject)a.get(0), frm, "CATALOG_ADD_IMAGE"));
        frm.removeRow(this);
      }
    } catch (Exception ex) {
      Message.msg(this, "Error importing PDF", ex);
    }
  }

  public String getImportName() {
    return tfName.getText();
  }

  /** Creates new form PDFImport_row */
  public PDFImport_row(PDFImport_dialog frm, ImportInstruction ii) throws Exception {
    this.frm = frm;
    // Components are built before updateStatus writes to them, and ii is assigned before
    // updateStatus reads it.
    initComponents();
    this.ii = ii;
    updateStatus();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new JPanel();
    jPanel3 = new JPanel();
    lblURL = new JLabel();
    jPanel2 = new JPanel();
    tfName = new JTextField();
    lblStatus = new JLabel();
    cmdPreview = new JButton();
    cmdImport = new JButton();
    cmdRemove = new JButton();

    setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    setLayout(new FlowLayout(FlowLayout.LEFT));

    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

    lblURL.setHorizontalAlignment(SwingConstants.LEFT);
    lblURL.setText("URL");
    jPanel3.add(lblURL);

    jPanel1.add(jPanel3);

    jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

    tfName.setColumns(20);
    jPanel2.add(tfName);

    lblStatus.setText("Hold");
    jPanel2.add(lblStatus);

    cmdPreview.setText("Preview");
    cmdPreview.setMargin(new Insets(0, 4, 0, 4));
    cmdPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPreviewActionPerformed(evt);
      }
    });

    jPanel2.add(cmdPreview);

    cmdImport.setText("Import");
    cmdImport.setMargin(new Insets(0, 4, 0, 4));
    cmdImport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdImportActionPerformed(evt);
      }
    });

    jPanel2.add(cmdImport);

    cmdRemove.setText("Remove");
    cmdRemove.setMargin(new Insets(0, 4, 0, 4));
    cmdRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdRemoveActionPerformed(evt);
      }
    });

    jPanel2.add(cmdRemove);

    jPanel1.add(jPanel2);

    add(jPanel1);

  }//GEN-END:initComponents

  private void cmdRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRemoveActionPerformed
    // The dialog owns the row list, so removal is left to it.
    frm.removeRow(this);
  }//GEN-LAST:event_cmdRemoveActionPerformed

  private void cmdPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPreviewActionPerformed
    preview();
  }//GEN-LAST:event_cmdPreviewActionPerformed

  private void cmdImportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdImportActionPerformed
    // The dialog's showEditor setting decides whether a successful import opens the image editor.
    doImport(frm.showEditor());
  }//GEN-LAST:event_cmdImportActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton cmdImport;
  private JButton cmdPreview;
  private JButton cmdRemove;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JLabel lblStatus;
  private JLabel lblURL;
  private JTextField tfName;
  // End of variables declaration//GEN-END:variables

}
