/*
 * Opens the manufacturer catalog list window, with a wait cursor shown for the duration of the
 * call.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.catalog2.CatalogListFrame;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;

public class OpenCatalog extends FeatureWrapper
{
	public OpenCatalog()
	{
		super( "ingen.oasis.submittals2.feature.OpenCatalog", "Open Catalog", "1.0", 
				"Opens the Manufacturer Catalog",
				"o5a:CatalogApp" );
	}
	
	public void action( FeatureAction action )
	{
		Frame.setWaitCursor();
		CatalogListFrame.activate( action.getComponent() );
		Frame.setDefaultCursor();
	}
}
