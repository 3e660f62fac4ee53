package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.swing.bom.RowLayoutColumn;

import istad.chs.Frame;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * This class provides a long text JTextField with a caption JLabel, to be
 * placed on rows in the {@link ingen.oasis.submittals2.editor.bom.BOM}.
 * Pressing F2 opens an editing dialog for the full text. Text may also be
 * dragged from and dropped onto the field.
 */

public class LongTextCell extends JPanel implements ICell,DragGestureListener,DragSourceListener, DropTargetListener
{
  JTextField fieldCore = new JTextField();
  BorderLayout layout = new BorderLayout();
  JLabel lbl = new JLabel();
  /** Is this field enditable */
  int     nEditable = ICell.EDITABLE;
  /** Reference to the row to which this cell is bound */
  protected Row rowGUI;
  static Color colorDisabled = UIManager.getDefaults().getColor("TextField.disabledBackground");
  
  public String getTextValue()
  {
    String str = fieldCore.getText();
    // If the field still holds exactly what setTextValue put there, the stored value is returned
    // rather than the field text, so a value the field changed on display still comes back
    // unchanged.
    if (str.equals(strCompareValue))
      str = strCoreValue;
    return str ;
  }
  public void setTextValue(String str)
  {
    fieldCore.setText(str);
    strCoreValue = str;
    // Keeps the text as the field actually shows it, so getTextValue can tell whether the user has
    // edited it since.
    strCompareValue = fieldCore.getText();
  }
  public boolean isEditable()
  {
    return nEditable==ICell.EDITABLE;
  }
  
  public void setPopup(JPopupMenu popup)
  {
    fieldCore.setComponentPopupMenu(popup);
  }
  
  public JTextField getField()
  {
    return fieldCore;
  }
  
  public void addKeyListener(KeyListener l)
  {
    fieldCore.addKeyListener(l);
  }
  
  /** By default, these are just editable */
  public void setEditable(int n)
  {
    // NEVER_EDITABLE can always be applied; after that, the check below stops any later call from
    // making the cell editable again.
    if (n==ICell.NEVER_EDITABLE)
    {
      fieldCore.setEditable(false);
      nEditable = n;
    }
    else if (nEditable==ICell.EDITABLE||nEditable==ICell.NOT_EDITABLE)
    {
      fieldCore.setEditable(n==ICell.EDITABLE);
      nEditable = n;
    }
  }
  
  /** Get the GUI component associated with this cell */
  public JComponent getComponent()
  {
    return this;
  }
  
  /** Bind to row GUI. Instruct the row GUI to take this over. */
  public void bind(Row rowGUI)
  {
    this.rowGUI = rowGUI;
    setValues();
  }
  
  /** {@link ingen.oasis.submittals2.editor.bom.tsv1.Row} bound cell */
  public Row getRowGUI()
  {
    return rowGUI;
  }
  /** Set the values of the underlying row model */
  public void commit()
  {
    getValues();
    setValues();
  }
  /** Set the GUI values from the model */
  public void setValues()
  {
  }
  public void requestFocus()
  {
    scrollTo();
    fieldCore.requestFocus();
  }
  
  /** Set model values from the GUI */
  public void getValues()
  {
    // The result is thrown away, so this call leaves the model unchanged.
    StringExtras.blankNULL(fieldCore.getText());
  }
  
  public void setCaption(String str)
  {
    // Leading spaces keep the caption away from the panel edge, so getCaption returns the text
    // with those spaces included.
    lbl.setText("   "+str);
  }
  
  public String getCaption()
  {
    return lbl.getText();
  }
  
  /** Set the public exposed text value */
  public void setText(String str)
  {
    setTextValue(str);
  }
  /** Get the public exposed text value */
  public String getText()
  {
    return getTextValue();
  }
  
  String strCoreValue    = "";
  String strCompareValue = "";
  
