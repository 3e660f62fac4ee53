/*
 * Sets up an archive area for one manufacturer, then removes the highlight images tied to its
 * inactive images. createArchiveFolder saves a catalog and an "Archived" section under the "OASIS"
 * catalog key. It then passes every inactive image to dropRelatedHImages, which finds the pages
 * holding highlight images of that image and hands each page to dropHImageSet for deletion. Each
 * of the three steps runs in its own try block, so a failure in one does not stop the next, and
 * only the last step logs its error.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.CHSC_SECTION;
import istad.sql.DBObject;
import istad.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class Util
{
  public static void createArchiveFolder( Connection conn, String strManufacturerID )
  {
    try
    {
	  // add the catalog
	  conn.commit();
      CHSC_CATALOG cat = new CHSC_CATALOG( strManufacturerID, "OASIS");
      cat.save( conn );
    }
    catch( Exception ex ) 
    {
    }
    
    // add the section
    try
    {
      CHSC_SECTION sec = new CHSC_SECTION( strManufacturerID, "OASIS", "Archived");
      sec.save( conn );
    }
    catch( Exception ex )
    {
    }
    
    // drop the HImages related to inactive images
    try
    {
      String strQuery = "SELECT DBID, ImageID " + 
                        " FROM CHSC_IMAGE " + 
                        " WHERE ManufacturerID = " + DBObject.quote( strManufacturerID ) +
                        " AND Active = 'N' ";
      // Drops run while this result set is open; the commit below happens only after every
      // inactive image was handled, and an exception skips it and is logged instead.
      ResultSet resImage = conn.createStatement().executeQuery( strQuery );
      while( resImage.next() )
      {
	    String strImageDBID = resImage.getString( 1 );
	    int nImageID = resImage.getInt( 2 );
	    
	    // drop related H Images and their highlights 
	    dropRelatedHImages( conn, strImageDBID, nImageID );
      }
      DBObject.close( resImage );
      conn.commit();
    }
    catch( Exception ex ) 
    {
      Debug.log( ex );
    }
    
  }
  
  /**
   * Finds the manufacturer and page pairs of highlight images that reference this image DBID and
   * ID, and drops the whole highlight set of each such page, not only the rows pointing at this
   * image.
   */
  public static void dropRelatedHImages( Connection conn, String strImageDBID, int nImageID )
    throws Exception
  {
    // drop all related HImages
    String strQuery = "SELECT ManufacturerID, PageID " + 
                      " FROM CHSC_HIMAGE " + 
                      " WHERE ImageDBID = " + DBObject.quote( strImageDBID ) +
                      " AND ImageID = " + nImageID;
    ResultSet resArchHImage = conn.createStatement().executeQuery( strQuery );
    while( resArchHImage.next() )
    {
	  String strZManufacturerID = resArchHImage.getString(1);
	  String strZPageID = resArchHImage.getString(2);
	  
	  dropHImageSet( conn, strZManufacturerID, strZPageID );
    }
    DBObject.close( resArchHImage );
  }
  
  public static void dropHImageSet( Connection conn, String strZManufacturerID, String strZPageID ) 
    throws Exception
  {
    // drop the found HSets and its highlights
    String strQuery = "SELECT DBID, HImageID " + 
                      " FROM CHSC_HIMAGE " + 
                      " WHERE ManufacturerID = " + DBObject.quote( strZManufacturerID ) +
                      " AND PageID = " + DBObject.quote( strZPageID );
    // For each highlight image on the page, its highlights are deleted before the image row
    // itself, and then the change is reported to SyncTrigger.
    ResultSet resHImage = conn.createStatement().executeQuery( strQuery );
    while( resHImage.next() )
    {
	  String strHImageDBID = resHImage.getString(1);
	  int nHImageID = resHImage.getInt(2);
      try( Statement stmt = conn.createStatement() )
      {
	    strQuery = "DELETE FROM CHSC_HImageHighlight " + 
	               " WHERE DBID = " + DBObject.quote( strHImageDBID ) +
	               " AND HImageID = " + nHImageID;
	    stmt.executeUpdate( strQuery );
	    strQuery = "DELETE FROM CHSC_HImage " + 
	               " WHERE DBID = " + DBObject.quote( strHImageDBID ) + 
	               " AND HImageID = " + nHImageID;
	    stmt.executeUpdate( strQuery );
      }
    
      SyncTrigger.getInstance().didChange( conn, "CHSC_HIMAGE", strHImageDBID, nHImageID, 
                                        0, 1000, 3 );
	}
	DBObject.close( resHImage );

    // The lookup cache is cleared once after the loop, even when the page had no highlight images.
    CatalogLookup.getInstance( null ).clearCache();
  }
  

}
