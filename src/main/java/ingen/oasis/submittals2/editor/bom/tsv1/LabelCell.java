package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.swing.bom.RowLayoutColumn;

import istad.print.Styles;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/** 
 * This is a simple label cell that displays simple labels on a row.
 */

public class LabelCell extends JPanel implements ICell
{
  JLabel field = new JLabel();
  BorderLayout layout = new BorderLayout();
  /** Convenience reference to a Styles singleton */
  protected Styles styles = Styles.getInstance();
  /** Reference to the row to which this cell is bound */
  protected Row rowGUI;
  /** Is this field enditable */
  int nEditable = EDITABLE;
  
  public String getTextValue() 
  {
    return field.getText();
  }
  
  /** set Text Value */
  public void setTextValue(String str) 
  {
    // isEditable always returns true in this class, so this guard never blocks the set.
    if (isEditable()) field.setText(str);
  }
  
  public void setIcon(Icon i)
  {
    field.setIcon(i);
  }
  
  public void setFocusable(boolean b)
  {
    field.setFocusable(b);
  }
  
  /**
   * Label cells report themselves as editable no matter what setEditable was given, which leaves
   * setEditable with no effect.
   */
  public boolean isEditable() 
  {
    return true;
  }
  
  public void requestFocus()
  {
    scrollTo();
    field.requestFocus();
  }
  
  public Row getRowGUI()
  {
    return rowGUI;
  }
  
  public JLabel getField()
  {
    return field;
  }
  
  public void setPopup(JPopupMenu popup)
  {
    field.setComponentPopupMenu(popup);
  }
  
  public void justifyRight()
  {
    field.setHorizontalAlignment(JLabel.RIGHT);
  }
  
  public void justifyCenter()
  {
    field.setHorizontalAlignment(JLabel.CENTER);
  }
  
  /** Get the public exposed text value */
  public String getText()
  {
    return field.getText();
  }
  
  public void setText(String str)
  {
    field.setText(str);
  }
  
  /**
   * Rather than hiding the panel, this swaps the label for a blank one, so the cell keeps its slot
   * and height in the row layout.
   */
  public void setVisible(boolean b)
  {
    removeAll();
    if (b)
      add(field, BorderLayout.CENTER);
    else
      add(new JLabel(" "), BorderLayout.CENTER);
    validate();
  }
  
  public boolean isVisible()
  {
    // Reports the label's own flag, not which child is currently shown by setVisible(boolean).
    return field.isVisible();
  }
  
  public void addKeyListener(KeyListener l)
  {
    field.addKeyListener(l);
  }
  
  public void setEditable(int n)
  {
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
    field.setEnabled(true);
    setValues();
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
  /** Set model values from the GUI */
  public void getValues()
  {
  }
  /** {@link Row} bound cell */
  public LabelCell()
  {
    setLayout(layout);
    add(field, BorderLayout.CENTER);
    setOpaque(false);
    
    field.addMouseListener(new MouseListener()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Any click on the label selects this cell's model row in the BOM and scrolls the cell
        // into view.
        toggle();
      }
      
      public void mouseEntered(MouseEvent e)
      {
      }
      
      public void mouseExited(MouseEvent e)
      {
      }
      
      public void mousePressed(MouseEvent e)
      {
      }
      
      public void mouseReleased(MouseEvent e)
      {
      }
    });
  }
  
  /** Adjust properties to match those assigned to the Row. */
  public void adjust(RowLayoutColumn rlc)
  {
    Dimension d = getPreferredSize();
    // Width comes from the column layout while the current preferred height is kept.
    d =  new Dimension(rlc.getWidth(),(int)d.getHeight());
    setPreferredSize(d);
    setFont(rlc.getFont());
    field.setFont(rlc.getFont());
  }
  
  public void adjustHalf(RowLayoutColumn rlc)
  {
    Dimension d = getPreferredSize();
    // Half of the column width, for two cells placed side by side in one column; for example a
    // width of 101 gives 50 after integer division.
    d =  new Dimension(rlc.getWidth()/2,(int)d.getHeight());
    setPreferredSize(d);
    setFont(rlc.getFont());
    field.setFont(rlc.getFont());
  }
  
  /** Tell the {@link BOM} to set the selected row */
  public void toggle()
  {
    if (rowGUI!=null)
    {
      rowGUI.getBOM().setSelectedModelRow(rowGUI.bmr,this);
      scrollTo();
    }
  }
  
  /** Tell the {@link BOM} to scroll to the given cell */
  public void scrollTo()
  {
    // Deferred to the event queue so the position is read after any pending layout has run.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        scrollToI();
      }
    });
  }
  void scrollToI()
  {
    if (rowGUI!=null)
    {
      JViewport viewport = rowGUI.getBOM().getViewport();
      int nX = getX(), nY = getY();
      Container ctrTop = getParent();
      // Adds up parent offsets until the viewport is reached, giving the cell's position in
      // viewport coordinates; the loop also stops at the top-level container if the viewport is
      // never found.
      while (ctrTop!=null && ctrTop.getParent()!=null && ctrTop!=viewport)
      {
        nX += ctrTop.getX();
        nY += ctrTop.getY();
        ctrTop = ctrTop.getParent();
      }
      viewport.scrollRectToVisible(new Rectangle(nX,nY,getWidth(),getHeight()));
    }
  }
  
  protected void this_focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      getValues();
      setValues();
    }
  }
}
