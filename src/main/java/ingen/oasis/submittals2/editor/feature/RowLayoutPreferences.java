package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.editor.bom.BOM;

/**
 * Edits the editor's column layout and other preferences.
 */
public class RowLayoutPreferences extends FeatureWrapper
{
 SubmittalEditor ed;

 public RowLayoutPreferences(SubmittalEditor ed)
 {
  super(RowLayoutPreferences.class.getName(), "Preferences", "1.0","Change editor columns and other features.", null);
  this.ed=ed;
 }

 public void action(FeatureAction action)
 {
  BOM bom=ed.getControls().getBOM();
  // Hands the editor to the BOM's preferences editor. No exception is caught here.
  bom.editPreferences(ed);
 }   // end action method

}   // end class
