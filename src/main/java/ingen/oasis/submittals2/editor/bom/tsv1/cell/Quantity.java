/*
 * Binds a right-aligned text cell to a row's integer quantity, turning it to text for display and
 * parsing the text back on edit.
 */
package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;

import istad.math.Intenger;

import javax.swing.JTextField;

/** The quantity of a row (column "QTY"; CHSC_PAGE.Quantity); blank shows for 0. */
public class Quantity extends LongTextCell
{
  public Quantity()
  {
    getField().setHorizontalAlignment(JTextField.RIGHT);
  }
  
  public void setValues()
  {
    // A quantity of 0 shows as an empty field, and any other value as its decimal digits.
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getQuantity() == 0 ? "" : Integer.toString(rowGUI.bmr.getQuantity()));
  }
  
  public void getValues()
  {
    // Compares the parsed number with the stored one, and only then writes it back and notifies
    // the row.
    if (rowGUI != null && Intenger.parse(getTextValue()) != rowGUI.bmr.getQuantity())
    {
      rowGUI.bmr.setQuantity(Intenger.parse(getTextValue()));
      rowGUI.updateData(this);
    }
  }
}
