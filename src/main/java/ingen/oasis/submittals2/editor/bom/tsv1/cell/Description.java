/*
 * Binds a text cell to a row's description: setValues shows the model value, getValues writes an
 * edited value back.
 */
package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;

import istad.util.StringExtras;

/** The description of a row (column or line "Description"; CHSC_PAGE.Description). */
public class Description extends LongTextCell
{
  public void setValues()
  {
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getDescription());
  }
  
  public void getValues()
  {
    // Writes back only when the text differs, so an unchanged field never calls updateData.
    if (rowGUI != null && !StringExtras.isEqualNULL(getTextValue(), rowGUI.bmr.getDescription()))
    {
      rowGUI.bmr.setDescription(getTextValue());
      rowGUI.updateData(this);
    }
  }
}
