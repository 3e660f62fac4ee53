/*
 * Runs one manufacturer search off the calling thread and publishes the result to a panel listing.
 * The constants choose the search: a name search, manufacturers filtered by the workgroup and
 * active-only widgets, or those same manufacturers limited to ones with a catalog. run reads its
 * inputs from the Find_Controls widgets, updates the status text, commits the transaction and
 * passes the array to the panel. getManufacturers builds the SQL for the catalog-filtered kind.
 */
package ingen.oasis.catalog2.feature;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.manufacturers.ManufacturerFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;

import norian.sql.Quote;

public class Find_Thread implements Runnable
{
  public static final int SRCH_NONE              = -1;
  public static final int SRCH_FIND              = 0;
  public static final int SRCH_MYMFGS            = 1;
  public static final int SRCH_MYMFGS_WITH_CATALOGS = 2;

  Thread th;

  IPanelListing pnl;
  Find_Controls find;

  int nSearch;

  String strSearchQuery = null;

  public void stop()
  {

  }

  public Find_Thread( Find_Controls find, IPanelListing pnl, int nSearch )
  {
    this.find = find;
    this.pnl = pnl;
    this.nSearch = nSearch;
  }

  /**
   * Starts a new thread on this runnable only when none is alive; Find_Controls instead wraps it
   * in its own Thread.
   */
  public void start()
  {
    if( !isRunning() )
    {
      th = new Thread( this );
      th.start();
    }
  }

  public boolean isRunning()
  {
	if( th != null )
      return th.isAlive();
	return false;
  }

  CHSC_MANUFACTURERS[] find()
  {
    return ManufacturerFind.activate( (Component)pnl );
  }

  @Override
  public void run()
  {

    // The context is opened as a transaction and closed by try-with-resources, also when the
    // search throws.
    try( UserContext context = UserLogin.getContext( (Component)pnl, 64, 2 ).startTransaction()) 
    {
      CHSC_MANUFACTURERS[] mfg;

      find.lblStatus.setCaption( "*** Searching ***" );
      find.lblStatus.setShowActive( true );
        
      mfg = null;
      
      String strContent = null;
      switch( nSearch )
      {
        case SRCH_FIND:
	    	if( !StringExtras.isBlankNULL(find.tfName.getValue() ))
	    	{
	    	}
	    	// Stars become SQL wildcards and non-empty input is wrapped in them: "ab*c" becomes
	    	// "%ab%c%", while a blank field stays an empty pattern.
	    	String strName = StringExtras.blankNULL( find.tfName.getValue() );
	    	strName = strName.replace( '*', '%');
	    	if( strName.length() > 0 ) strName = "%" + strName + "%";
    	  
	    	mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers( context, null, strName, false );
	    	strContent = "Showing search results";
	      	break;

        case SRCH_MYMFGS:
	        	// The "all" workgroup becomes a null territory; the chosen workgroup and checkbox
	        	// state are saved as preferences after the query.
	        	mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(
	                   context, 
	                   (find.cbWorkgroup.getSelectedItem().toString().equals("all") ?  null : find.cbWorkgroup.getSelectedItem().toString()), 
	                   null, 
	                   find.chActiveOnly.isSelected());
	                   
	            Preferences.set( "ingen.oasis.manufacturer.feature.Find.cbWorkgroup", find.cbWorkgroup.getSelectedItem().toString() );
		    	Preferences.set( "ingen.oasis.manufacturer.feature.Find.chActiveOnly", find.chActiveOnly.isSelected() );
        		   
        		strContent = "Showing: My MFGs";
        		break;
        		
        case SRCH_MYMFGS_WITH_CATALOGS:
	        	// Uses this class's own query, which also requires at least one catalog.
	        	mfg = getManufacturers(
		               context, 
		               (find.cbWorkgroup.getSelectedItem().toString().equals("all") ?  null : find.cbWorkgroup.getSelectedItem().toString()), 
		               null, 
		               find.chActiveOnly.isSelected());
		    	Preferences.set( "ingen.oasis.manufacturer.feature.Find.cbWorkgroup", find.cbWorkgroup.getSelectedItem().toString() );
		    	Preferences.set( "ingen.oasis.manufacturer.feature.Find.chActiveOnly", find.chActiveOnly.isSelected() );
      
		    	strContent = "Showing: My MFGs With Catalogs";
		    	break;
        // An unknown kind leaves mfg null, so the panel gets an empty array captioned "Error" and
        // the status caption keeps its searching text.
        default: strContent = "Showing search results"; break;
        
      }


      context.commit();
      if( mfg == null )
      {
        CHSC_MANUFACTURERS[] noResult = new CHSC_MANUFACTURERS[0];
        pnl.setData( (DBObject[])(Object)noResult, "Error" ) ;
      }
      else
      {
        pnl.setData((DBObject[])(Object)mfg, strContent);
        find.lblStatus.setCaption( strContent );
      }

      find.lblStatus.setShowActive( false );
    }
    catch( Exception ex )
    {
      // On failure the panel data is left as it was, and only a message and the status text report
      // the error.
      Message.msg( (Component)pnl, "Manufacturer Search Error", ex );
      find.lblStatus.setCaption( "Search Error" );
      find.lblStatus.setShowActive( false );
    }

  }
  
