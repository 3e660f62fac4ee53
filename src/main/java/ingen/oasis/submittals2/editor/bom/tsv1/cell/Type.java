package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;

import istad.util.StringExtras;

/** The fixture type of a row (column "Type"; CHSC_PAGE.Type, upper case). */
public class Type extends LongTextCell
{
  public void setValues()
  {
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getType());
  }
  
  public void getValues()
  {
    // Only a changed type is written back and reported to the row.
    if (rowGUI != null && !StringExtras.isEqualNULL(getTextValue(), rowGUI.bmr.getType()))
    {
      rowGUI.bmr.setType(getTextValue());
      rowGUI.updateData(this);
    }
  }
}
