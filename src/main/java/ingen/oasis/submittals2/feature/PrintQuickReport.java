/*
 * Prints a quick report of the submittal table's projection model when the feature is invoked from
 * a submittal list panel.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.SubmittalListPanel;

import istad.chs.swing.QuickPrint;

public class PrintQuickReport extends FeatureWrapper
{
	public PrintQuickReport()
	{
		super( "ingen.oasis.submittals2.feature.PrintQuickReport", "Print Quick Report", "1.0", 
				"",
				null );
	}
	
	public void action( FeatureAction action )
	{
		// From any other component the action takes no steps.
		if( action.getComponent() instanceof SubmittalListPanel )
		{
			SubmittalListPanel plp = (SubmittalListPanel)action.getComponent();
			
			QuickPrint.activate(action.getComponent(), "Manufacturer Quick Print", plp.getTable().getProjectionModel() );
		}
	}
}