  /** {@link ingen.oasis.submittals2.editor.bom.tsv1.Row} bound cell */
  public LongTextCell()
  {
    fieldCore.setMargin(new Insets(0,0,0,0));
    setLayout(layout);
    add(fieldCore,BorderLayout.CENTER);
    add(lbl,BorderLayout.WEST);
    
    GUI.addCopyPasteMenu(fieldCore);
    fieldCore.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        this_focusGained(e);
      }
      public void focusLost(FocusEvent e)
      {
        this_focusLost(e);
      }
    });
    // Fixes the caption width at 100 pixels; the height of 5 is smaller than a row, so the layout
    // decides the real height.
    lbl.setPreferredSize(new Dimension(100,5));
    fieldCore.setMargin(new Insets(0,0,0,0));
    
    // Swing's own text drag is turned off so it does not compete with the gesture recognizer set
    // up below.
    fieldCore.setDragEnabled(false);
    // F2 opens the editing dialog for the full text
    fieldCore. addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // The dialog opens only when the field is both editable and enabled; whatever the dialog
        // returns replaces the text.
        if (e.getKeyCode() == KeyEvent.VK_F2&&fieldCore.isEditable()&&fieldCore.isEnabled())
        {
          String str = LongTextCell_dialog.edit(fieldCore,getTextValue());
          setTextValue(str);
        }
      }
    });
    dtField = new DropTarget(fieldCore,this);
    dgrTable =  ds.createDefaultDragGestureRecognizer(fieldCore, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }
  
  /** Adjust properties to match those assigned to the Row. */
  
  public void adjust(RowLayoutColumn rlc)
  {
    Dimension d = getPreferredSize();
    d =  new Dimension(rlc.getWidth(),(int)d.getHeight());
    setPreferredSize(d);
    setFont(rlc.getFont());
    fieldCore.setFont(rlc.getFont());
  }
  
  DragSource ds = new DragSource();
  DragGestureRecognizer dgrTable ;
  DropTarget   dtField = null;
  
  /** This cell does not scroll itself into view */
  public void scrollTo()
  {
  }
  
  void this_focusGained(FocusEvent e)
  {
    fieldCore.selectAll();
    // Assumes the cell has been bound; focus before bind throws because rowGUI is null.
    rowGUI.getBOM().setSelectedModelRow(rowGUI.bmr,this);
  }
  
  void this_focusLost(FocusEvent e)
  {
    getValues();
    setValues();
  }
  public void dragEnter(DropTargetDragEvent dtde)
  {
    setValues();
    // Every drag is accepted as a copy, whatever its flavor; flavors are checked only when the
    // drop happens.
    dtde.acceptDrag(DnDConstants.ACTION_COPY);
  }
  public void dragExit(DropTargetEvent dte)
  {
  }
  public void dragOver(DropTargetDragEvent dtde)
  {
    dtde. acceptDrag(DnDConstants.ACTION_COPY);
  }
  
  public boolean dropText(String str)
  {
    if (rowGUI!=null)
    {
      
    }
    return false;
  }
  
  public void drop(DropTargetDropEvent dtde)
  {
    try
    {
      Transferable transferable = dtde. getTransferable();
      // The wait cursor is set inside the try, and every path, including the caught exceptions,
      // reaches the reset below.
      Frame.setWaitCursor();
      if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
      {
        int      nT     = DnDConstants.ACTION_COPY ;
        
        dtde. acceptDrop(nT);
        String str = (String) transferable.getTransferData(DataFlavor.stringFlavor);
        // A dropped string replaces the whole field and becomes the new stored value.
        setText(str);
        getValues();
        dtde. getDropTargetContext().dropComplete(true);
      }
      else
        dtde.rejectDrop();
    }
    catch (IOException exception)
    {
      Message.msg(this, "Could not add attachment", exception);
      dtde.getDropTargetContext().dropComplete(false);
    }
    catch (UnsupportedFlavorException ufException)
    {
      Message.msg(this, "Could not add attachment", ufException);
      dtde.getDropTargetContext().dropComplete(false);
    }
    Frame.setDefaultCursor();
  }
  public void dropActionChanged(DropTargetDragEvent dtde)
  {
  }
  /** DragGestureListener impl */
  public void dragGestureRecognized(DragGestureEvent dge)
  {
    StringSelection text = new StringSelection(fieldCore.getText());
    try
    {
      // A failure to start the drag is only logged, so the gesture ends without any visible error.
      ds.startDrag(dge, DragSource.DefaultCopyDrop, text, this);
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }
  }
  public void dragDropEnd(DragSourceDropEvent dsde) 
  {
    // Text is always offered as a copy, so a move needs no follow-up here.
    if (dsde.getDropSuccess() && (dsde.getDropAction() == DnDConstants.ACTION_MOVE))
    {
      // nothing to do...
    }
  }
  public void dragEnter(DragSourceDragEvent dsde)
  {
    DragSourceContext ctx = (DragSourceContext) dsde.getSource();
    // This is our own local cursor.
    ctx.setCursor(DragSource.DefaultCopyDrop);
  }
  public void dragExit(DragSourceEvent dse)
  {
  }
  public void dragOver(DragSourceDragEvent dsde)
  {
    DragSourceContext ctx = (DragSourceContext) dsde.getSource();
    ctx.setCursor(DragSource.DefaultCopyDrop);
  }
  public void dropActionChanged(DragSourceDragEvent dsde)
  {
    DragSourceContext ctx = (DragSourceContext) dsde.getSource();
    // This is our own local cursor.
    ctx.setCursor(DragSource.DefaultCopyDrop);
  }
}
