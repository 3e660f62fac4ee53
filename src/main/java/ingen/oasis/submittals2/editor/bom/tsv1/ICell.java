package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.swing.bom.RowLayoutColumn;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * This interface is for cells on table models
 */

public interface ICell
{
  /** Browse Only */
  public static final int  NEVER_EDITABLE   = -1;
  /** Can be edited, but can't be modified */
  public static final int  NOT_EDITABLE     = 1;
  /** Default cell editable state  */
  public static final int  EDITABLE         = 0;
  /** Forced editable state */
  public static final int  FORCE_EDITABLE   = 3;
  
  /** Get component */
  public JComponent getComponent();
  /** Scroll to... */
  public void scrollTo();
  /** Bind to the GUI row */
  public void bind(Row rowGUI);
  /** Commit currently bound row */
  public void commit();
  /** Set to the value of the model row/object */
  public void setValues();
  /** Get values from the GUI into the model row/object */
  public void getValues();
  /** Set the editable state, one of the constants above. NEVER_EDITABLE cells
   * are just browse only */
  public void setEditable(int n);
  /** Set this cell's popup menu. */
  public void setPopup(JPopupMenu popup);
  /** Set the text value of the cell */
  public void setTextValue(String str);
  /** Get the text value of the cell */
  public String getTextValue();
  /** Is this cell editable? */
  public boolean isEditable();
  /** Request focus */
  public void requestFocus();
  /** Adjust properties to match those assigned to the Row. */
  public void adjust(RowLayoutColumn rlc);
  
}
