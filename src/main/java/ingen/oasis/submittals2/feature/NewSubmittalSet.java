/*
 * Opens the editor for a new submittal set, with a wait cursor shown while the context is fetched
 * and the editor is created.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.SubmittalEditor;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class NewSubmittalSet extends FeatureWrapper
{
	public NewSubmittalSet()
	{
		super( "ingen.oasis.submittals2.feature.NewSubmittalSet", "New Submittal Set", "1.0", 
				"Creates a new submittal set",
				"o5:add" );
	}
	
	public void action( FeatureAction action )
	{
		Frame.setWaitCursor();
		
		try
		{
			UserContext context = UserLogin.getContext( action.getComponent(), 1024, 1 );
			
			SubmittalEditor.newSubmittal( action.getComponent(), context );
		}
		catch( Exception nae )
		{
			Message.msg( action.getComponent(), "Could not create new submittal", nae );
		}
		
		// This line follows the catch, so the default cursor also returns after an exception.
		Frame.setDefaultCursor();
	}
}
