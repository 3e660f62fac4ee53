/*
 * Binds a text cell to a row's lead time: setValues shows the model value, getValues writes an
 * edited value back.
 */
package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;

import istad.util.StringExtras;

/** The lead time of a row (column "LeadTime"; CHSC_PAGE.LeadTime). */
public class LeadTime extends LongTextCell
{
  public void setValues()
  {
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getLeadTime());
  }
  
  public void getValues()
  {
    // Writes back only when the text differs, so an unchanged field never calls updateData.
    if (rowGUI != null && !StringExtras.isEqualNULL(getTextValue(), rowGUI.bmr.getLeadTime()))
    {
      rowGUI.bmr.setLeadTime(getTextValue());
      rowGUI.updateData(this);
    }
  }
}
