/*
 * A panel that accepts dropped or pasted catalog items, converts each into a list of page images
 * and inserts those pages into its row. The constructor builds the label and popup, then creates a
 * Dropper whose process hook forwards to addPage. The right-click Paste item sends the frame's
 * clipboard object through the same addPage. Placement depends on pr and bBefore: with no renderer
 * the row's pages are replaced, otherwise pages go before (after asking) or after that renderer's
 * page, and most paths end by resetting cursors and committing the user context.
 */
package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.catalog2.dc.catalog.Catalog_Attachment_PDF;
import ingen.oasis.catalog2.dc.catalog.Catalog_Attachment_PDF_Page;
import ingen.oasis.catalog2.dc.catalog.Catalog_Page;
import ingen.oasis.catalog2.dc.catalog.Catalog_Set;
import ingen.oasis.catalog2.dc.catalog.Catalog_Templates_BOMOnly;
import ingen.oasis.catalog2.dc.catalog.Catalog_Templates_BlankPage;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import norian.swing.dnd.Dropper;

/**
 * This provides for a "drop zone" area on the table model, where a PDF or 
 * other cut sheet may be dropped. It is a place where you can drop an 
 * attachment and have it connected to the submittal.
 */

public class DropZone extends JPanel
{
  /** This is the Row on which the drop has happened */
  Row row;
  /**
   * Page renderer this zone sits beside; null means the zone stands for a blank row, so a drop
   * replaces all of the row's pages.
   */
  PageRenderer pr;
  /**
   * With pr set, true means the user is asked to replace all pages or insert before pr's page;
   * false means pages are added after it.
   */
  boolean bBefore ;
  
  /** Create this drop zone, referencing the parent row. */
  public DropZone(Row row,PageRenderer pr,boolean bBefore)
  {
    this.row       = row;
    this.pr        = pr;
    this.bBefore     = bBefore;
    
    // Must run before the lbl.setText call below, because it is what creates lbl.
    initComponents();
    
    // The Dropper is not stored; it is only constructed with this panel as its component.
    new DropZone_drop();
    // Zones attached to a page show only the icon; the "Here" caption is kept for blank rows.
    if (pr!=null)
      lbl.setText("");
  }
  
  /** This accepts any sort of valid cut sheet for drop */
  public class DropZone_drop extends Dropper
  {
    DropZone_drop()
    {
      super(DropZone.this);
    }
    
    public void process(Object o) throws Exception
    {
      addPage(o);
    }
  }
  
