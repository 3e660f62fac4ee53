/*
 * Shows a modal preview of one import instruction's PDF and lets the user rename it before import.
 * activate finds the owning frame or dialog, builds the dialog, wires Enter to Ok and ESC to
 * Cancel, calls setValues and then blocks in setVisible until the dialog is disposed. setValues
 * fills the name field and starts a DownloadThread. That thread fetches the file if the
 * instruction has none, hands it to the viewer and updates the status label as it goes. Only Ok
 * writes the edited name back into the instruction and sets the flag that activate returns.
 */
package ingen.oasis.submittals2.importer;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.pdf.viewer.Viewer;

public class PDFImport_preview extends JDialog {
  UserContext
    context;
  ImportInstruction
    ii;
  /**
   * Set only by the Ok handler, so Cancel, ESC and closing the window all leave activate returning
   * false.
   */
  boolean
    bOk;

  public static boolean activate(Component cmp, ImportInstruction ii) {
    boolean
      bOk = false;
    PDFImport_preview
      dlg;

    dlg = null;
    // A component inside neither a frame nor a dialog gets no dialog, and activate returns false
    // without showing anything.
    if (GUI.locateJFrame(cmp) != null) {
      dlg = new PDFImport_preview(GUI.locateJFrame(cmp));
    } else if (GUI.locateJDialog(cmp) != null) {
      dlg = new PDFImport_preview(GUI.locateJDialog(cmp));
    }
    if (dlg != null) {
      try {
        UserContext
          context;

        // Any failure from here on, including getting the context, is reported by the catch below,
        // and activate returns false.
        context = UserLogin.getContext(cmp, 1024, 32);
        dlg.getRootPane().setDefaultButton(dlg.cmdOk);
        GUI.addESCListener(dlg, dlg.cmdCancel);
        dlg.setValues(context, ii);
        dlg.setSize(1024, 600);
        GUI.centerWindowOnWindow(dlg, cmp);
        // The dialog is modal, so this call returns only after Ok or Cancel disposes it, which is
        // why bOk is read on the next line.
        dlg.setVisible(true);
        bOk = dlg.bOk;
      } catch (Exception ex) {
        dlg = null;
        Message.msg(cmp, "Error activating form", ex);
      }
    }
    return bOk;
  }

  void setValues(UserContext context, ImportInstruction ii) throws Exception {
    this.context = context;
    this.ii = ii;

    tfName.setText(ii.getName());
    // The download runs on its own thread so the dialog can appear at once; the viewer is filled
    // in later.
    new Thread(new DownloadThread()).start();

    context.commit();
  }

  public class DownloadThread implements Runnable {
    public void run() {
      try {
        // A file already fetched, for example by the row's download, skips the download; if the
        // file is still null afterwards, the viewer stays empty and the status shows the failure.
        if (ii.getFile() == null) {
          lblStatus.setText("Downloading");
          ii.download();
          if (ii.getFile() == null) {
            lblStatus.setText("Error - download failed");
            return;
          }
        }
        lblStatus.setText("Creating view");
        viewer.setValues(ii.getFile());
        lblStatus.setText("Ready");
      } catch (Exception ex) {
        lblStatus.setText("Error");
        Message.msg(PDFImport_preview.this, "Error loading image", ex);
      }
    }
  }

  public PDFImport_preview(JFrame parent) {
    super(parent, true);
    initComponents();
  }

  public PDFImport_preview(JDialog parent) {
    super(parent, true);
    initComponents();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new JPanel();
    cmdOk = new JButton();
    cmdCancel = new JButton();
    lblStatus = new JLabel();
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    tfName = new JTextField();
    viewer = new Viewer();

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle("Import Preview");
    setModal(true);
    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

    cmdOk.setText("Ok");
    cmdOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdOkActionPerformed(evt);
      }
    });

    jPanel1.add(cmdOk);

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdCancelActionPerformed(evt);
      }
    });

    jPanel1.add(cmdCancel);

    lblStatus.setText("Unknown");
    jPanel1.add(lblStatus);

    getContentPane().add(jPanel1, BorderLayout.PAGE_END);

    jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

    jLabel1.setText("Name:  ");
    jPanel2.add(jLabel1);

    tfName.setColumns(20);
    tfName.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        gained(evt);
      }
    });

    jPanel2.add(tfName);

    getContentPane().add(jPanel2, BorderLayout.PAGE_START);

    getContentPane().add(viewer, BorderLayout.LINE_END);

    pack();
  }//GEN-END:initComponents

  private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    dispose();
  }//GEN-LAST:event_cmdCancelActionPerformed

  private void cmdOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
    // The name is copied back only here, so a cancelled preview leaves the instruction's name
    // unchanged.
    ii.setName(tfName.getText());
    bOk = true;
    dispose();

  }//GEN-LAST:event_cmdOkActionPerformed

  /**
   * Selecting the whole name on focus lets typing replace it outright.
   */
  private void gained(FocusEvent evt) {
    tfName.selectAll();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton cmdCancel;
  private JButton cmdOk;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JLabel lblStatus;
  private JTextField tfName;
  private Viewer viewer;
  // End of variables declaration//GEN-END:variables

}
