/*
 * Holds the search widgets for one catalog list panel and starts manufacturer searches. init
 * builds a name field, a status text, a workgroup combo and an active-only checkbox. getComponent
 * hands these out by name, and Find_Thread reads them directly while it searches. doSearch runs at
 * most one search thread at a time and records the search kind, which action replays on Refresh.
 */
package ingen.oasis.catalog2.feature;

import ingen.oasis.catalog2.CatalogListPanel;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.LabeledCombo;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.manufacturers.ManufacturerFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;

public class Find_Controls 
{
  CatalogListPanel clp;
  Thread th;
  /**
   * Last search kind that was started; it stays -1 until a search has run, which makes Refresh do
   * nothing.
   */
  int nSearch = -1;
  
  LabeledField tfName;
  
  Text lblStatus;
  LabeledCombo cbWorkgroup;
  CheckBox chActiveOnly;
  
  public Find_Controls( CatalogListPanel clp ) 
  {
    init ( clp );
  }

  public CatalogListPanel getCatalogPanel()
  {
    return clp;
  }
  
  void init( CatalogListPanel clp )
  {
    this.clp = clp;

    try
    {

      // The user context is only used here, to read the territory list for the workgroup combo.
      UserContext context = UserLogin.getContext( clp, 1024, 2 );

      tfName = new LabeledField();
      lblStatus = new Text();
      cbWorkgroup = new LabeledCombo();
      chActiveOnly = new CheckBox();
      
      tfName.setCaption( "Name: ");
      tfName.addActionListener( new Find_ActionListener(this, Find_Thread.SRCH_FIND) );
      
      cbWorkgroup.setCaption( "WG: ");
      // "all" stays first and is the entry Find_Thread maps to no territory filter.
      cbWorkgroup.addItem( "all");
      CHSC_TERRITORY[] trty = CHSC_TERRITORY.getAllRows( context );
      for( int nIndex = 0; nIndex < trty.length; nIndex++ )
      {
        cbWorkgroup.addItem(trty[nIndex].getTerritoryID() );
      
      }
      
      chActiveOnly.setCaption( "Active Only");
      // The checkbox starts from the saved preference and defaults to checked.
      chActiveOnly.setSelected( Preferences.get( "ingen.oasis.manufacturer.feature.Find.chActiveOnly", true ));
      
    }
    catch( Exception ex )
    {
      // An error shows a message and skips the rest of the setup, so widgets set after the failing
      // step keep their defaults.
      Message.msg( clp, "Message Search Error", ex );
    }

  }

  
  public void doSearch( int nSearch )
  {
    // A request made while the previous search thread is still alive is ignored, and nSearch keeps
    // the earlier kind.
    if( th == null || ! th.isAlive() )
    {
      Find_Thread ft = new Find_Thread( this, clp, nSearch );
      th = new Thread( ft );
      th.start();

      this.nSearch = nSearch;
    }
  }

  public Component getComponent( String strParameter, int nIndent )
  {
    Component result = null;
    
    String sBlank = "";

    if( nIndent > 0 ) sBlank="  ";

    if( strParameter != null )
    {
      // Each "SearchStatus" request clears the status caption; unknown or null names return null.
      if( strParameter.equals("SearchStatus"))
      {
        lblStatus.setCaption("");
        result = lblStatus;
      }
      else if( strParameter.equals("Name"))
      {
        result = tfName;
        tfName.addActionListener( new Find_ActionListener(this, Find_Thread.SRCH_FIND) );
      }
      else if( strParameter.equals("GO"))
      {
        Button cmd = new Button();
        cmd.setCaption("go");
        cmd.addActionListener( new Find_ActionListener(this, Find_Thread.SRCH_FIND) );
        result = cmd;
      }
      else if( strParameter.equals("MyMFGs"))
      {
        result = newLink( clp, "My Manufacturers", nIndent, Find_Thread.SRCH_MYMFGS );
      }
      else if( strParameter.equals("MyMFGsWithCatalogs"))
      {
        result = newLink( clp, "With Catalogs", nIndent, Find_Thread.SRCH_MYMFGS_WITH_CATALOGS );
      }
      else if( strParameter.equals("Workgroup"))
      {
        result = cbWorkgroup;
      }
      else if( strParameter.equals("ActiveOnly"))
      {
        result = chActiveOnly;
      }
        
    }
    return result;
  }
  
  Link newLink( CatalogListPanel clp, String caption, int nIndent, int nSearch )
  {
    Link link = new Link();
    link.setCaption( caption, nIndent );
    link.addActionListener( new Find_ActionListener(this, nSearch) );
    return link;
  }
  
  public void action( FeatureAction action )
  {
    IPanelListing list = action.getPanelListing();
    // Actions with no listing are ignored; parameters other than Refresh and LoadMFGs open the
    // manufacturer finder and show its selection directly, without a search thread.
    if( list != null )
    {
      // Refresh replays the last started kind; for example, after the "With Catalogs" link it
      // reruns SRCH_MYMFGS_WITH_CATALOGS.
      if( action.isParameter( "Refresh" ) )
      {
        if( nSearch != -1 ) doSearch( nSearch );
      }
      else if( action.isParameter( "LoadMFGs"))
      {
        doSearch( Find_Thread.SRCH_MYMFGS_WITH_CATALOGS );
      }
      else
        list.setData( (DBObject[] )(Object)ManufacturerFind.activate( action.getComponent() ), "Showing selection" ) ;
    }

  }
  
}
