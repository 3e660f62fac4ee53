/*
 * Saves the submittal editor and closes its window only when the save reports success, so a failed
 * save keeps the window open with its unsaved changes.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;

public class SaveAndClose extends FeatureWrapper
{
 SubmittalEditor ed;

 public SaveAndClose(SubmittalEditor ed)
 {
  super(SaveAndClose.class.getName(), "Save and close", "1.0","Save changes and close window.", null);
  this.ed=ed;
 }

 public void action(FeatureAction action)
 {
  boolean saved=ed.save();
  if (saved) ed.closeWindow();
 }   // end action method

}   // end class SaveAndClose
