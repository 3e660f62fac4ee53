package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.editor.page.IPageEditorCallback;
import ingen.oasis.submittals2.editor.page.PageEditor;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.swing.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import norian.swing.dnd.Dragger;

/**
 * One page of a row, shown as a small numbered tile: a double click opens it in the page editor,
 * a drag carries the page to another row's drop zone, and the right-click menu copies or removes
 * it.
 */
public class PageRenderer extends JLabel
{
  /** The page shown */
  public CHSC_PAGE pg;
  Row row;
  
  public PageRenderer(Row row, CHSC_PAGE pg, int nPage)
  {
    this.row = row;
    this.pg = pg;
    // nPage is the page's position in the row's list plus one, so positions without a tile leave
    // gaps in the numbering. For example, a list of [image, null, image] shows tiles 1 and 3.
    setText(Integer.toString(nPage));
    setHorizontalAlignment(SwingConstants.CENTER);
    setOpaque(true);
    // The background follows the same precedence as describe(): template first, then attachment,
    // then a plain page.
    setBackground(pg.isTemplate() ? Color.lightGray : pg.getAttachmentID() != 0 ? new Color(255, 240, 200) : Color.white);
    setBorder(BorderFactory.createLineBorder(Color.gray));
    setPreferredSize(new Dimension(24, 20));
    setToolTipText(describe());
    
    JPopupMenu popup = new JPopupMenu();
    JMenuItem miEdit = new JMenuItem("Edit page");
    miEdit.addActionListener(e -> edit());
    JMenuItem miCopy = new JMenuItem("Copy");
    // Copy hands the tile itself, not just the page, to Frame.setClip.
    miCopy.addActionListener(e -> Frame.setClip(this));
    JMenuItem miRemove = new JMenuItem("Remove page");
    miRemove.addActionListener(e -> removePage());
    popup.add(miEdit);
    popup.add(miCopy);
    popup.add(miRemove);
    setComponentPopupMenu(popup);
    
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Every click selects the row first, so a double click edits with the row already
        // selected.
        row.getBOM().setSelectedModelRow(row.bmr, PageRenderer.this);
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
          edit();
      }
    });
    // Built only to make the tile a drag source; the reference is not kept.
    new PageRenderer_dragger();
  }
  
  /** A place holder for an empty page slot (the back of a page when printing front and back). */
  static JComponent newEmptySlot()
  {
    JLabel lbl = new JLabel(" ");
    lbl.setBorder(BorderFactory.createDashedBorder(Color.gray));
    lbl.setPreferredSize(new Dimension(24, 20));
    lbl.setToolTipText("(back of the page before)");
    return lbl;
  }
  
  String describe()
  {
    if (pg.isTemplate())
      return "Blank page";
    if (pg.getAttachmentID() != 0)
      return "Attachment page " + pg.getAttachmentPage();
    try
    {
      CHSC_IMAGE image = pg.getCHSCImage();
      if (image != null)
        return image.getManufacturerID() + ": " + image.getPageID();
    }
    catch (Exception ex)
    {
      // the tip is only a hint
    }
    return "Page " + pg.getPageNumber();
  }
  
  class PageRenderer_dragger extends Dragger
  {
    PageRenderer_dragger()
    {
      super(PageRenderer.this);
    }
    public Object getSelected()
    {
      // The drag carries the renderer, so the receiver gets both the page and its row.
      return PageRenderer.this;
    }
    public void dropSuccess(Object o, boolean bMove)
    {
    }
  }
  
  /** Opens the page in the page editor, with the row's other pages to step through. */
  void edit()
  {
    TransactionSet ts = row.getBOM().getData().getModel();
    ArrayList<Object> al = new ArrayList<Object>();
    // Only pages with an image are passed to the editor, so null slots and imageless pages cannot
    // be stepped to.
    for (CHSC_PAGE p : row.bmr.getPages())
      if (p != null && p.hasImage())
        al.add(p);
    PageEditor.activate(this, ts.getContext(), ts.getSubmittal(), al.toArray(), pg, new IPageEditorCallback()
    {
      // The page editor stores the highlights on the page; the submittal's pages are saved here.
      public void save(UserContext context) throws Exception
      {
        ts.save();
      }
    });
    // Rebuilds the tiles from the model row once activate returns.
    row.rebind();
  }
  
  void removePage()
  {
    try
    {
      // The page is removed, the tiles are rebuilt, and then the change is committed. A failure at
      // any step is only shown as a message.
      row.bmr.remove(pg);
      row.rebind();
      row.getBOM().getData().getContext().commit();
    }
    catch (Exception ex)
    {
      Message.msg(this, "Error removing page", ex);
    }
  }
}
