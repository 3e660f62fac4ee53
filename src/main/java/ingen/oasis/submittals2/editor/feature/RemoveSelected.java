/*
 * Asks the BOM, taken from the editor's controls on each action, to delete its selected row. A
 * SQLException from the delete is caught and reported in a message over the editor, and any other
 * exception propagates to the caller.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.editor.bom.BOM;

import istad.swing.Message;

import java.sql.SQLException;

/**
 * Deletes the selected row.
 */
public class RemoveSelected extends FeatureWrapper
{
 SubmittalEditor ed;

 public RemoveSelected(SubmittalEditor ed)
 {
  super(RemoveSelected.class.getName(), "Delete Row", "1.0","Delete selected row", "o5:delete_row");
  this.ed=ed;
 }

 public void action(FeatureAction action)
 {
  try
  {
   BOM bom=ed.getControls().getBOM();
   bom.removeSelected();
  }
  catch (SQLException ex)
  {
   Message.msg(ed, "Error moving row", ex);
  }
 }   // end action method

}   // end class
