/*
 * A modal dialog that builds one BrandMap row for each manufacturer returned by the factory,
 * stacked in a scrolling panel. activate creates it, fills it through setValues, sizes it and
 * shows it, so the context is set before Save can run. Save asks every row to save and then
 * commits once. On any failure it shows a message and keeps the dialog open without committing.
 */
package ingen.oasis.submittals2.folio;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Maps each active manufacturer to a brand of the catalog service (Folio): one BrandMap row per
 * manufacturer; Save writes the changed mappings and commits.
 */
public class FolioSetup extends JDialog {

  UserContext context;
  /**
   * The rows in display order, kept so that save can reach each one.
   */
  ArrayList<BrandMap> rows = new ArrayList<>();
  JPanel pnlRows = new JPanel();
  JButton cmdSave = new JButton("Save");
  JButton cmdCancel = new JButton("Cancel");

  public static void activate(Component cmp, UserContext context) throws Exception {
    FolioSetup dlg = new FolioSetup(GUI.locateJFrame(cmp));
    dlg.setValues(context);
    GUI.addESCListener(dlg, dlg.cmdCancel);
    dlg.setSize(800, 600);
    GUI.centerWindowOnWindow(dlg, cmp);
    dlg.setVisible(true);
  }

  public FolioSetup(java.awt.Frame parent) {
    super(parent, "Folio setup", true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pnlRows.setLayout(new BoxLayout(pnlRows, BoxLayout.Y_AXIS));
    JPanel pnlTop = new JPanel(new BorderLayout());
    // Putting the row stack at PAGE_START keeps each row at its preferred height instead of
    // stretching the rows to fill the viewport.
    pnlTop.add(pnlRows, BorderLayout.PAGE_START);
    JScrollPane sp = new JScrollPane(pnlTop);
    // The wheel and arrows scroll 16 px a step instead of the default 1 px.
    sp.getVerticalScrollBar().setUnitIncrement(16);
    getContentPane().add(new JLabel(" Click a Folio name to change it; the guess link maps an unmapped manufacturer."), BorderLayout.PAGE_START);
    getContentPane().add(sp, BorderLayout.CENTER);
    JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlButtons.add(cmdSave);
    pnlButtons.add(cmdCancel);
    getContentPane().add(pnlButtons, BorderLayout.PAGE_END);
    cmdSave.addActionListener(e -> save());
    cmdCancel.addActionListener(e -> dispose());
  }

  void setValues(UserContext context) throws Exception {
    this.context = context;
    // The context is kept for save; each row also gets it and loads its own mapping.
    for (CHSC_MANUFACTURERS mfg : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true)) {
      BrandMap row = new BrandMap(context, mfg);
      rows.add(row);
      pnlRows.add(row);
    }
  }

  void save() {
    try {
      // The rows save in order, and an exception stops the loop. Rows already saved are then left
      // uncommitted by this method.
      for (BrandMap row : rows) {
        row.save(context);
      }
      // One commit covers every row's changes.
      context.commit();
      dispose();
    } catch (Exception ex) {
      Message.msg(this, "Unable to save the Folio brands.", ex);
    }
  }
}
