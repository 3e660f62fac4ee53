package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.bom.BOM_data;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Description;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Notes;
import ingen.oasis.submittals2.editor.feature.WWW;
import ingen.oasis.swing.bom.RowLayout;
import ingen.oasis.swing.bom.RowLayoutColumn;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import norian.swing.dnd.Dragger;

/**
 * One row of the bill of material: the cells of the layout's columns, then the row's pages with
 * drop zones around them, and below them the description and note lines when the layout shows
 * them. A drag from the page area carries the whole row.
 */
public class Row extends JPanel
{
  static final Color colorNormal   = new Color(240, 240, 240);
  static final Color colorSelected = new Color(204, 255, 255);
  static final Color colorMarked   = new Color(255, 255, 180);
  
  /** The model row shown */
  public TransactionSetRow bmr;
  BOM bom;
  boolean bSelected, bMarked;
  /** Cells of the top line, in column order; the line cells follow */
  ArrayList<ICell> cells = new ArrayList<ICell>();
  /**
   * This list runs parallel to the first entries of cells: columns.get(n) belongs to cells.get(n),
   * which updateSizes relies on. Line cells have no entry.
   */
  ArrayList<RowLayoutColumn> columns = new ArrayList<RowLayoutColumn>();
  JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  JPanel pnlPages = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
  JPanel pnlLines = new JPanel(new GridLayout(0, 1));
  JLabel lblWWW = new JLabel("www");
  
