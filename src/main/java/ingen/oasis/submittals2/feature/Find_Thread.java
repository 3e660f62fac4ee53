/*
 * Runs one submittal search inside a database transaction and puts the rows into the panel listing
 * and the status text into Find's label. The constructor takes the search kind, and run picks a
 * factory query by that kind, commits, and then calls setData. Find starts instances on its own
 * Thread; start and isRunning give an internal thread as another way in. Project and day values
 * come from Find's fields at run time, not at construction.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.submittals2.SubmittalFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;

import norian.util.NString;

public class Find_Thread implements Runnable
{
	/**
	 * Search kinds passed by Find; the day cases pass one less than the day count to getForDays,
	 * e.g. Today is 0 and 7 days is 6.
	 */
	public final static int SRCH_NONE = -1;
	public final static int SRCH_FIND = 0;
	public final static int SRCH_FIND_SUBMITTAL = 1;
	public final static int SRCH_TODAY = 2;
	public final static int SRCH_2DAYS = 3;
	public final static int SRCH_7DAYS = 4;
	public final static int SRCH_N_DAYS = 5;
	
	Thread th;
	IPanelListing pnl;
	Find find;
	
	int nSearch;
	
	String strSearchQuery = null;
	
	public void stop()
	{
	}
	
	public Find_Thread( Find find, IPanelListing pnl, int nSearch )
	{
		this.find = find;
		this.pnl = pnl;
		this.nSearch = nSearch;
	}
	
	public void start()
	{
		// A second thread starts only when the internal one is absent or finished.
		if ( !isRunning() )
		{
			th = new Thread( this );
			th.start();
		}
	}
	
	public boolean isRunning()
	{
		if ( th != null )
		{
			return( th.isAlive() );
		}
		
		return( false );
	}
	
	CHSC_SUBMITTAL[] find()
	{
		return( SubmittalFind.activate( (Component)pnl ) );
	}
	
	public void run()
	{
		// The try-with-resources closes the transaction context when run ends, including when an
		// exception is thrown.
		try ( UserContext context = UserLogin.getContext( 
				(Component)pnl, 1024, 2 ).startTransaction() )
		{
			find.lblStatus.setCaption( "*** Searching ***" );
			find.lblStatus.setShowActive( true );
			
			DBObject[] dbos = null;
			String strContent = null;
			
			switch( nSearch )
			{
				case SRCH_NONE:
					dbos = new CHSC_SUBMITTAL[ 0 ];
					strContent = "Showing search results";
					break;
				case SRCH_FIND_SUBMITTAL:
					// A blank Project field leaves dbos null, which the code after the switch
					// shows as "Error".
					if ( !StringExtras.isBlankNULL( find.tfProject.getValue()) )
					{
						String strProject = StringExtras.blankNULL( find.tfProject.getValue() );
						
						// '*' becomes the SQL wildcard and '%' is appended twice, so "ab*c"
						// becomes "ab%c%%".
						strProject = strProject.replace( '*', '%' );
						
						if ( strProject.length() > 0 )
							strProject += "%";
						
						String strQuote = null;
						
						// Text containing '#' is sent as the quote argument, built with
						// NString.removeChars, and the project pattern is emptied, so "#12" passes
						// quote "12%" and an empty project.
						if ( strProject.contains( "#" ) )
						{
							strQuote = NString.removeChars( strProject, "#" );
							strProject = "";
						}
							
						if ( strProject.length() > 0 )
							strProject += "%";
						
						dbos = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals( context, 
								null, null, null, null, null, strProject, strQuote );
					}
						
					strContent = "Showing search results";
					break;
				case SRCH_TODAY:
				{
					dbos = CHSC_SUBMITTAL_Factory.getInstance().getForDays( context, 0 );
					strContent = "Showing today's submittals";
					break;
				}
				case SRCH_2DAYS:
				{
					dbos = CHSC_SUBMITTAL_Factory.getInstance().getForDays( context, 1 );
					strContent = "2 day's submittals";
					break;
				}
				case SRCH_7DAYS:
				{
					dbos = CHSC_SUBMITTAL_Factory.getInstance().getForDays( context, 6 );
					strContent = "7 day's submittals";
					break;
				}
				case SRCH_N_DAYS:
				{
					// A field value of "30" gives n = 29, getForDays(context, 29) and the caption
					// "30 day's submittals"; a value that makes n negative leaves dbos null.
					int n = Intenger.parse( find.tfNDays.getValue() ) - 1;
					
					if ( n >= 0 )
					{
						dbos = CHSC_SUBMITTAL_Factory.getInstance().getForDays( context, n );
						strContent = (n + 1) + " day's submittals";
					}
					break;
				}
				// SRCH_FIND and any unlisted kind open the SubmittalFind dialog from this thread.
				default:
					dbos = find();
					strContent = "Showing search results";
					break;
			}
			
			// Results reach the panel only after the commit succeeds; a failing commit goes to the
			// catch.
			context.commit();
			
			if ( dbos == null )
			{
				dbos = new CHSC_SUBMITTAL[ 0 ];
				
				pnl.setData( dbos, "Error" );
			}
			else
			{
				pnl.setData( dbos, strContent );
				find.lblStatus.setCaption( strContent );
			}
			
			find.lblStatus.setShowActive( false );
		}
		catch( Exception ex )
		{
			Message.msg( (Component)pnl, "Submittal Search Error", ex );
			find.lblStatus.setCaption( "Search Error" );
			find.lblStatus.setShowActive( false );
		}
	}
}
