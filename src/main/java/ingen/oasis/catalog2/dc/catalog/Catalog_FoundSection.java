/*
 * Searches the current and historical image tables for PageIDs that match a pattern. It groups the
 * matching rows into one panel per manufacturer/catalog/section key, and fills each panel's
 * content column with one Catalog_Set per distinct page and image flag. getSections builds the
 * panels through the constructor, which sets up the header label and pnlContent, and then adds
 * sets to that content panel. A left click on the header shows or hides the sets, and a right
 * click shows the popup. Linguistic compare is started before the query and ended once the rows
 * are read.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;

import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.SoftBevelBorder;

import norian.sql.Quote;

public class Catalog_FoundSection extends JPanel
{
  Catalog catalog;
  String strManufacturerID;
  String strCatalogID;
  String strSectionID;

  /**
   * Turns strFind into a LIKE prefix pattern: each '*' becomes '%' and a trailing '%' is added, so
   * "AB*C" becomes "AB%C%" and matches any PageID starting with AB that later contains C. Returns
   * the panels in the order their sections first appear in the rows, or an empty list when nothing
   * matches.
   */
  public static ArrayList<Catalog_FoundSection> getSections ( Catalog catalog, String strFind )
    throws SQLException
  {
    Connection conn = catalog.getContext().getAnyConnection();
    Quote q = Quote.getInstance( conn );
    q.startLiguisticCompare( conn );

    strFind = strFind.replace( '*', '%' )+"%";

    ArrayList<Catalog_FoundSection> a = new ArrayList<Catalog_FoundSection>();
    // The fifth column is a literal 'Y' for CHSC_IMAGE rows and 'N' for CHSC_HIMAGE rows. UNION
    // drops only rows that are identical in all seven columns.
    String strQuery =
      " SELECT ManufacturerID, CatalogID, SectionID, PageID, 'Y', Active, CreateDate "+
      " FROM CHSC_IMAGE "+
      " WHERE PageID "+q.getLIKE()+q.quote( strFind )+
      " UNION "+
      " SELECT ManufacturerID, CatalogID, SectionID, PageID, 'N', Active, CreateDate "+
      " FROM CHSC_HIMAGE "+
      " WHERE PageID "+q.getLIKE()+q.quote( strFind );
    ResultSet res = conn.createStatement().executeQuery( strQuery );
    // hCFS maps each section key to its panel for the whole result; hCS holds the sets of the most
    // recently created section.
    Hashtable<String,Catalog_FoundSection> hCFS = new Hashtable<String,Catalog_FoundSection>();
    Hashtable<String,Catalog_Set> hCS = new Hashtable<String,Catalog_Set>();
    while ( res.next())
    {
      // ... get the data
      String strManufacturerID = res.getString( 1 );
      String strCatalogID = res.getString( 2 );
      String strSectionID = res.getString( 3 );
      String strPageID = res.getString( 4 );
      String strImage = res.getString( 5 );
      String strActive = res.getString( 6 );
      Date dateCreate = res.getDate( 7 );
      
      // ... find the section
      String strKey = strManufacturerID + ":" + strCatalogID + ":" + strSectionID;
      Catalog_FoundSection cfs = hCFS.get( strKey );
      if ( cfs == null )
      {
        cfs = new Catalog_FoundSection( catalog, strManufacturerID,strCatalogID, strSectionID );
        a.add( cfs );
        hCFS.put( strKey, cfs );
        
        // ... start with a new group of sets
        hCS = new Hashtable<String,Catalog_Set>();
      }

      // ... find the set
      String strSetKey = strManufacturerID +":"+strCatalogID +":"+strSectionID +":"+strPageID+strImage;
      // The set key appends PageID and the image flag with no separator. For example, page "P1"
      // gives "...:P1Y" from CHSC_IMAGE and "...:P1N" from CHSC_HIMAGE, so the same page found in
      // both tables becomes two sets.
      Catalog_Set set = hCS.get( strSetKey );
      if ( set == null )
      {
        // The image flag becomes true only for "Y", and Active goes through ifY, so a blank or
        // null Active counts as active.
        set = new Catalog_Set(
          catalog, null, strManufacturerID,strCatalogID, strSectionID,strPageID, strImage.equals( "Y" ), ifY( strActive ), dateCreate );
        cfs.pnlContent.add( set );
        hCS.put( strSetKey, set );
      }
    }
    DBObject.close( res );

    q.endLiguisticCompare( conn );
    return( a );
  }

  /**
   * True when str is blank or null or exactly "Y"; "N" or any other value gives false.
   */
  static boolean ifY ( String str )
  {
    return( StringExtras.isBlankNULL( str ) || str.equals( "Y" ));
  }
  /** Creates new form Catalog_FoundSection */
  public Catalog_FoundSection( Catalog catalog, String strManufacturerID,String strCatalogID, String strSectionID )
  {
    // These key parts are joined with colons for the header text, in the same form getSections
    // uses for its lookup key.
    this.catalog = catalog;
    this.strManufacturerID = strManufacturerID;
    this.strCatalogID = strCatalogID;
    this.strSectionID = strSectionID;

    // ... initialize the components
    initComponents();

    // ... format the label for editing
    MainFontAdjust.adjustFont (lblSection);

    // ... label the section
    lblSection.setText( strManufacturerID + ":" + strCatalogID + ":" + strSectionID );
  }

  /**
   * Only flips visibility; the sets stay in pnlContent and no query is run again.
   */
  public void toggleSets ()
  {
    pnlContent.setVisible( ! pnlContent.isVisible());
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    popup = new JPopupMenu(  );
    jPanel1 = new JPanel(  );
    pnlContent = new JPanel(  );
    jPanel2 = new JPanel(  );
    lblSection = new JLabel(  );

    setLayout( new BorderLayout(  ) );

    jPanel1.setLayout( new FlowLayout( FlowLayout.LEFT, 10, 1 ) );

    // Sets stack vertically, and the column sits in a left-aligned FlowLayout so it keeps its
    // preferred width instead of stretching across the center area.
    pnlContent.setLayout( new BoxLayout( pnlContent, BoxLayout.Y_AXIS ) );

    jPanel1.add( pnlContent );

    add( jPanel1, BorderLayout.CENTER );

    jPanel2.setLayout( new GridLayout( 1, 0 ) );

    lblSection.setFont( new Font( "Tahoma", 0, 12 ) );
    lblSection.setText( "Section" );
    lblSection.setBorder( new SoftBevelBorder( SoftBevelBorder.RAISED ) );
    lblSection.setOpaque( true );
    lblSection.addMouseListener( new MouseAdapter(  )
    {
      public void mouseClicked ( MouseEvent evt )
      {
        click( evt );
      }
    } );

    jPanel2.add( lblSection );

    add( jPanel2, BorderLayout.NORTH );

  }// </editor-fold>//GEN-END:initComponents

  private void click ( MouseEvent evt )
  {//GEN-FIRST:event_click
    // BUTTON3 opens the popup at the click point; any other button, including the middle one,
    // toggles the sets.
    if ( evt.getButton(  ) == evt.BUTTON3 )
    {
      // ... right click
      popup.show( this, evt.getX(  ), evt.getY(  ) );
    }
    else
    {
      // ... left click
      toggleSets(  );
    }
  }//GEN-LAST:event_click


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JLabel lblSection;
  private JPanel pnlContent;
  private JPopupMenu popup;
  // End of variables declaration//GEN-END:variables

}