  public Row(BOM bom, TransactionSetRow bmr)
  {
    this.bom = bom;
    this.bmr = bmr;
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
    pnlTop.setOpaque(false);
    pnlPages.setOpaque(false);
    pnlLines.setOpaque(false);
    add(pnlTop, BorderLayout.NORTH);
    add(pnlLines, BorderLayout.CENTER);
    
    lblWWW.setForeground(Color.blue);
    lblWWW.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    lblWWW.setVisible(false);
    lblWWW.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        WWW.surfURL(lblWWW, getBOM().getData().getContext(), Row.this.bmr.getManufacturerID());
      }
    });
    // Registered on pnlPages. build only empties that panel's children, so the drag source
    // survives every rebuild.
    new Row_dragger();
    build();
    // Sets the initial background without adding a blank row.
    updateData(null);
  }
  
  /** Drag source for the whole row; a drop zone copies its pages */
  class Row_dragger extends Dragger
  {
    Row_dragger()
    {
      super(pnlPages);
    }
    public Object getSelected()
    {
      return Row.this;
    }
    public void dropSuccess(Object o, boolean bMove)
    {
    }
  }
  
  void build()
  {
    // build also runs from rebind, so all panels and both lists are emptied first. Otherwise cells
    // and zones would pile up.
    pnlTop.removeAll();
    pnlPages.removeAll();
    pnlLines.removeAll();
    cells.clear();
    columns.clear();
    BOM_data data = bom.getData();
    RowLayout layout = data.getRowLayout();
    
    for (RowLayoutColumn rlc : layout.getColumns())
    {
      ICell cell = data.getCellFactory().getCell(rlc.getName());
      // A column without a cell is skipped in both lists, so cells and columns stay aligned.
      if (cell == null)
        continue;
      // A column cell has no caption of its own; the header row names it.
      if (cell instanceof LongTextCell)
        ((LongTextCell)cell).lbl.setVisible(false);
      cell.adjust(rlc);
      cells.add(cell);
      columns.add(rlc);
      pnlTop.add(cell.getComponent());
    }
    pnlTop.add(pnlPages);
    
    // Pages: with none, one zone that takes the dropped pages; otherwise a zone before the first
    // page (replace or insert before) and one after the last page.
    ArrayList<CHSC_PAGE> pages = bmr.getPages();
    PageRenderer prFirst = null, prLast = null;
    ArrayList<PageRenderer> alPR = new ArrayList<PageRenderer>();
    // Example: pages [A, null, B], where position 2 is a physical page, give a zone, tile 1, an
    // empty slot, tile 3 and a zone. A null at a non-physical position adds nothing.
    for (int n = 0; n < pages.size(); n++)
    {
      CHSC_PAGE pg = pages.get(n);
      if (pg != null && pg.hasImage())
      {
        PageRenderer pr = new PageRenderer(this, pg, n+1);
        alPR.add(pr);
        if (prFirst == null)
          prFirst = pr;
        prLast = pr;
      }
      else if (pg == null && bmr.isPhysicalPage(n+1))
        alPR.add(null);
    }
    // When no page has an image, any empty slots collected are not shown; only the single zone is.
    if (prFirst == null)
      pnlPages.add(new DropZone(this, null, false));
    else
    {
      pnlPages.add(new DropZone(this, prFirst, true));
      for (PageRenderer pr : alPR)
        pnlPages.add(pr != null ? pr : PageRenderer.newEmptySlot());
      pnlPages.add(new DropZone(this, prLast, false));
    }
    // The link follows the last drop zone. It stays hidden until updateWWW finds a website.
    pnlPages.add(lblWWW);
    
    // Line cells go after all column cells, keeping the index alignment with columns.
    if (layout.getShowDescription())
      addLine(new Description(), "Description");
    if (layout.getShowNote())
      addLine(new Notes(), "Note");
    
    // Bound only after every cell exists, the line cells included.
    for (ICell cell : cells)
      cell.bind(this);
    revalidate();
    repaint();
  }
  
  void addLine(LongTextCell cell, String strCaption)
  {
    cell.setCaption(strCaption);
    cell.setOpaque(false);
    cells.add(cell);
    pnlLines.add(cell);
  }
  
  public TransactionSetRow getModelRow()
  {
    return bmr;
  }
  
  public BOM getBOM()
  {
    return bom;
  }
  
  public boolean isSelected()
  {
    return bSelected;
  }
  
  public void setSelected(boolean b)
  {
    bSelected = b;
    updateData(null);
  }
  
  public boolean isMarked()
  {
    return bMarked;
  }
  
  public void setMarked(boolean b)
  {
    bMarked = b;
  }
  
  /**
   * Shows the row's state (selected, marked) after a change; called by a cell (given as the
   * argument) after it wrote its value, in which case a blank row is added below a filled last row.
   */
  public void updateData(Object cellChanged)
  {
    // Selection takes precedence over marking.
    setBackground(bSelected ? colorSelected : bMarked ? colorMarked : colorNormal);
    // Only Mark cells are refreshed, and never the cell that reported the change.
    for (ICell cell : cells)
      if (cell != cellChanged && cell instanceof ingen.oasis.submittals2.editor.bom.tsv1.cell.Mark)
        cell.setValues();
    repaint();
    // Only a change made by a cell may add a blank row. Selection changes pass null.
    if (cellChanged != null)
      bom.view.autoAddRow(this);
  }
  
  /** Rebuilds the row from its model row, after its pages changed. */
  public void rebind()
  {
    build();
    updateData(null);
    // Unlike updateData(null), a rebuild always gives the view the chance to add a blank row.
    bom.view.autoAddRow(this);
  }
  
  /** Applies the column widths again. */
  void updateSizes()
  {
    for (int n = 0; n < columns.size(); n++)
      cells.get(n).adjust(columns.get(n));
    revalidate();
  }
  
  /** Focus goes to the first cell. */
  public void requestFocus()
  {
    // With no cells, focus goes to the panel itself.
    if (cells.isEmpty())
      super.requestFocus();
    else
      cells.get(0).requestFocus();
  }
  
  /**
   * Fills a part (or CQ) row that has no pages from the catalog; true when pages were found.
   * Runs on a scanner thread; the row is rebuilt on the event thread.
   */
  public boolean conditionallyUpdateFromCatalog(UserContext context) throws Exception
  {
    boolean bDidUpdate = false;
    // Only part or CQ rows without pages are scanned.
    if ((bmr.isPart() || bmr.isCQ()) && !bmr.hasPages())
    {
      bDidUpdate = bmr.scanFromCatalog(context);
      // Commits whatever the scan wrote, whether or not pages were found.
      context.commit();
      if (bDidUpdate)
        SwingUtilities.invokeLater(() -> rebind());
    }
    return bDidUpdate;
  }
  
  /** Shows the "www" link when the row's manufacturer has a website. */
  public void updateWWW(UserContext context) throws Exception
  {
    boolean b = false;
    // A blank manufacturer ID skips the lookup and hides the link.
    if (!StringExtras.isBlankNULL(bmr.getManufacturerID()))
    {
      CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, bmr.getManufacturerID());
      if (mfg != null)
      {
        // Any phone entry whose kind starts with "WWW" is enough to show the link.
        CHSC_MANUFACTURER_PHONE[] phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(context.getAnyConnection(), mfg, "WWW%");
        b = phones != null && phones.length > 0;
      }
    }
    final boolean bShow = b;
    // Visibility is set on the event thread, so this method may run on another thread.
    SwingUtilities.invokeLater(() -> lblWWW.setVisible(bShow));
  }
}
