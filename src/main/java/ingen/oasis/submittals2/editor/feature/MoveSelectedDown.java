/*
 * Asks the BOM, taken from the editor's controls on each action, to move its selected row down. A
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
 * Moves the selected row down.
 */
public class MoveSelectedDown extends FeatureWrapper
{
 SubmittalEditor ed;

 public MoveSelectedDown(SubmittalEditor ed)
 {
  super(MoveSelectedDown.class.getName(), "Move Row Down", "1.0","Move selected row down", "o5:move_row_down");
  this.ed=ed;
 }

 public void action(FeatureAction action)
 {
  try
  {
   BOM bom=ed.getControls().getBOM();
   bom.moveSelectedDown();
  }
  catch (SQLException ex)
  {
   Message.msg(ed, "Error moving row", ex);
  }
 }   // end action method
}   // end class