  /** Add a page to the submittal, at the PageRenderer. If PR is null, then
   * it is a blank row. Otherwise, if bBefore, then add the page before the pr, 
   * otherwise add after the pr. */
  void addPage(Object o) throws Exception
  {
    UserContext context = row.getBOM().getData().getContext();
    // Stays null for an unrecognized type, so after the message the insertion block is skipped,
    // yet cursors are still reset and the context committed.
    ArrayList<ImageDataView> pages =null;
    if (o instanceof Catalog_Set)
    {
      Catalog_Set cp = (Catalog_Set)o;
      pages = cp.getPages(context);
    }
    else if (o instanceof Catalog_Page)
    {
      Catalog_Page cp = (Catalog_Page)o;
      pages = cp.getPages(context);
    }
    else if (o instanceof Row)
    {
      Row r = (Row)o;
      // A dragged row's pages are collected into a new list, so the list passed to replace or
      // addBefore is not the source row's own list.
      pages = new ArrayList<>();
      for (ImageDataView i : r.bmr.getPages())
        pages.add(i);
    }
    else if (o instanceof PageRenderer)
    {
      // This local shadows the field; only the dropped renderer's single page is taken, while
      // this.pr still decides placement below.
      PageRenderer pr = (PageRenderer)o;
      pages = new ArrayList<>();
      pages.add(pr.pg);
    }
    else if (o instanceof Catalog_Attachment_PDF)
    {
      Catalog_Attachment_PDF cp = (Catalog_Attachment_PDF)o;
      pages = cp.getPages(context);
    }
    else if (o instanceof Catalog_Attachment_PDF_Page)
    {
      Catalog_Attachment_PDF_Page cp = (Catalog_Attachment_PDF_Page)o;
      pages = cp.getPages(context);
    }
    else if (o instanceof Catalog_Templates_BlankPage)
    {
      Catalog_Templates_BlankPage cp = (Catalog_Templates_BlankPage)o;
      pages = cp.getPages(context);
    }
    else if (o instanceof Catalog_Templates_BOMOnly)
    {
      Catalog_Templates_BOMOnly cp = (Catalog_Templates_BOMOnly)o;
      pages = cp.getPages(context);
    }
    else
      Message.msg(this, "Unknown object", 
          "Only items already in the OASIS catalog may be dropped on a submittal row. "+
          "Please add new PDF files to the catalog first.");
    if (pages!=null && !pages.isEmpty())
    {
      boolean bArchived = false;
      boolean bWarning  = false;
      // Pages that are not CHSC_IMAGE are skipped; the loop stops at the first archived page. For
      // pages [old, archived, old], bWarning becomes true from the first, and the loop ends at the
      // second.
      for (ImageDataView idv : pages)
      {
        if (!(idv instanceof CHSC_IMAGE))
          continue;
        CHSC_IMAGE i = (CHSC_IMAGE)idv;
        
        // If an image is archived, notify (once)
        if (i.isArchived() || i.isVirtualArchived(context))
        {
          bArchived = true;
          break;
        }
        if (i.isWarning(context))
        {
          bWarning = true;
        }
      }
      // Both notices can appear, archived first; neither stops the pages from being inserted.
      if (bArchived)
        Message.msg(this, "ARCHIVED CUT SHEET!", "NOTICE! cut sheets are archived! Please update.");
      if (bWarning)
        Message.msg(this,"Warning - old cut sheet", "About to use a cut sheet that is considered 'old'. Please consider updating the cut sheet");
      
      /** Take or push pages... */
      if (this.pr==null)
      {
        row.bmr.replace(pages);
        row.rebind();
      }
      else
      {
        if (bBefore)
        {
          String strRC = Question.question(this, "Replace all pages?", 
              "Replace all pages on the row with contents of set? "+
              "Or add the pages just before the current pages?", 
              "Yes", "Add Before", "Cancel");
          // A null answer is handled like Cancel; returning here also skips the cursor reset and
          // commit below.
          if (strRC==null || strRC.equals("Cancel"))
            return;
          else if (strRC.equals("Yes"))
          {
            row.bmr.replace(pages);
            row.rebind();
          }
          else if (strRC.equals("Add Before"))
          {
            row.bmr.addBefore(pages, this.pr.pg);
            row.rebind();
          }
        }
        else
        {
          row.bmr.addAfter(pages, this.pr.pg);
          row.rebind();
        }
      }
    }
    // Reached on every path except the Cancel return above, including unknown drops and empty page
    // lists.
    GUI.setDefaultCursors(row);
    context.commit();
  }
  
  /**
   * Pastes the frame's clipboard object; any exception from addPage is reported in a message
   * instead of reaching the menu action.
   */
  void paste()
  {
    try
    {
      if (Frame.getClip()!=null)
        addPage(Frame.getClip());
    }
    catch (Exception ex)
    {
      Message.msg(this, "Error pasting item", ex);
    }
  }
  
  private JPopupMenu popup;
  private JMenuItem miPaste;
  /** GUI component variables */
  private JLabel lbl;
  
  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    popup = new JPopupMenu();
    miPaste = new JMenuItem();
    lbl = new JLabel();
    
    miPaste.setText("Paste");
    miPaste.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        miPasteActionPerformed(evt);
      }
    });
    
    popup.add(miPaste);
    
    setBackground(new Color(204, 204, 204));
    // One row with any number of columns, so the single label fills the whole panel.
    setLayout(new GridLayout(1, 0));
    
    lbl.setForeground(new Color(255, 255, 255));
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setIcon(new ImageIcon(getClass().getResource("/ingen/oasis/submittals2/editor/bom/tsv1/Drop.png")));
    lbl.setText("Here   ");
    lbl.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 2));
    lbl.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        lblClick(evt);
      }
    });
    
    add(lbl);
    
  }
  
  private void miPasteActionPerformed(ActionEvent evt)
  {
    paste();
  }
  
  private void lblClick(MouseEvent evt)
  {
    // Only a right-button click opens the Paste popup; other clicks on the label do nothing.
    if (evt.getButton() == MouseEvent.BUTTON3)
      popup.show(lbl, evt.getX(), evt.getY());
  }
  
}
