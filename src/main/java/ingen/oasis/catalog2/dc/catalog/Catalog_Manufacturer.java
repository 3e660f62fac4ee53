/*
 * Shows manufacturers as collapsible panels, each of which loads its Catalog_Catalog children on
 * demand. getManufacturers reads CHSC_MANUFACTURERS, optionally limited to the manufacturers on
 * the current submittal's pages plus a preference-named misc catalog; getManufacturer loads one by
 * ID. Clicking the header calls toggleCatalogs. The first time it fills a panel, it inserts
 * catalog and section keys that appear in the image tables but are missing from CHSC_CATALOG and
 * CHSC_SECTION, then loads the catalogs. The popup's New Catalog item opens NewCatalog and then
 * calls refresh, which closes and reopens the panel.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.editor.feature.WWW;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.SoftBevelBorder;

import norian.sql.Quote;
import norian.util.NString;

public class Catalog_Manufacturer extends JPanel
{
  Catalog catalog;
  String strManufacturerID;
  boolean bDoDiscover = true;

  /**
   * bFirst stays true while the IN list is empty. When filtering finds no manufacturer IDs and
   * there is no misc preference, the query is skipped and an empty list is returned rather than
   * sending "IN ()". Without filtering, bFirst is set false so the unfiltered query runs. Example:
   * pages with IDs A, A, B and misc M give "IN ('A','B','M')".
   */
  public static ArrayList<Catalog_Manufacturer> getManufacturers ( Catalog catalog )
    throws SQLException
  {
    boolean bFirst = true;
    ArrayList<Catalog_Manufacturer> a = new ArrayList<Catalog_Manufacturer>();
    String strQuery =
      " SELECT ManufacturerID, ManufacturerName, Active "+
      " FROM CHSC_MANUFACTURERS ";

    // ... only do if we want to filter.
    if ( catalog.isFilterManufacturers ())
    {
      // The HashSet drops repeated IDs across pages; its iteration order does not matter because
      // the rows are ordered by name.
      HashSet<String> hs = new HashSet<String>();
      for ( CHSC_PAGE pg : catalog.getSubmittal().getPageListCopy())
      {
        if ( ! StringExtras.isBlankNULL( pg.getManufacturerID()))
          hs.add( pg.getManufacturerID());
      }
      strQuery +=
        " WHERE ManufacturerID IN (";
      for ( String strMFG : hs )
      {
        if ( bFirst )
          bFirst = false;
        else
          strQuery +=",";
        strQuery += DBObject.quote( strMFG );
      }

      // ... do a special additional catalog
      String strMiscID = CHSC_PREFERENCES.getPreference( "MiscSubmittalCatalog", null );
      if ( ! StringExtras.isBlankNULL( strMiscID ))
      {
        if ( ! bFirst )
          strQuery +=",";
        strQuery += DBObject.quote( strMiscID );
        bFirst = false;
      }

      strQuery +=
        ")";
    }
    else
      bFirst = false;
    strQuery +=
      " ORDER BY ManufacturerName ";

    // ... only do if non-empty
    if ( ! bFirst )
    {
      // Each row becomes a panel, in ManufacturerName order.
      ResultSet res = catalog.getContext().getAnyConnection().createStatement().executeQuery( strQuery );
      while ( res.next())
      {
        a.add( new Catalog_Manufacturer( catalog, res.getString( 1 ), res.getString( 2 ), res.getString( 3 )));
      }
      DBObject.close( res );
    }
    return( a );
  }

  /**
   * Returns null when no manufacturer row has this ID.
   */
  public static Catalog_Manufacturer getManufacturer (Catalog catalog, String strManufacturerID)
    throws SQLException
  {
    Catalog_Manufacturer cm = null;
    ArrayList<Catalog_Manufacturer> a = new ArrayList<Catalog_Manufacturer>();
    String strQuery =
      " SELECT ManufacturerID, ManufacturerName, Active "+
      " FROM CHSC_MANUFACTURERS "+
      " WHERE ManufacturerID = "+DBObject.quote( strManufacturerID );
    ResultSet res = catalog.getContext().getAnyConnection().createStatement().executeQuery( strQuery );
    if (res.next())
    {
      cm = new Catalog_Manufacturer( catalog, res.getString( 1 ), res.getString( 2 ), res.getString( 3 ));
    }
    DBObject.close( res );
    return cm;
  }

  /**
   *
   * @return the manufacturer ID.
   */
  public String getManufacturerID ()
  {
    return ( strManufacturerID );
  }

  /**
   * Forwards to each loaded Catalog_Catalog child; a closed panel has none, so nothing happens.
   */
  public void updateImages ()
  {
    // ... now go recursively down
    for (Component cmp : pnlContent.getComponents())
    {
      if (cmp instanceof Catalog_Catalog)
      {
        Catalog_Catalog cat = ( Catalog_Catalog ) cmp;
        cat.updateImages();
      }
    }
  }
  /**
   *
   * @return check to see if there is anything there, yet
   */
  public boolean hasCatalog ()
  {
    // True once any child is a Catalog_Catalog; false while the panel is closed or only the empty
    // notice shows.
    boolean b = false;
    for ( Component cmp : pnlContent.getComponents())
    {
      if ( cmp instanceof Catalog_Catalog )
      {
        b = true;
        break;
      }
    }
    return ( b );
  }

  /**
   * Cycles through three states. A visible empty notice is hidden; an empty panel is filled (or
   * shows the notice if nothing was found); a filled panel is cleared. Any exception is reported
   * to the user, and endModelChange always runs.
   */
  public void toggleCatalogs ()
  {
    try
    {
    // Every path through the three states, including an exception, reaches the finally block, so
    // each beginModelChange is paired with endModelChange.
    catalog.beginModelChange();

    // ... don't evaluate the empty case
    if ( lblEmpty.isVisible())
    {
      lblEmpty.setVisible( false );
    }

    // ... is there any records yet
    else if ( pnlContent.getComponentCount() == 0 )
    {
      // bDoDiscover belongs to this panel instance and is cleared only after the commit succeeds,
      // so a failed insert leaves it set and the next open retries discovery.
      if ( bDoDiscover )
      {
        // ... find any missing catalogs
        try (
          UserContext context = catalog.getContext().startTransaction();
          Statement stmt = context.getAnyConnection().createStatement())
        {
          // Quote supplies the database's current-time expression, which fills the fourth inserted
          // column next to an empty third column and 'N'.
          Quote q = Quote.getInstance( catalog.getContext().getAnyConnection());
          // The LEFT OUTER JOIN with "c.CatalogID is NULL" keeps only catalogs from image rows
          // that have no CHSC_CATALOG row, so running it again adds nothing. The next statement
          // repeats this for CHSC_HIMAGE.
          stmt.execute(
            " INSERT INTO CHSC_CATALOG "+
            " SELECT DISTINCT I.ManufacturerID, I.CatalogID, '', "+q.getTimeFunction()+", 'N' "+
            " FROM CHSC_IMAGE i "+
            " LEFT OUTER JOIN CHSC_CATALOG c "+
            " ON i.ManufacturerID = c.ManufacturerID "+
            " AND i.CatalogID = c.CatalogID "+
            " where c.CatalogID is NULL "+
            " AND i.ManufacturerID = "+DBObject.quote( strManufacturerID ));
          stmt.execute(
            " INSERT INTO CHSC_CATALOG "+
            " SELECT DISTINCT I.ManufacturerID, I.CatalogID, '', "+q.getTimeFunction()+", 'N' "+
            " FROM CHSC_HIMAGE i "+
            " LEFT OUTER JOIN CHSC_CATALOG c "+
            " ON i.ManufacturerID = c.ManufacturerID "+
            " AND i.CatalogID = c.CatalogID "+
            " where c.CatalogID is NULL "+
            " AND i.ManufacturerID = "+DBObject.quote( strManufacturerID ));

          // Same pattern for sections, matching on all three key parts so only missing
          // manufacturer/catalog/section rows are added; repeated for CHSC_HIMAGE below.
          stmt.execute(
            " INSERT INTO CHSC_SECTION "+
            " SELECT DISTINCT I.ManufacturerID, I.CatalogID, I.SectionID, '' "+
            " FROM CHSC_IMAGE i "+
            " LEFT OUTER JOIN CHSC_SECTION c "+
            " ON i.ManufacturerID = c.ManufacturerID "+
            " AND i.CatalogID = c.CatalogID "+
            " AND i.SectionID = c.SectionID "+
            " where c.SectionID is NULL "+
            " AND i.ManufacturerID = "+DBObject.quote( strManufacturerID ));
          stmt.execute(
            " INSERT INTO CHSC_SECTION "+
            " SELECT DISTINCT I.ManufacturerID, I.CatalogID, I.SectionID, '' "+
            " FROM CHSC_HIMAGE i "+
            " LEFT OUTER JOIN CHSC_SECTION c "+
            " ON i.ManufacturerID = c.ManufacturerID "+
            " AND i.CatalogID = c.CatalogID "+
            " AND i.SectionID = c.SectionID "+
            " where c.SectionID is NULL "+
            " AND i.ManufacturerID = "+DBObject.quote( strManufacturerID ));
        }
        // Commit is called on the catalog's context after the statement and the transaction
        // context are closed by try-with-resources.
        catalog.getContext().commit();

        // ... clear the state, we did this.
        bDoDiscover = false;
      }

      // Each catalog is created with this panel as its parent and added in the order getCatalogs
      // returns.
      for ( Catalog_Catalog cm : Catalog_Catalog.getCatalogs( catalog, this, strManufacturerID  ))
      {
        pnlContent.add( cm );
      }

      // The notice shows only when loading produced nothing. The next toggle just hides it, and
      // the one after that loads again without discovery.
      lblEmpty.setVisible( pnlContent.getComponentCount() == 0 );
    }

    // ... always reset
    else
    {
      // Collapsing discards the children, so reopening queries the database again.
      pnlContent.removeAll();
    }

    }
    catch ( Exception ex )
    {
      // The error is shown to the user; catalogs added before the failure stay in the panel.
      Message.msg( this, "Error accessing catalogs", ex );
    }
    finally
    {
      catalog.endModelChange();
    }
  }

  /**
   * If the panel is open or showing the notice, the first toggle clears it or hides the notice. If
   * no catalog is then present, the second toggle loads the list again. Example: an open panel is
   * cleared and then reloaded, which picks up a newly added catalog; a closed panel skips the
   * first toggle and is simply opened.
   */
  void refresh ()
  {
    // ... first close if open
    if ( hasCatalog() || lblEmpty.isVisible())
      toggleCatalogs();

    // ... now open
    if ( ! hasCatalog())
      toggleCatalogs();
  }

  /** Creates new form Catalog_Manufacturer */
  public Catalog_Manufacturer( Catalog catalog, String strManufacturerID, String strManufacturerName, String strActive )
  {
    this.catalog = catalog;
    this.strManufacturerID = strManufacturerID;

    // ... initialize the components
    initComponents();

    // ... format the label for editing
    MainFontAdjust.adjustFont (lblManufacturer);

    // ... label the manufacturer
    lblManufacturer.setText( strManufacturerName );
    // Only an Active value equal to "N" marks the manufacturer as inactive, shown in orange with a
    // tooltip.
    if ( NString.equals( strActive, "N" ))
    {
      lblManufacturer.setForeground( Color.orange );
      lblManufacturer.setToolTipText( "Manufacturer is not active." );
    }

    // ... hide the empty notice (always)
    lblEmpty.setVisible( false );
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
    miNewCatalog = new JMenuItem(  );
    jPanel1 = new JPanel(  );
    pnlContent = new JPanel(  );
    lblEmpty = new JLabel(  );
    jPanel2 = new JPanel(  );
    lblManufacturer = new JLabel(  );
    jPanel3 = new JPanel(  );
    cmdWWW = new JButton(  );

    miNewCatalog.setText( "New Catalog" );
    miNewCatalog.addActionListener( new ActionListener(  )
    {
      public void actionPerformed ( ActionEvent evt )
      {
        miNewCatalogActionPerformed( evt );
      }
    } );

    popup.add( miNewCatalog );

    setLayout( new BorderLayout(  ) );

    jPanel1.setLayout( new FlowLayout( FlowLayout.LEFT, 10, 1 ) );

    pnlContent.setLayout( new BoxLayout( pnlContent, BoxLayout.Y_AXIS ) );

    jPanel1.add( pnlContent );

    add( jPanel1, BorderLayout.CENTER );

    // The notice sits below the content, and the constructor hides it until a load finds nothing.
    lblEmpty.setText( "    (empty)" );
    add( lblEmpty, BorderLayout.SOUTH );

    jPanel2.setBackground( new Color( 204, 153, 255 ) );
    jPanel2.setBorder( new SoftBevelBorder( SoftBevelBorder.RAISED ) );
    jPanel2.setLayout( new BorderLayout(  ) );

    lblManufacturer.setBackground( new Color( 204, 153, 255 ) );
    lblManufacturer.setFont( new Font( "Tahoma", 0, 18 ) );
    lblManufacturer.setText( "Manufacturer" );
    lblManufacturer.setOpaque( true );
    lblManufacturer.addMouseListener( new MouseAdapter(  )
    {
      public void mouseClicked ( MouseEvent evt )
      {
        click( evt );
      }
    } );

    jPanel2.add( lblManufacturer, BorderLayout.CENTER );

    jPanel3.setOpaque( false );
    jPanel3.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );

    cmdWWW.setText( "www" );
    cmdWWW.setMargin( new Insets( 0, 2, 0, 2 ) );
    cmdWWW.addActionListener( new ActionListener(  )
    {
      public void actionPerformed ( ActionEvent evt )
      {
        cmdWWWActionPerformed( evt );
      }
    } );

    jPanel3.add( cmdWWW );

    jPanel2.add( jPanel3, BorderLayout.EAST );

    add( jPanel2, BorderLayout.NORTH );

  }// </editor-fold>//GEN-END:initComponents

  private void click ( MouseEvent evt )
  {//GEN-FIRST:event_click
    // BUTTON3 opens the popup holding New Catalog; any other button toggles the catalog list.
    if ( evt.getButton(  ) == evt.BUTTON3 )
    {
      // ... right click
      popup.show( this, evt.getX(  ), evt.getY(  ) );
    }
    else
    {
      // ... left click
      toggleCatalogs(  );
    }
  }//GEN-LAST:event_click

  private void miNewCatalogActionPerformed ( ActionEvent evt )
  {//GEN-FIRST:event_miNewCatalogActionPerformed
    // refresh runs once activate returns, reloading the list so that a catalog added by then
    // appears.
    NewCatalog.activate( this, strManufacturerID );
    refresh();
  }//GEN-LAST:event_miNewCatalogActionPerformed

  private void cmdWWWActionPerformed ( ActionEvent evt )
  {//GEN-FIRST:event_cmdWWWActionPerformed
    WWW.surfURL( cmdWWW, catalog.getContext(), strManufacturerID );
  }//GEN-LAST:event_cmdWWWActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton cmdWWW;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JLabel lblEmpty;
  private JLabel lblManufacturer;
  private JMenuItem miNewCatalog;
  private JPanel pnlContent;
  private JPopupMenu popup;
  // End of variables declaration//GEN-END:variables
}
