package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;
import ingen.oasis.submittals2.util.SubmittalEvent;

import istad.chs.specialization.event.Broadcaster;
import istad.util.StringExtras;

/**
 * The manufacturer of a row (column "MFG"; CHSC_PAGE.ManufacturerID), typed and shown by its
 * display ID. An ID that names no manufacturer is not taken (a CQ row takes any text).
 */
public class Manufacturer extends LongTextCell
{
  public void setValues()
  {
    if (rowGUI != null)
      setTextValue(rowGUI.bmr.getManufacturerDisplayID());
  }
  
  public void getValues()
  {
    // Blank text is ignored, so this cell cannot clear the manufacturer.
    if (rowGUI != null && !StringExtras.isBlankNULL(getTextValue())
        && !StringExtras.isEqualNULL(getTextValue(), rowGUI.bmr.getManufacturerDisplayID()))
    {
      String strBefore = rowGUI.bmr.getManufacturerID();
      rowGUI.bmr.setManufacturerDisplayID(getTextValue());
      // The stored ID is compared before and after. If it is unchanged, for instance because the
      // display ID named no manufacturer, there is no update and no broadcast.
      if (!StringExtras.isEqualNULL(strBefore, rowGUI.bmr.getManufacturerID()))
      {
        rowGUI.updateData(this);
        // the catalog beside the rows lists the submittal's manufacturers
        Broadcaster.broadcast(new SubmittalEvent(rowGUI.bmr.getTransactionSet().getSubmittal(), this,
            SubmittalEvent.SUBMITTAL_ADD_MANUFACTURER));
      }
    }
  }
}
