package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.bom.BOM_data;

import istad.util.Debug;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The rows of the bill of material, one {@link Row} per model row, stacked top to bottom.
 */
public class View extends JPanel
{
  /**
   * Editor that owns this view; every new Row is built with it.
   */
  BOM bom;
  BOM_data data;
  JPanel pnlRows = new JPanel();
  /** Replaced as a whole on rebind, so scanner threads may walk a list while the rows change. */
  ArrayList<Row> rows = new ArrayList<Row>();
  boolean bFrontAndBack;
  
  public View(BOM bom, BOM_data data)
  {
    this.bom = bom;
    this.data = data;
    setLayout(new BorderLayout());
    pnlRows.setLayout(new BoxLayout(pnlRows, BoxLayout.Y_AXIS));
    add(pnlRows, BorderLayout.NORTH);
  }
  
  public Iterable<Row> getRows()
  {
    return rows;
  }
  
  /** Builds one row component for each model row (of the filtered manufacturer, if any). */
  public void rebind()
  {
    ArrayList<Row> al = new ArrayList<Row>();
    // Old rows are removed before the model check, so a missing model or row layout leaves the
    // panel empty.
    pnlRows.removeAll();
    TransactionSet ts = data.getModel();
    if (ts != null && data.getRowLayout() != null)
    {
      bFrontAndBack = ts.getSubmittal().isFrontAndBack();
      for (TransactionSetRow tsr : ts.getRowsForManufacturer(data.getFilterManufacturerID()))
      {
        // a null entry (moveDown of no row puts one in the list) has nothing to show
        if (tsr == null)
          continue;
        Row row = new Row(bom, tsr);
        al.add(row);
        pnlRows.add(row);
      }
    }
    // The new list is swapped in only once it is complete, so getRows never returns a half-built
    // list.
    rows = al;
    revalidate();
    repaint();
  }
  
  public void updateSizes()
  {
    for (Row row : rows)
      row.updateSizes();
    revalidate();
    repaint();
  }
  
  /** Page slots shown on the rows depend on front-and-back printing; rebinds when it changed. */
  public void testFrontAndBack()
  {
    TransactionSet ts = data.getModel();
    if (ts != null && ts.getSubmittal().isFrontAndBack() != bFrontAndBack)
      rebind();
  }
  
  /** Once the last row holds data, a blank row is added below it for the next entry. */
  void autoAddRow(Row row)
  {
    TransactionSet ts = data.getModel();
    // Only the last row, once it holds data, adds a row. The check is by identity, so the row must
    // be the very component in the list.
    if (!data.getAutoAddRow() || ts == null || row.bmr.isBlank() || rows.isEmpty() || rows.get(rows.size()-1) != row)
      return;
    try
    {
      Row rowNew = new Row(bom, ts.addRow());
      // Copy, add, then swap: a list already handed out by getRows is never changed.
      ArrayList<Row> al = new ArrayList<Row>(rows);
      al.add(rowNew);
      rows = al;
      pnlRows.add(rowNew);
      revalidate();
      repaint();
    }
    catch (Exception ex)
    {
      // A failed addRow is logged and no row is added.
      Debug.log(ex);
    }
  }
}
