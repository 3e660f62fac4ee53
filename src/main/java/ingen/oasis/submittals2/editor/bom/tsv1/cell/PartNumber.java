/*
 * Binds a text cell to a row's part number: setValues shows the model value, getValues writes an
 * edited value back.
 */
package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;

import istad.util.StringExtras;

/** The catalog number of a row (column "Part"; CHSC_PAGE.PartNumber, upper case). */
public class PartNumber extends LongTextCell
{
  public void setValues()
  {
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getPartNumber());
  }
  
  public void getValues()
  {
    // Writes back only when the text differs, so an unchanged field never calls updateData.
    if (rowGUI != null && !StringExtras.isEqualNULL(getTextValue(), rowGUI.bmr.getPartNumber()))
    {
      rowGUI.bmr.setPartNumber(getTextValue());
      rowGUI.updateData(this);
    }
  }
}
