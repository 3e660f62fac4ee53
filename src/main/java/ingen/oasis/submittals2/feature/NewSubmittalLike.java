/*
 * Creates a new submittal modelled on the first selected one in the panel listing. When invoked
 * from the submittal editor, it saves that editor first and stops if the save returns false.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;
import istad.swing.Message;

public class NewSubmittalLike extends FeatureWrapper
{
	public NewSubmittalLike()
	{
		super( "ingen.oasis.submittals2.feature.NewSubmittalLike", "New Submittal Like", "1.0", 
				"Creates a new copy of the selected submittal",
				"o5a:SubmittalsApp" );
	}
	
	public void action( FeatureAction action )
	{
		try
		{
			if ( action.getComponent() instanceof SubmittalEditor )
			{
				SubmittalEditor ed = (SubmittalEditor)action.getComponent();
				if ( !ed.save() )
					return;
			}
			
			DBObject[] dbos = action.getPanelListing().getSelected();
			
			// Only the first selected submittal is used, even when several rows are selected.
			if ( dbos != null && dbos.length > 0 )
			{
				CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL)dbos[ 0 ];
				
				UserContext context = UserLogin.getContext( action.getComponent(), 1024, 1 );
	
				// The copy is made by the submittals2 SubmittalEditor class, not the
				// editor-package class tested above.
				ingen.oasis.submittals2.SubmittalEditor.newLike( action.getComponent(), context, sub );
			}
		}
		catch( Exception nae )
		{
			// Any exception, including a failed save, is shown to the user here.
			Message.msg( action.getComponent(), "Failed to create new submittal.", nae );
		}
	}
}
