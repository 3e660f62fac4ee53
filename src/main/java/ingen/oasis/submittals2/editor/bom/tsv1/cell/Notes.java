/*
 * Binds a text cell to a row's note: setValues shows the model value, getValues writes an edited
 * value back.
 */
package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;

import istad.util.StringExtras;

/** The note of a row (column or line "Note"; CHSC_PAGE.Notes). */
public class Notes extends LongTextCell
{
  public void setValues()
  {
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getNotes());
  }
  
  public void getValues()
  {
    // Writes back only when the text differs, so an unchanged field never calls updateData.
    if (rowGUI != null && !StringExtras.isEqualNULL(getTextValue(), rowGUI.bmr.getNotes()))
    {
      rowGUI.bmr.setNotes(getTextValue());
      rowGUI.updateData(this);
    }
  }
}
