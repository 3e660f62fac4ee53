/*
 * Shows a modal dialog that prints one cut sheet, or every cut sheet of a set, either to a chosen
 * PDF file or to a send-message target. activate finds the owning frame or dialog, runs an access
 * check, wires Enter and Escape to the buttons, loads the saved choices and shows the dialog.
 * Clicking Print calls print. print renders each selected ImageDataView through CutSheet, passes
 * the documents to PrinterJob, saves the choices back to Preferences and closes the dialog.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.core.util.File;
import ingen.oasis.submittals2.printrenderer.CutSheet;

import istad.chs.UserContext;
import istad.chs.submittals.ImageDataView;
import istad.chs.swing.PrinterJob;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class PrintIDV extends javax.swing.JDialog {
    /**
     * Set by setValues before the dialog is shown. pages holds every view of the set and may
     * contain nulls; page is the view currently shown.
     */
    UserContext context;
    Object[] pages;
    ImageDataView page;

    /**
     * Does nothing when cmp has no enclosing frame or dialog. If the access check or setup throws,
     * the error is shown against cmp and the dialog is not made visible. Because the dialog is
     * modal, setVisible returns only after it closes.
     */
    public static void activate(Component cmp, UserContext context, Object[] pages, ImageDataView page) {
        PrintIDV dlg = null;
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new PrintIDV(GUI.locateJFrame(cmp));
        } else if (GUI.locateJDialog(cmp) != null) {
            dlg = new PrintIDV(GUI.locateJDialog(cmp));
        }
        if (dlg != null) {
            try {
                context.tryAccess(1024, 2);
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.setValues(context, pages, page);
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                dlg = null;
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }



    /**
     * Restores the last output choice and check boxes from Preferences under the IDVPrint keys,
     * overriding the PDF default set in initComponents.
     */
    void setValues(UserContext context, Object[] pages, ImageDataView page) {
        this.context = context;
        this.pages = pages;
        this.page = page;
        setTitle("Print Cut Sheet.");

        Preferences.get("IDVPrint.PDF", rbPDF);
        Preferences.get("IDVPrint.SendMessage", rbSendMessage);

        Preferences.get("IDVPrint.cbPrintAll", cbPrintAll);
        Preferences.get("IDVPrint.cbFrontAndBack", cbFrontAndBack);
    }

    /**
     * Builds a printer target string: PDF output uses "file:pdf2:" plus the chosen path, and any
     * other choice uses "SendMessage2:". Cancelling the file chooser returns with the dialog still
     * open.
     */
    void print() {
        try {
            String strPrinter = null;
            if (rbPDF.isSelected()) {
                String strPDF = File.getFileName(this, "Save Cut Sheet", "CutSheet", ".pdf");
                if (strPDF == null) {
                    return;
                }
                strPrinter = "file:pdf2:" + strPDF;
            } else {
                strPrinter = "SendMessage2:";
            }
            if (strPrinter != null) {
                Vector v = new Vector();

                CutSheet cs = new CutSheet(context, true, true, false, false);
                // With print all, each non-null entry of pages becomes one document; otherwise
                // only the current page is rendered.
                if (cbPrintAll.isSelected()) {
                    for (Object o : pages) {
                        if (o != null) {
                            v.add(cs.getDocument(context, (ImageDataView) o));
                        }
                    }
                } else {
                    v.add(cs.getDocument(context, page));
                }
                PrinterJob.print(this, context, strPrinter, v,  cbFrontAndBack.isSelected());

                // Choices are saved only after PrinterJob.print returns without throwing, so a
                // failed print keeps the earlier preferences.
                Preferences.set("IDVPrint.PDF", rbPDF);
                Preferences.set("IDVPrint.SendMessage", rbSendMessage);

                Preferences.set("IDVPrint.cbPrintAll", cbPrintAll);
                Preferences.set("IDVPrint.cbFrontAndBack", cbFrontAndBack);

                dispose();
            }
        } catch (Exception ex) {
            // Any failure, including an entry in pages that is not an ImageDataView, is reported
            // here and leaves the dialog open.
            Message.msg(this, "Error printing cut sheet", ex);
        }
    }

    /**
     * Creates new form PrintIDV
     */
    public PrintIDV(JFrame parent) {
        // Both constructors build a modal dialog owned by the given window.
        super(parent, true);
        initComponents();
    }
    public PrintIDV(JDialog parent) {
        super(parent, true);
        initComponents();
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {

        // Lays out Print and Cancel at the bottom and a single General tab holding the output
        // radio buttons and the two check boxes. The button group makes PDF and Send Message
        // exclusive.
        bgOutputTo = new javax.swing.ButtonGroup();
        jPanel4 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        rbPDF = new javax.swing.JRadioButton();
        rbSendMessage = new javax.swing.JRadioButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        jPanel25 = new javax.swing.JPanel();
        cbPrintAll = new javax.swing.JCheckBox();
        jPanel26 = new javax.swing.JPanel();
        cbFrontAndBack = new javax.swing.JCheckBox();

        // Closing the window disposes it without printing, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Print");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        jPanel4.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel4.add(cmdCancel);

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Output to:  ");
        jPanel3.add(jLabel1);

        bgOutputTo.add(rbPDF);
        // PDF is selected here as the default until setValues applies the saved preferences.
        rbPDF.setSelected(true);
        rbPDF.setText("PDF");
        jPanel3.add(rbPDF);

        bgOutputTo.add(rbSendMessage);
        rbSendMessage.setText("Send Message (email)");
        jPanel3.add(rbSendMessage);

        jPanel2.add(jPanel3);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel2.add(jPanel6);

        jPanel19.setLayout(new javax.swing.BoxLayout(jPanel19, javax.swing.BoxLayout.Y_AXIS));

        jPanel25.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        cbPrintAll.setText("Print all pages in set (row on submittal)");

        jPanel25.add(cbPrintAll);

        jPanel19.add(jPanel25);

        jPanel26.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        cbFrontAndBack.setText("Print front and back (duplex)");
        jPanel26.add(cbFrontAndBack);

        jPanel19.add(jPanel26);

        jPanel2.add(jPanel19);

        jPanel1.add(jPanel2);

        jTabbedPane1.addTab("General", jPanel1);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
        print();
    }

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private javax.swing.ButtonGroup bgOutputTo;
    private javax.swing.JCheckBox cbFrontAndBack;
    private javax.swing.JCheckBox cbPrintAll;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JRadioButton rbPDF;
    private javax.swing.JRadioButton rbSendMessage;
}
