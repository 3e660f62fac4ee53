package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;

/**
 * Scans the catalog for images missing on this project.
 */
public class ScanCatalog extends FeatureWrapper
{
    SubmittalEditor ed;

    public ScanCatalog(SubmittalEditor ed)
    {
        super(ScanCatalog.class.getName(), "ScanCatalog", "1.0", "Scan catalog for images missing on this project", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        boolean saved = ed.save();
        if (saved)
        {
         // Runs only after a successful save. It passes true, while LearnAll passes false after
         // learning.
         ed.getControls().getBOM().scanCatalog(true);
        }
    }   // end action method
}   // end class
