/*
 * edit builds the dialog over the field's window, loads the text, and blocks in setVisible until
 * OK or Cancel disposes it. The flag bOK, set only by OK, decides whether the edited or the
 * original text is returned. Enter triggers OK as the default button, Escape is wired to Cancel,
 * and closing the window also leaves bOK false.
 */
package ingen.oasis.submittals2.editor.bom.tsv1;

import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal dialog for editing the full text of a long text cell (F2).
 */
public class LongTextCell_dialog extends JDialog
{
  JTextArea ta = new JTextArea(8, 40);
  JButton cmdOK = new JButton("OK");
  JButton cmdCancel = new JButton("Cancel");
  boolean bOK = false;
  
  LongTextCell_dialog(Window owner)
  {
    // Application modality is what makes setVisible in edit return only after the dialog is
    // disposed.
    super(owner, "Edit text", ModalityType.APPLICATION_MODAL);
    ta.setLineWrap(true);
    // Wrapping at word boundaries means long text scrolls only vertically.
    ta.setWrapStyleWord(true);
    JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlButtons.add(cmdOK);
    pnlButtons.add(cmdCancel);
    getContentPane().add(new JScrollPane(ta), BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    // bOK is set before dispose, so edit sees it once setVisible returns.
    cmdOK.addActionListener(e -> { bOK = true; dispose(); });
    cmdCancel.addActionListener(e -> dispose());
    getRootPane().setDefaultButton(cmdOK);
    GUI.addESCListener(this, cmdCancel);
    // pack sizes the dialog to the 8-row, 40-column area plus the buttons, but never below 300 by
    // 150.
    setMinimumSize(new Dimension(300, 150));
    pack();
  }
  
  /** Shows the text for editing; answers the edited text, or the given text when cancelled. */
  public static String edit(JTextField owner, String str)
  {
    LongTextCell_dialog dlg = new LongTextCell_dialog(SwingUtilities.getWindowAncestor(owner));
    dlg.ta.setText(str);
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
    // On cancel the caller's own string is returned, so the field's value stays unchanged.
    return dlg.bOK ? dlg.ta.getText() : str;
  }
}