  /**
   * True when the manufacturer has one or more CHSC_Catalog rows.
   */
  boolean hasCatalog( UserContext context, CHSC_MANUFACTURERS m )
  {
    int nCount = SQL.getInt( context.getAnyConnection(), 
                               " SELECT COUNT(*) "  +
                               " FROM CHSC_Catalog " +
                               " WHERE ManufacturerID = " + DBObject.quote( m.getManufacturerID() ) );
    return nCount >0 ;
  }

  /**
   * Builds one query on CHSC_MANUFACTURERS with alias a and adds each filter only when it is
   * given: a territory match through CHSC_MANUFACTURER_REPED_AT, a LIKE pattern on name or display
   * ID with * turned into %, and ACTIVE of Y or S. The catalog-existence filter is always added,
   * and rows are sorted by name. Linguistic comparison is switched on for the connection before
   * the query and off after loading.
   */
  public CHSC_MANUFACTURERS[] getManufacturers( UserContext context,
		                                          String strTerritoryID,
		                                          String strPattern,
		                                          boolean bShowActiveOnly )
    throws SQLException 
  {
	Connection conn = context.getAnyConnection();
	Quote q = Quote.getInstance( conn );
	q.startLiguisticCompare( conn );
	
    String strQuery = "--cache tables=CHSC_MANUFACTURERS\n"  
      + "SELECT " + CHSC_MANUFACTURERS.aliasSelectList( CHSC_MANUFACTURERS.getSelectListS(), "a" ) +
      " FROM CHSC_MANUFACTURERS a" +
      " WHERE 1=1 ";
    
    if( !StringExtras.isBlankNULL( strTerritoryID ) )
    {
      strQuery += 
        " AND (SELECT COUNT(*) " +
        "FROM  CHSC_MANUFACTURER_REPED_AT b " + 
        " where a.MANUFACTURERID = b.MANUFACTURERID  " + 
        " AND b.TERRITORYID = " + q.quote( strTerritoryID ) +" ) > 0 ";
    }
    
    if( !StringExtras.isBlankNULL( strPattern ) )
    {
      // The pattern is used unchanged apart from the star replacement, so without a % of its own
      // it matches only whole values.
      strQuery += " AND (a.MANUFACTURERNAME " + q.getLIKE() + q.quote( strPattern.replace( '*', '%'))
               +  " OR a.DISPLAYID "  + q.getLIKE() + q.quote( strPattern.replace( '*', '%')) + ")";
    }
    
    if( bShowActiveOnly )
    {
      strQuery += " AND ACTIVE IN ('Y', 'S') ";
    }
    
    // only manufacturers that have at least one catalog
    strQuery +="AND(( SELECT COUNT(*) "  +
               " FROM CHSC_Catalog " +
               " WHERE CHSC_Catalog.ManufacturerID = a.ManufacturerID )>0)";
    
    strQuery += " ORDER BY a.MANUFACTURERNAME ";

    CHSC_MANUFACTURERS[] manufacturers = CHSC_MANUFACTURERS_Factory.getInstance().loadObjects( context, strQuery );
    q.endLiguisticCompare( conn );

    return manufacturers;
    
  }

}
