/*
 * Inserts a row into the editor's BOM at the selected position when the feature fires. The BOM is
 * fetched from the editor's controls on every call, and a SQLException is reported in a message
 * over the editor.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.editor.bom.BOM;

import istad.swing.Message;

import java.sql.SQLException;

/**
 * Adds a new row above the selected row.
 */
public class AddRowAtSelectted extends FeatureWrapper
{
 SubmittalEditor ed;

 public AddRowAtSelectted(SubmittalEditor ed)
 {
  super(AddRowAtSelectted.class.getName(), "Add Row", "1.0","Add new row above selected row", "o5:add_row");
  this.ed=ed;
 }

 public void action(FeatureAction action)
 {
  try
  {
   BOM bom=ed.getControls().getBOM();
   bom.addRowAtSelected();
  }
  catch (SQLException ex)
  {
   // Only SQLException is caught here; any other exception goes to whatever invoked action.
   Message.msg(ed, "Error moving row", ex);
  }
 }
}
