/*
 * Declares the Quick Report feature to its base with an id, caption, version, description and no
 * icon; its action has no body.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

public class QuickReport extends FeatureWrapper
{
	public QuickReport()
	{
		super( "ingen.oasis.submittals2.feature.QuickReport", "Quick Report", "1.0", 
				"Prints a quick report of the currently shown submittals",
				null );
	}
	
	public void action( FeatureAction action )
	{
	}
}
