/*
 * Supplies the taskbar pieces of the submittal Find feature and starts searches from them.
 * getComponent hands out a status label, a project field, a go button, a days field and day-range
 * links. Each of these components carries a Listener that calls doSearch, which runs a Find_Thread
 * on a new thread only when no earlier search thread is still alive. The last search kind is kept,
 * so the "Refresh" action can run it again. Find_Thread reads lblStatus, tfProject and tfNDays
 * directly, so init, which getComponent calls first, must have built them.
 */
package ingen.oasis.submittals2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.PanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.LabeledFieldAndButton;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.submittals2.SubmittalFind;

import istad.chs.Icon;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class Find extends FeatureWrapper
{
	/**
	 * Thread of the most recent search; doSearch checks it so that a new search starts only after
	 * this one has finished.
	 */
	Thread th;
	
	/**
	 * Kind of the last started search, one of the Find_Thread.SRCH_ constants; -1 (SRCH_NONE)
	 * means none yet, and Refresh then does nothing.
	 */
	int nSearch = -1;
	
	//
	//	Components
	//
	PanelListing listP = null;
	/**
	 * These components are read by Find_Thread from its own thread and stay null until init runs.
	 */
	LabeledField tfProject;
	Text lblStatus;
	LabeledFieldAndButton tfNDays;
	
	public Find()
	{
		super( "ingen.oasis.submittals2.feature.Find", "Find", "1.0", "Find submittals", 
				"o5:binoculars" );
	}
	
	public String getText( String strParameters )
	{
		// A blank or null parameter gives the caption "Find"; any other parameter, such as
		// "Refresh", becomes the caption itself.
		if ( StringExtras.isBlankNULL( strParameters ) )
			return( "Find" );
		
		return( strParameters );
	}
	
	@Override
	public String getToolTip( String strParameters )
	{
		return( super.getToolTip( strParameters ) );
	}
	
	@Override
	public ImageIcon getImage( String strParameters )
	{
		if ( StringExtras.isEqualNULL( strParameters, "Refresh" ) )
			return( Icon.get( "Refresh16.gif" ) );
			
		return( super.getImage( strParameters ) );
	}

	public void action( FeatureAction action )
	{
		IPanelListing list = action.getPanelListing();
		
		if ( list != null )
		{
			// Refresh repeats the last search in the background; any other parameter opens the
			// SubmittalFind selection and shows its result on the calling thread.
			if ( action.isParameter( "Refresh" ) )
			{
				if ( nSearch != -1 )
				{
					doSearch( list, nSearch );
				}
			}
			else
			{
				DBObject[] dbos = SubmittalFind.activate( action.getComponent() );
				
				// A null result counts as 0, so three returned rows read "Showing selection (3)".
				int nCount = ( dbos == null ) ? 0 : dbos.length;
				
				String strStatus = "Showing selection (" + nCount + ")";
				
				list.setData( dbos, strStatus );
				lblStatus.setCaption( strStatus );
			}
		}
	}
	
	/**
	 * Binds a panel listing and a search kind, so each component starts its own kind of search.
	 */
	public class Listener implements ActionListener
	{
		PanelListing list;
		int nSearch;
		
		public Listener( PanelListing list, int nSearch )
		{
			this.list = list;
			this.nSearch = nSearch;
		}

		public void actionPerformed( ActionEvent ae )
		{
			doSearch( list, nSearch );
		}
		
	}
	
	public void doSearch( IPanelListing list, int nSearch )
	{
		// If a search is still running, the request is dropped and nSearch keeps its old value.
		if ( ( th == null ) || ( !th.isAlive() ) )
		{
			Find_Thread ft = new Find_Thread( this, list, nSearch );
			
			th = new Thread( ft );
			th.start();
			
			this.nSearch = nSearch;
		}
	}
	
	void init( PanelListing list )
	{
		// Components are built once per listing: a repeat call with the same listing keeps the
		// existing fields and whatever was typed into them, and a different listing replaces all
		// of them.
		if ( list != listP )
		{
			listP = list;
			
			lblStatus = new Text();
			
			tfProject = new LabeledField();
			tfProject.setCaption( "Project: " );
			tfProject.addActionListener( new Listener( list, Find_Thread.SRCH_FIND_SUBMITTAL ) );
			
			tfNDays = new LabeledFieldAndButton();
			tfNDays.setCaption( "Days: " );
			tfNDays.setColumns( 5 );
			tfNDays.addActionListener( new Listener( list, Find_Thread.SRCH_N_DAYS ) );
			// Default day count; SRCH_N_DAYS searches this many days back.
			tfNDays.setValue( "30" );
		}
	}
	
	Link newLink( PanelListing list, String str, int nIndent, int nSearch )
	{
		Link link = new Link();
		link.setCaption( str, nIndent );
		link.addActionListener( new Listener( list, nSearch ) );
		return( link );
	}

	@Override
	public Component getComponent( Component cmpPanel, String strParameter, int nIndent )
	{
		Object o = null;
		
		PanelListing list = getPanelListing( cmpPanel );
		init( list );
		
		String strTitleBlank;
		
		if ( nIndent > 0 )
			strTitleBlank = "  ";
		else strTitleBlank = "";
		
		// A null listing or parameter, or an unknown name, leaves o null and so returns null.
		if ( ( list != null )
				&& ( strParameter != null ) )
		{
			if ( strParameter.equals( "SearchStatus" ) )
			{
				// The status text is cleared each time the label is requested.
				lblStatus.setCaption( "" );
				o = lblStatus;
			}
			else
				if ( strParameter.equals( "Find" ) ) 
					return( super.getComponent( cmpPanel, strParameter, nIndent ) );
							
				else
					if ( strParameter.equals( "NDays" ) )
						o = tfNDays;
					
					else
						if ( strParameter.equals( "Project" ) )
						{
							o = tfProject;
							tfProject.addActionListener( new Listener( list, Find_Thread.SRCH_FIND_SUBMITTAL ) );
						}
						
						else
							if ( strParameter.equals( "GO" ) )
							{
								Button cmd = new Button();
								cmd.setCaption( "go" );
								cmd.addActionListener( new Listener( list, Find_Thread.SRCH_FIND_SUBMITTAL ) );
								o = cmd;
							}
							else
								if ( strParameter.equals( "Today" ) )
								{
									// Each link maps to a fixed range: Today to SRCH_TODAY, "2" to
									// SRCH_2DAYS and "7" to SRCH_7DAYS.
									o = newLink( list, "Today", nIndent, Find_Thread.SRCH_TODAY );
								}
								else
								if ( strParameter.equals( "2" ) )
								{
									o = newLink( list, "2 days", nIndent, Find_Thread.SRCH_2DAYS );
								}
								else
									if ( strParameter.equals( "7" ) )
									{
										o = newLink( list, "7 days", nIndent, Find_Thread.SRCH_7DAYS );
									}
									else
										if ( strParameter.equals( "NDays" ) )
										{
										}
		}
		
		return( (Component)o );
	}
}
