/*
 * Shows one catalog page in a Swing row and lets the user open, drag, copy, rename, delete,
 * archive or unarchive it. Each page is backed by a CHSC_IMAGE row when bImage is true and a
 * CHSC_HIMAGE row otherwise, keyed by strDBID and nID. The static getPages queries all rows for a
 * manufacturer, catalog, section and page ID and builds one panel per row in page-number order.
 * The constructor picks the label's icon, colour and text from the landscape, active and date
 * checks. Popup actions reload the backing record through getPages(context), write through the
 * login context, commit, and then ask the owning Catalog_Set to refresh.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.editor.image.ImageEditor;
import ingen.oasis.submittals2.editor.page.PageEditor;

import istad.chs.Frame;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;
import istad.chs.submittals.SyncTrigger;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import norian.swing.dnd.Dragger;

public class Catalog_Page extends JPanel
{

   /**
    * Shared formatter; the constructor uses its DFormat for the creation date shown in lblCreate.
    */
   static final Styles styles = Styles.getInstance();

   /**
    * Loaded once by the first constructor call and shared by every panel; the letters mean nothing
    * beyond the icon chosen in the constructor: IPF portrait active, IPFA portrait inactive, ILF
    * landscape active, ILFA landscape inactive.
    */
   static ImageIcon imageIPF;
   static ImageIcon imageIPFA;
   static ImageIcon imageILF;
   static ImageIcon imageILFA;

   /**
    * The catalog provides the database context, the selection model and updateImages; cmpS is
    * refreshed after each change made from the popup.
    */
   Catalog catalog;
   Catalog_Set cmpS;
   String strManufacturerID;
   String strCatalogID;
   String strSectionID;
   /**
    * True selects the CHSC_IMAGE table and ImageID key; false selects CHSC_HIMAGE and HImageID, in
    * every query and editor call below.
    */
   boolean bImage;

   String strPageID;
   int nPageNumber;

   String strCreateUser;
   Date dateCreate;

   /**
    * Together with nID, the key of the backing row, used by move, edit, hover preview and rename.
    */
   String strDBID;
   int nID;

   /**
    * Active flag as read from the database; unarchive uses it to choose between reactivating the
    * page and refreshing its download date.
    */
   boolean bActiveFlagDB;

   /**
    * Computed once in the constructor from the manufacturer and creation date, so it reflects the
    * state when this panel was built.
    */
   boolean bVirtualArchived;

   /**
    * Returns zero or one record: the row for strDBID and nID, loaded through the caller's context
    * so the delete, archive and unarchive actions act with the login context they asked for.
    */
   public ArrayList<ImageDataView> getPages(UserContext context) throws SQLException
   {
      ArrayList<ImageDataView> pages = new ArrayList<ImageDataView>();
      if (bImage)
      {
         CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(context, strDBID, nID);
         if (image != null)
            pages.add(image);
      }
      else
      {
         CHSC_HIMAGE himage = CHSC_HIMAGE.getHImage(context, strDBID, nID);
         if (himage != null)
            pages.add(himage);
      }
      return (pages);
   }

   public void move(String strToCatalogID, String strToSectionID)
    {
        try
        {
            // The key column becomes HImageID by prefixing "H" when bImage is false, e.g. nID 7
            // gives "... AND HImageID = 7" for a CHSC_HIMAGE page and "... AND ImageID = 7" for an
            // image.
            String strFilter = " DBID = " + DBObject.quote(strDBID) + " AND " + (bImage ? "" : "H") + "ImageID = " + nID;

            String strQuery;
            SyncTrigger trigger = new SyncTrigger();

            // The SyncTrigger receives the same filter before the UPDATE runs, so it is given the
            // rows while they still have their old catalog and section.
            if (bImage)
            {
                trigger.addImages(catalog.getContext().getAnyConnection(), strFilter);
                strQuery = " UPDATE CHSC_IMAGE " +
                           " SET CatalogID = " + DBObject.quote(strToCatalogID) +
                           ", SectionID = " + DBObject.quote(strToSectionID) +
                           " WHERE " + strFilter;
            }
            else
            {
                trigger.addHImages(catalog.getContext().getAnyConnection(), strFilter);
                strQuery = " UPDATE CHSC_HIMAGE " +
                           " SET CatalogID = " + DBObject.quote(strToCatalogID) +
                           ", SectionID = " + DBObject.quote(strToSectionID) +
                           " WHERE " + strFilter;
            }

            // The statement is closed by try-with-resources; the commit is reached only if the
            // UPDATE did not throw.
            try (Statement stmt = catalog.getContext().getAnyConnection().createStatement())
            {
                stmt.execute(strQuery);
            }

            catalog.getContext().commit();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error moving page", ex);
        }
        // Runs after success and after a reported failure alike, so the catalog view is reloaded
        // either way.
        catalog.updateImages();
   }

   /**
    * Builds one panel per matching row, ordered by PageNumber; result columns 1 to 7 map in order
    * to page number, landscape, active, create user, create date, DBID and ID in the constructor
    * call.
    */
   public static ArrayList<Catalog_Page> getPages(Catalog catalog,
                                                  Catalog_Set cmpS,
                                                  String strManufacturerID,
                                                  String strCatalogID,
                                                  String strSectionID,
                                                  String strPageID,
                                                  boolean bImage) throws SQLException
   {
      ArrayList<Catalog_Page> pages = new ArrayList<Catalog_Page>();

      String strQuery;

      if (bImage)
      {
         strQuery = " SELECT i.PAGENUMBER, i.LANDSCAPE, i.ACTIVE, i.CREATEUSER, i.CREATEDATE, i.DBID, i.ImageID " +
                    " FROM CHSC_Image i " +
                    " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID) +
                    " AND CatalogID = " + DBObject.quote(strCatalogID) +
                    " AND SectionID = " + DBObject.quote(strSectionID) +
                    " AND PageID = " + DBObject.quote(strPageID) +
                    " ORDER BY PageNumber ";
      }
      else
      {
         // CHSC_HIMAGE rows carry no landscape flag, so it is taken from the CHSC_IMAGE row they
         // point at through IMAGEDBID and IMAGEID; with the outer join, column 2 is null when no
         // such image row exists.
         strQuery = " SELECT h.PAGENUMBER, i.LANDSCAPE, h.ACTIVE, h.CREATEUSER, h.CREATEDATE, h.DBID, h.HImageID " +
                    " FROM CHSC_HIMAGE h " +
                    " LEFT OUTER JOIN CHSC_IMAGE i " +
                    " ON h.IMAGEDBID = i.DBID " +
                    " AND h.IMAGEID = i.IMAGEID " +
                    " WHERE h.ManufacturerID = " + DBObject.quote(strManufacturerID) +
                    " AND h.CatalogID = " + DBObject.quote(strCatalogID) +
                    " AND h.SectionID = " + DBObject.quote(strSectionID) +
                    " AND h.PageID = " + DBObject.quote(strPageID) +
                    " ORDER BY h.PageNumber ";
      }

      ResultSet res = catalog.getContext().getAnyConnection().createStatement().executeQuery(strQuery);
      while (res.next())
      {
          // The stored user ID is swapped for its display ID; if the lookup throws, the error is
          // logged and the raw ID from the row is kept.
          String strUser = res.getString(4);
          try
          {
              strUser = CHSC_USERS.getUserDisplayID(catalog.getContext(), strUser);
          }
          catch (Exception ex)
          {
              Debug.log(ex);
          }

         pages.add(new Catalog_Page(catalog,
                                    cmpS,
                                    strManufacturerID,
                                    strCatalogID,
                                    strSectionID,
                                    strPageID,
                                    bImage,
                                    res.getInt(1),
                                    StringExtras.isEqualNULL(res.getString(2), "Y"),
                                    ifY(res.getString(3)),
                                    strUser,
                                    res.getDate(5),
                                    res.getString(6),
                                    res.getInt(7)
         ));
      }
      // Closes the result set once every row has become a panel.
      DBObject.close(res);

      return (pages);
   }

   /**
    * Treats a value that StringExtras.isBlankNULL reports as blank as active; otherwise only
    * exactly "Y" counts, so "N" or "y" give false.
    */
   static boolean ifY(String value)
   {
      return (StringExtras.isBlankNULL(value) || value.equals("Y"));
   }

   /** Creates new form Catalog_Page */
   public Catalog_Page(Catalog catalog,
                       Catalog_Set cmpS,
                       String strManufacturerID,
                       String strCatalogID,
                       String strSectionID,
                       String strPageID,
                       boolean bImage,
                       int nPageNumber,
                       boolean bLandscape,
                       boolean bActiveFlag,
                       String strCreateUser,
                       Date dateCreate,
                       String strDBID,
                       int nID) throws SQLException
   {
      // Only imageIPF is tested, because all four icons are assigned together in this block.
      if (imageIPF == null)
      {
         imageIPF = new ImageIcon(getClass().getResource("SubmittalIPF16.png"));
         imageIPFA = new ImageIcon(getClass().getResource("SubmittalIPFA16.png"));
         imageILF = new ImageIcon(getClass().getResource("SubmittalILF16.png"));
         imageILFA = new ImageIcon(getClass().getResource("SubmittalILFA16.png"));
      }

      this.catalog = catalog;
      this.cmpS = cmpS;
      this.strManufacturerID = strManufacturerID;
      this.strCatalogID = strCatalogID;
      this.strSectionID = strSectionID;
        bActiveFlagDB = bActiveFlag;
      this.bImage = bImage;
      this.strPageID = strPageID;
      this.nPageNumber = nPageNumber;
      this.strDBID = strDBID;
      this.nID = nID;

      // Must be known before the label text is set below, where it takes precedence over the
      // out-of-date warning.
      bVirtualArchived = CHSC_IMAGE.isVirtualArchived(catalog.getContext(), strManufacturerID, dateCreate);

      // Creates lblCatalogNumber and lblCreate; every label call after this line depends on it.
      initComponents();
      MainFontAdjust.adjustFont(lblCreate);
      MainFontAdjust.adjustSizes(lblCatalogNumber);

      // Default text; the virtual-archived or out-of-date branch below may replace it.
      lblCatalogNumber.setText("Page " + nPageNumber);
      lblCreate.setText("C: " + strCreateUser + " on " + styles.DFormat(dateCreate));

      // Each else binds to the nearest if; both inner if-else pairs are complete, so the outer
      // else belongs to bLandscape: landscape gives ILF or ILFA, portrait gives IPF or IPFA, with
      // the A variant used when the page is inactive.
      if (bLandscape)
         if (bActiveFlagDB)
            lblCatalogNumber.setIcon(imageILF);
         else
            lblCatalogNumber.setIcon(imageILFA);
      else
         if (bActiveFlagDB)
            lblCatalogNumber.setIcon(imageIPF);
         else
            lblCatalogNumber.setIcon(imageIPFA);


      // isWarning is queried only when the page is not virtual archived, so a page gets at most
      // one of the red or orange markings.
      if (bVirtualArchived)
      {
          lblCatalogNumber.setForeground(Color.red);
          lblCatalogNumber.setText("Page " + nPageNumber + " (Virtual Archived)");
      }
      else
      {
          boolean bWarning = CHSC_IMAGE.isWarning(catalog.getContext(), strManufacturerID, dateCreate);
          if (bWarning)
          {
              lblCatalogNumber.setForeground(Color.orange);
              lblCatalogNumber.setText("Page " + nPageNumber + " (Out of date)");
          }

      }

      // The instance is not stored; its constructor passes lblCatalogNumber to Dragger, so the
      // label is the drag handle.
      new Catalog_Page_Dragger();
   }

   /**
    * Drag source for the page label: getSelected hands over the enclosing panel, and dropSuccess
    * is empty, so this panel is left unchanged after any drop, move or copy.
    */
   public class Catalog_Page_Dragger extends Dragger
   {
      public Catalog_Page_Dragger()
      {
         super(lblCatalogNumber);
      }

      @Override
      public Object getSelected()
      {
         return (Catalog_Page.this);
      }

      @Override
      public void dropSuccess(Object selected, boolean bMove)
      {
      }
   }

   /**
    * Opens ImageEditor for a CHSC_IMAGE page or PageEditor for a CHSC_HIMAGE page, both keyed by
    * strDBID and nID; reached by double-clicking the label.
    */
   public void edit()
   {
        if (bImage)
            ImageEditor.activate(this, strDBID, nID);
        else
            PageEditor.activateHImage(this, strDBID, nID);
   }

    /**
     * Asks for a login context first, so a NoAccessException ends here with a message and no
     * question is asked.
     */
    void deletePage()
    {
        try
        {
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String answer = Question.question(this, "Delete page '" + strPageID + " page " + nPageNumber + "'?", "WARNING! the page will be deleted. This will impact any submittals using this page!", "No!", "Delete");
            // Only the exact answer "Delete" proceeds; "No!" or a dismissed dialog (null) does
            // nothing.
            if ((answer != null) && answer.equals("Delete"))
            {
                try
                {
                    for (ImageDataView idv: getPages(context))
                    {
                        // Each loaded record that is a DBObject is deleted on the login context's
                        // connection.
                        if (idv instanceof DBObject)
                        {
                            DBObject dbo = (DBObject) idv;
                            dbo.delete(context.getAnyConnection());
                        }
                    }
                    context.commit();
                }
                catch (SQLException ex)
                {
                    // A failed delete is rolled back and rethrown so the outer catch reports it;
                    // cmpS.refresh below is reached only after a successful commit.
                    context.rollback();
                    throw ex;
                }
                cmpS.refresh();
            }
        }
        catch (NoAccessException | SQLException ex)
        {
            Message.msg(this, "Error deleting page", ex);
        }
    }

    /**
     * Archiving makes the page inactive and moves it to catalog "OASIS", section "Archived",
     * saving each record on the login context's connection.
     */
    void archive()
    {
        try
        {
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String answer = Question.question(this, "Archive page '" + strPageID + " page " + nPageNumber + "'?", "The page will no longer be scanned when creating new submittals. However, the page will be availalbe to existing submittals and for manually adding to submittals.", "Archive", "Cancel");
            if ((answer != null) && answer.equals("Archive"))
            {
                for (ImageDataView idv: getPages(context))
                {
                    // Both instanceof tests are made for every record, so either record type is
                    // handled.
                    if (idv instanceof CHSC_IMAGE)
                    {
                        CHSC_IMAGE image = (CHSC_IMAGE) idv;
                        image.setActive("N");
                        image.setCatalogID("OASIS");
                        image.setSectionID("Archived");
                        image.save(context.getAnyConnection());
                    }
                    if (idv instanceof CHSC_HIMAGE)
                    {
                        CHSC_HIMAGE himage = (CHSC_HIMAGE) idv;
                        himage.setActive("N");
                        himage.setCatalogID("OASIS");
                        himage.setSectionID("Archived");
                        himage.save(context.getAnyConnection());
                    }
                }
            }
            // These steps sit outside the answer check, so they run whatever answer was given: the
            // manufacturer's archive folder is created, the CatalogLookup cache is cleared, the
            // work is committed and the set is refreshed.
            Util.createArchiveFolder(context.getAnyConnection(), strManufacturerID);
            CatalogLookup.getInstance(context).clearCache();
            context.commit();
            cmpS.refresh();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error archiving page", ex);
        }
    }

    /**
     * Three paths: an inactive page is set active again; an active but virtual-archived page gets
     * a new create user and date; an active page that is not virtual archived changes nothing but
     * is still committed and refreshed.
     */
    void unarchive()
    {
        try
        {
            UserContext context = UserLogin.getContext(this, 1024, 32);
            if (bActiveFlagDB == false)
            {
                String answer = Question.question(this, "Unarchive page '" + strPageID + " page " + nPageNumber + "'?", "The page will be scanned when creating new submittals.\n\nWARNING: duplicate un-archived pages will cause unexpected results.", "Cancel", "Unarchive");
                // The "Unarchive" answer is the one that proceeds here; "Cancel" or a dismissed
                // dialog skips the updates.
                if ((answer != null) && answer.equals("Unarchive"))
                {
                    for (ImageDataView idv: getPages(context))
                    {
                        if (idv instanceof CHSC_IMAGE)
                        {
                            CHSC_IMAGE image = (CHSC_IMAGE) idv;
                            image.setActive("Y");
                            image.save(context.getAnyConnection());
                        }
                        if (idv instanceof CHSC_HIMAGE)
                        {
                            CHSC_HIMAGE himage = (CHSC_HIMAGE) idv;
                            himage.setActive("Y");
                            himage.save(context.getAnyConnection());
                        }
                    }
                }
            }
            else
            {
                if (bVirtualArchived)
                {

                    // The create date is what the constructor passes to
                    // CHSC_IMAGE.isVirtualArchived, so setting it to the database time changes
                    // what that check receives the next time the panel is built.
                    String answer = Question.question(this, "Update download date for page '" + strPageID + " page " + nPageNumber + "'?", "Updating the date will mark the image as being downloaded today, allowing the image to be scanned when creating new submittals.", "Cancel", "Unarchive");
                    if ((answer != null) && answer.equals("Unarchive"))
                    {
                        for (ImageDataView idv: getPages(context))
                        {
                            if (idv instanceof CHSC_IMAGE)
                            {
                                CHSC_IMAGE image = (CHSC_IMAGE) idv;
                                image.setCreateUser(context.getUserID());
                                image.setCreateDate(context.getDBTime());
                                image.save(context.getAnyConnection());

                                // Keep the synced images and the local master images in step
                                String strFilter = " DBID = " + DBObject.quote(strDBID) + " AND ImageID = " + nID;

                                SyncTrigger trigger = new SyncTrigger();
                                trigger.addImages(context.getAnyConnection(), strFilter);

                                try (Statement stmt = context.getAnyConnection().createStatement())
                                {
                                    stmt.execute(" UPDATE CHSC_IMAGE " +
                                                 " SET Active = 'Y',  "  +
                                                 " CreateUser = " + DBObject.quote(context.getUserID()) + ", " +
                                                 " CreateDate = " + DBObject.quote(context.getAnyConnection(), context.getDBTime()) +
                                                 " WHERE " + strFilter);
                                }
                            }
                            if (idv instanceof CHSC_HIMAGE)
                            {
                                CHSC_HIMAGE himage = (CHSC_HIMAGE) idv;
                                himage.setCreateUser(context.getUserID());
                                himage.setCreateDate(context.getDBTime());
                                himage.save(context.getAnyConnection());

                                // Keep the synced images and the local master images in step
                                String strFilter = " DBID = " + DBObject.quote(himage.getImageDBID()) + " AND ImageID = " + himage.getImageID();

                                SyncTrigger trigger = new SyncTrigger();
                                trigger.addImages(context.getAnyConnection(), strFilter);

                                try (Statement stmt = context.getAnyConnection().createStatement())
                                {
                                    stmt.execute(" UPDATE CHSC_IMAGE " +
                                                 " SET Active = 'Y',  "  +
                                                 " CreateUser = " + DBObject.quote(context.getUserID()) + ", " +
                                                 " CreateDate = " + DBObject.quote(context.getAnyConnection(), context.getDBTime()) +
                                                 " WHERE " + strFilter);
                                }
                            }
                        }
                    }
                }
            }
            // Reached on all three paths, so one commit covers whatever updates were made.
            context.commit();
            cmpS.refresh();
        }
        catch (NoAccessException | SQLException ex)
        {
            Message.msg(this, "Error archiving page", ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the popup (Copy, separator, Rename Page, Archive, Un Archive, Delete Page), with
        // each item forwarding to its handler, plus the label row; the popup is shown only from a
        // right-click on lblCatalogNumber.
        popup = new JPopupMenu();
        miCopy = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        miRename = new JMenuItem();
        miArchive = new JMenuItem();
        miUnArchive = new JMenuItem();
        miDelete = new JMenuItem();
        jPanel1 = new JPanel();
        lblCatalogNumber = new JLabel();
        lblCreate = new JLabel();

        miCopy.setText("Copy");
        miCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miCopyActionPerformed(evt);
            }
        });
        popup.add(miCopy);
        popup.add(jSeparator1);

        miRename.setText("Rename Page");
        miRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miRenameActionPerformed(evt);
            }
        });
        popup.add(miRename);

        miArchive.setText("Archive");
        miArchive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miArchiveActionPerformed(evt);
            }
        });
        popup.add(miArchive);

        miUnArchive.setText("Un Archive");
        miUnArchive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miUnArchiveActionPerformed(evt);
            }
        });
        popup.add(miUnArchive);

        miDelete.setText("Delete Page");
        miDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miDeleteActionPerformed(evt);
            }
        });
        popup.add(miDelete);

        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        // Placeholder icon; the constructor always replaces it with one of the four shared icons.
        lblCatalogNumber.setIcon(new ImageIcon(getClass().getResource("/ingen/oasis/catalog2/dc/catalog/SubmittalIPF16.png"))); // NOI18N
        lblCatalogNumber.setText("Catalog Number");
        // Clicks select or edit the page and open the popup; entering the label starts the hover
        // preview; leaving calls endHover, which does nothing.
        lblCatalogNumber.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                edit(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                startHover(evt);
            }
            public void mouseExited(MouseEvent evt) {
                endHover(evt);
            }
        });
        jPanel1.add(lblCatalogNumber, BorderLayout.WEST);

        lblCreate.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        // Placeholder text; the constructor replaces it with the real create user and date.
        lblCreate.setText("C: someuser on 12/12/2010");
        // The fixed preferred size keeps the creation text a constant width on the east side of
        // the row.
        lblCreate.setPreferredSize(new Dimension(120, 13));
        jPanel1.add(lblCreate, BorderLayout.EAST);

        add(jPanel1, BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void startHover(MouseEvent evt)//GEN-FIRST:event_startHover
    {//GEN-HEADEREND:event_startHover
        // Passes the row key and table choice to Preview so it can show the page while the pointer
        // is on the label.
        Preview.startHover(this, strDBID, nID, bImage);
    }//GEN-LAST:event_startHover

    private void endHover(MouseEvent evt)//GEN-FIRST:event_endHover
    {//GEN-HEADEREND:event_endHover
    }//GEN-LAST:event_endHover

    private void edit(MouseEvent evt)//GEN-FIRST:event_edit
    {//GEN-HEADEREND:event_edit
      // The page is selected before any other handling, so the popup and the editor always act on
      // the selected page.
      catalog.getSelectionModel().setSelected(this);
      // Right button shows the popup at the click point; a left double-click opens the editor; a
      // single left click only selects.
      if (evt.getButton() == MouseEvent.BUTTON3)
         popup.show(this, evt.getX(), evt.getY());
      else
         if (evt.getClickCount() == 2)
            edit();
    }//GEN-LAST:event_edit

    private void miRenameActionPerformed(ActionEvent evt)//GEN-FIRST:event_miRenameActionPerformed
    {//GEN-HEADEREND:event_miRenameActionPerformed
        // The set is refreshed after the rename dialog returns, whether or not a new name was
        // saved.
        RenamePage.activate(this, strDBID, nID, bImage, strPageID);
        cmpS.refresh();
    }//GEN-LAST:event_miRenameActionPerformed

    private void miDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_miDeleteActionPerformed
    {//GEN-HEADEREND:event_miDeleteActionPerformed
        deletePage();
    }//GEN-LAST:event_miDeleteActionPerformed

    private void miArchiveActionPerformed(ActionEvent evt)//GEN-FIRST:event_miArchiveActionPerformed
    {//GEN-HEADEREND:event_miArchiveActionPerformed
        archive();
    }//GEN-LAST:event_miArchiveActionPerformed

    private void miUnArchiveActionPerformed(ActionEvent evt)//GEN-FIRST:event_miUnArchiveActionPerformed
    {//GEN-HEADEREND:event_miUnArchiveActionPerformed
        unarchive();
    }//GEN-LAST:event_miUnArchiveActionPerformed

    private void miCopyActionPerformed(ActionEvent evt)//GEN-FIRST:event_miCopyActionPerformed
    {//GEN-HEADEREND:event_miCopyActionPerformed
        // Puts this panel on the Frame clipboard; no database change is made.
        Frame.setClip(this);
    }//GEN-LAST:event_miCopyActionPerformed

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JPanel jPanel1;
   private JPopupMenu.Separator jSeparator1;
   /**
    * Carries the page text, icon and status colour, is the drag handle, and receives every mouse
    * event of this panel.
    */
   private JLabel lblCatalogNumber;
   private JLabel lblCreate;
   private JMenuItem miArchive;
   private JMenuItem miCopy;
   private JMenuItem miDelete;
   private JMenuItem miRename;
   private JMenuItem miUnArchive;
   /**
    * Shown only for right-clicks on lblCatalogNumber; its items drive the copy, rename, archive,
    * unarchive and delete actions above.
    */
   private JPopupMenu popup;
   // End of variables declaration//GEN-END:variables
}
