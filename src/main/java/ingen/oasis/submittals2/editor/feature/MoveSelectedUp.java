/*
 * Asks the BOM, taken from the editor's controls on each action, to move its selected row up. A
 * SQLException from the move is caught and reported in a message over the editor, and any other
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
 * Moves the selected row up.
 */
public class MoveSelectedUp extends FeatureWrapper
{
 SubmittalEditor ed;

 public MoveSelectedUp(SubmittalEditor ed)
 {
  super(MoveSelectedUp.class.getName(), "Move Row Up", "1.0",
    "Move selected row up", "o5:move_row_up");
  this.ed=ed;
 }

 public void action(FeatureAction action)
 {
  try
  {
   BOM bom=ed.getControls().getBOM();
   bom.moveSelectedUp();
  }
  catch (SQLException ex)
  {
   Message.msg(ed, "Error moving row", ex);
  }
 }   // end action method
}   // end class
