/*
 * A modal dialog that asks for a search text and its replacement. activate builds it, centers it
 * over the page editor and blocks until it closes. Replace, or Enter through the default button,
 * closes the dialog and then passes both field texts to the editor's replace. Cancel and Escape
 * close it and do nothing else.
 */
package ingen.oasis.submittals2.editor.page;

import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a text to find and its replacement, then replaces it in every highlight of the page.
 */
public class ReplaceText extends JDialog
{
    PageEditor pe;
    JTextField tfFind = new JTextField(30);
    JTextField tfReplace = new JTextField(30);
    JButton cmdOk = new JButton("Replace");
    JButton cmdCancel = new JButton("Cancel");

    ReplaceText(PageEditor pe)
    {
        // Modal with the editor as owner, so setVisible in activate returns only after dispose.
        super(pe, "Replace Text", true);
        this.pe = pe;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel pnlFields = new JPanel(new GridLayout(2, 2, 4, 4));
        pnlFields.add(new JLabel("Find:"));
        pnlFields.add(tfFind);
        pnlFields.add(new JLabel("Replace with:"));
        pnlFields.add(tfReplace);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);
        getContentPane().add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.PAGE_END);

        cmdOk.addActionListener(e ->
        {
            // Disposing first lets the editor's replace run with the dialog already gone; texts
            // are read afterwards, which still works since the fields outlive dispose.
            dispose();
            pe.replace(tfFind.getText(), tfReplace.getText());
        });
        cmdCancel.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(cmdOk);
        GUI.addESCListener(this, cmdCancel);
        pack();
    }

    public static void activate(PageEditor pe)
    {
        ReplaceText dlg = new ReplaceText(pe);
        GUI.centerWindowOnWindow(dlg, pe);
        dlg.setVisible(true);
    }
}
