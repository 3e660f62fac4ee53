/*
 * Modal search dialog that embeds the submittal find panel and returns the submittals it finds.
 * activate parents the dialog on the nearest dialog or frame around the given component. It then
 * blocks in setVisible until the dialog is disposed and returns whatever Ok stored. Cancel, or a
 * component with no window, leaves the result null.
 */
package ingen.oasis.submittals2;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SubmittalFind extends JDialog {
    /**
     * Stays null unless Ok completes a lookup; activate returns it as is.
     */
    CHSC_SUBMITTAL[] submittals = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    SubmittalFindPanel pnlFind = new SubmittalFindPanel();
    JButton cmdCancel = new JButton();
    JButton cmdOk = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();

    public static CHSC_SUBMITTAL[] activate(Component cmp) {
        SubmittalFind dlg = null;
        // An owning dialog is preferred over a frame; with neither, no dialog is shown and null is
        // returned.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new SubmittalFind(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new SubmittalFind(GUI.locateJFrame(cmp));
        }
        if (dlg != null) {
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            // Because the dialog is modal, this call returns only after Ok or Cancel disposes it.
            dlg.setVisible(true);
            return dlg.submittals;
        }
        return null;
    }

    public SubmittalFind(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
            // Enter triggers Ok, and the escape listener is tied to Cancel. Exceptions while
            // building the layout are only printed, so the dialog is still created.
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SubmittalFind(JFrame dlg) {
        super(dlg);
        try {
            jbInit();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(borderLayout1);
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdOk_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        setModal(true);
        setTitle("Find submittals");
        this.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                this_windowOpened(e);
            }
        });
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(cmdOk, null);
        jPanel1.add(cmdCancel, null);
        getContentPane().add(pnlFind, java.awt.BorderLayout.CENTER);
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    void cmdOk_actionPerformed(ActionEvent e) {
        try {
            // The result is set only on success. On failure the dialog stays open with an error
            // message, so the user can change the criteria or cancel.
            submittals = (CHSC_SUBMITTAL[])pnlFind.doFind(pnlFind.getContext());
            dispose();

        } catch (Exception ex) {
            Message.msg(this, "Error looking up submittals", ex);
        }
    }

    void this_windowOpened(WindowEvent e) {
        // Focus is requested after the pending open event is processed, so the search panel gets
        // it once the window is showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pnlFind.requestFocus();
            }
        });
    }
}
