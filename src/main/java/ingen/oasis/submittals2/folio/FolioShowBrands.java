/*
 * A read-only dialog that lists the catalog brands in a three-column table. activate fetches the
 * list before the dialog exists, so a failing fetch throws to the caller before any window
 * appears. It then fills a new table model, puts the count in the title and shows the modal
 * dialog.
 */
package ingen.oasis.submittals2.folio;

import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;

import istad.chs.UserContext;
import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the brands of the catalog service (Folio): ID, name and city, state and zip.
 */
public class FolioShowBrands extends JDialog {

  JTable table = new JTable();
  JButton cmdClose = new JButton("Close");

  public static void activate(Component cmp, UserContext context) throws Exception {
    List<FolioBrand> brands = FolioBrands.getInstance().getBrands(context);
    FolioShowBrands dlg = new FolioShowBrands(GUI.locateJFrame(cmp));
    // The model starts with three columns and no rows. Overriding isCellEditable keeps every cell
    // read-only.
    DefaultTableModel model = new DefaultTableModel(new Object[] {"Folio ID", "Name", "City, State, Zip"}, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    for (FolioBrand fb : brands) {
      model.addRow(new Object[] {fb.getFolioManufacturerID(), fb.getName(), fb.getCSZ()});
    }
    dlg.table.setModel(model);
    // For example, 12 brands give the title "Folio Brands (12)".
    dlg.setTitle("Folio Brands (" + brands.size() + ")");
    GUI.addESCListener(dlg, dlg.cmdClose);
    dlg.setSize(640, 480);
    GUI.centerWindowOnWindow(dlg, cmp);
    dlg.setVisible(true);
  }

  public FolioShowBrands(java.awt.Frame parent) {
    super(parent, true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    cmdClose.addActionListener(e -> dispose());
    pnl.add(cmdClose);
    getContentPane().add(pnl, BorderLayout.PAGE_END);
    // Enter closes the dialog through the default button, and Escape through the listener added in
    // activate.
    getRootPane().setDefaultButton(cmdClose);
  }
}
