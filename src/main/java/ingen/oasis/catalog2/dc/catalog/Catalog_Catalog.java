/*
 * Represents one manufacturer's catalog as a collapsible header whose body lists the catalog's
 * sections, plus a right-click menu to add a section, rename, archive, unarchive or delete.
 * getCatalogs queries CHSC_Catalog and builds one panel per CatalogID for a manufacturer, in ID
 * order. Clicking the header calls toggleSections, which loads Catalog_Section panels, clears
 * them, or hides the "(empty)" label; refresh reuses it to rebuild the list. The delete, archive
 * and unarchive actions first get a context from UserLogin and then ask for confirmation. Their
 * database changes are committed on that context, and the owning Catalog_Manufacturer panel is
 * then refreshed.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.SyncTrigger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class Catalog_Catalog extends JPanel {

    Catalog catalog;
    /**
     * Parent manufacturer panel. It is refreshed after rename, confirmed delete, archive and
     * unarchive so that its catalog list is rebuilt.
     */
    Catalog_Manufacturer cmpM;
    String strManufacturerID;
    /**
     * Trimmed CatalogID read by getCatalogs. It is shown as the header text, and together with
     * strManufacturerID it identifies this catalog in every query and dialog.
     */
    String strCatalogID;
    
    /**
     * Reads the IDs inside a transaction opened on the catalog context, which try-with-resources
     * closes along with the statement and result set. Any failure, including one that is not an
     * SQLException, is rethrown wrapped in an SQLException, so callers deal with one exception
     * type.
     */
    static public ArrayList<Catalog_Catalog> getCatalogs(Catalog catalog, Catalog_Manufacturer cmpM, String strManufacturerID) throws SQLException {
        ArrayList<Catalog_Catalog> catalogs = new ArrayList<>();
        
        String strQuery = " SELECT CatalogID ";
        strQuery += " FROM CHSC_Catalog ";
        // The manufacturer ID goes through DBObject.quote before it is placed in the SQL text.
        strQuery += " WHERE ManufacturerID = "+DBObject.quote(strManufacturerID);
        strQuery += " ORDER BY CatalogID ";
        try( final UserContext context = catalog.getContext().startTransaction() ){
            try( Statement stmt = context.getAnyConnection().createStatement() ){
                try( ResultSet res = stmt.executeQuery(strQuery) ){
                    while( res.next() ){
                        // The panels share the catalog, parent panel and manufacturer ID and
                        // differ only in their trimmed CatalogID.
                        catalogs.add( new Catalog_Catalog( catalog, cmpM, strManufacturerID, NString.trim(res.getString(1))));
                    }
                }
            }
        } catch( Exception ex ){
            throw new SQLException(ex);
        }
        return( catalogs );
    }
    
    public Catalog_Catalog(Catalog catalog, Catalog_Manufacturer cmpM, String strManufacturerID, String strCatalogID){
        this.catalog = catalog;
        this.cmpM = cmpM;
        this.strManufacturerID = strManufacturerID;
        this.strCatalogID = strCatalogID;
        initComponents();
        MainFontAdjust.adjustFont(lblCatalog);
        lblCatalog.setText(strCatalogID);
        // Starts closed, with no sections loaded and the empty marker hidden.
        lblEmpty.setVisible(false);
    }
    
    /**
     * Passes the image update down only to loaded sections. A closed catalog has none, so nothing
     * is updated.
     */
    public void updateImages(){
        for( Component cmp : pnlContent.getComponents() ){
            if( cmp instanceof Catalog_Section ){
                Catalog_Section sec = (Catalog_Section)cmp;
                sec.updateImages();
            }
        }        
    }
    
    /**
     * True when at least one Catalog_Section is loaded, which is how refresh tells that the
     * catalog is open.
     */
    public boolean hasSection(){
        boolean found = false;
        for( Component cmp : pnlContent.getComponents() ){
            if( cmp instanceof Catalog_Section ){
                found = true;
                break;
            }
        }
        return( found );
    }

    /**
     * Toggles among three cases. A visible "(empty)" label is hidden; otherwise sections are
     * loaded into an empty pnlContent and a filled one is cleared.
     */
    public void toggleSections(){
        try{
            catalog.beginModelChange();
            if( lblEmpty.isVisible() ){
                lblEmpty.setVisible( false );
            } else {
                if( pnlContent.getComponentCount() == 0 ){
                    // This panel is passed to each section along with the manufacturer and catalog
                    // IDs.
                    for( Catalog_Section cm : Catalog_Section.getSections(catalog, this, strManufacturerID, strCatalogID) ){
                        pnlContent.add(cm);
                    }
                    lblEmpty.setVisible( pnlContent.getComponentCount()==0 );
                } else {
                    pnlContent.removeAll();
                }
            }
            catalog.endModelChange();
        } catch( SQLException ex ){
            Message.msg(this, "Error accessing sections", ex);
        }        
    }
    
    /**
     * Gets a user context before showing the confirmation. The catalog is deleted only when the
     * answer is exactly "Delete". If no catalog row is found, nothing is deleted but the context
     * is still committed.
     */
    void deleteCatalog(){
        try{
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String answer = Question.question(this, "Delete catalog '"+strCatalogID+"'?", "WARNING! All sections and all pages in catalog will be deleted. This will impact any submittals using these pages!", "No!", "Delete");
            if( answer != null && answer.equals("Delete")){
                CHSC_CATALOG cat = CHSC_CATALOG.getCatalog(context.getAnyConnection(), strManufacturerID, strCatalogID);
                if( cat != null ){
                    cat.delete(context.getAnyConnection());
                }
                context.commit();
                // The manufacturer panel is refreshed only after a confirmed delete, since a
                // cancel or error returns before this line.
                cmpM.refresh();
            }
        } catch( Exception ex ){
            Message.msg(this, "Error deeteing catalog", ex );
        }
    }
    
    /**
     * On confirmation, every image and himage row of this catalog is moved to catalog 'OASIS' and
     * section 'Archived' with Active set to 'N'. The change is then committed, the manufacturer's
     * archive folder is created, and the CatalogLookup cache is cleared.
     */
    void archive(){
        try{
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String answer = Question.question(this, "Archive catalog '"+strCatalogID+"'?", "The pages will no longer be scanned when creating new submittals. However, the pages will be availalbe to existing submittals and for manually adding to submittals.", "Archive", "Cancel");
            if( answer != null && answer.equals("Archive")){
                // One filter on this manufacturer and catalog, with quoted values, is used by both
                // SyncTrigger calls and both UPDATE statements.
                String strFilter =           " ManufacturerID = " + DBObject.quote(strManufacturerID);
                strFilter += " AND CatalogID = "      + DBObject.quote(strCatalogID);
                
                SyncTrigger st = new SyncTrigger();
                try (Statement stmt = context.getAnyConnection().createStatement()) {
                    // Rows are handed to the SyncTrigger before each UPDATE, while they still
                    // match the filter. After the update their CatalogID is 'OASIS', so the same
                    // filter would no longer find them.
                    st.addImages(context.getAnyConnection(), strFilter);
                    stmt.execute(" UPDATE CHSC_IMAGE "
                            + " SET Active = 'N', "
                            + " CatalogID = 'OASIS', "
                            + " SectionID = 'Archived' "
                            + " WHERE " + strFilter);
                    
                    st.addHImages(context.getAnyConnection(), strFilter);
                    stmt.execute(" UPDATE CHSC_HIMAGE "
                            + " SET Active = 'N', "
                            + " CatalogID = 'OASIS', "
                            + " SectionID = 'Archived' "
                            + " WHERE " + strFilter);
                }
                
                context.commit();
                // Runs after the commit and is given only the manufacturer ID.
                Util.createArchiveFolder(context.getAnyConnection(), strManufacturerID);
                CatalogLookup.getInstance(context).clearCache();
            }
            // Runs whether or not the prompt was confirmed, and the manufacturer panel below is
            // refreshed in both cases.
            context.commit();
            
            cmpM.refresh();
        } catch( Exception ex ){
            Message.msg(this, "Error archiving page", ex );
        }
    }
    
    /**
     * On confirmation, Active is set to 'Y' for this catalog's image and himage rows, and
     * CatalogID and SectionID are left unchanged.
     */
    void unarchive(){
        try{
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String answer = Question.question(this, "Unarchive catalog '"+strCatalogID+"'?", "The pages will be scanned when creating new submittals.\n\nWARNING: duplicate un-archived pages will cause unexpected results.", "Cancel", "Unarchive");
            // Only the exact answer "Unarchive" runs the updates. Any other answer, including
            // null, skips them, but the commit and refresh below still run.
            if( answer != null && answer.equals("Unarchive")){
                String strFilter =           " ManufacturerID = " + DBObject.quote(strManufacturerID);
                strFilter += " AND CatalogID = "      + DBObject.quote(strCatalogID);

                SyncTrigger st = new SyncTrigger();
                try (Statement stmt = context.getAnyConnection().createStatement()) {
                    st.addImages(context.getAnyConnection(), strFilter);
                    // Only CHSC_IMAGE rows are also stamped with the current user ID and database
                    // time. CHSC_HIMAGE rows only have Active changed.
                    stmt.execute(" UPDATE CHSC_IMAGE "
                            + " SET Active = 'Y', "
                            + "  CreateUser = "+DBObject.quote(context.getUserID())
                            + ",  CreateDate = "+DBObject.quote(context.getAnyConnection(), context.getDBTime())
                            + " WHERE " + strFilter);
                    
                    st.addHImages(context.getAnyConnection(), strFilter);
                    stmt.execute(" UPDATE CHSC_HIMAGE "
                            + " SET Active = 'Y' "
                            + " WHERE " + strFilter);
                }
            }
            context.commit();
            
            cmpM.refresh();
        } catch( Exception ex ){
            Message.msg(this, "Error archiving page", ex );
        }
    }
    
    /**
     * Works the same as refresh in Catalog_Attachment_Transaction. An open list is cleared and
     * reloaded. A list showing "(empty)" has the label hidden and is then reloaded. A closed list
     * is opened by the second toggle.
     */
    void refresh(){
        if( hasSection() || lblEmpty.isVisible() ){
            toggleSections();
        }
        if( !hasSection() ){
            toggleSections();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        popup = new javax.swing.JPopupMenu();
        miNewSection = new javax.swing.JMenuItem();
        miRename = new javax.swing.JMenuItem();
        miArchive = new javax.swing.JMenuItem();
        miUnArchive = new javax.swing.JMenuItem();
        miDelete = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        lblCatalog = new javax.swing.JLabel();
        lblEmpty = new javax.swing.JLabel();

        miNewSection.setText("New Section");
        miNewSection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miNewSectionActionPerformed(evt);
            }
        });
        popup.add(miNewSection);

        miRename.setText("Rename Catalog");
        miRename.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRenameActionPerformed(evt);
            }
        });
        popup.add(miRename);

        miArchive.setText("Archive");
        miArchive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miArchiveActionPerformed(evt);
            }
        });
        popup.add(miArchive);

        miUnArchive.setText("Un Archive");
        miUnArchive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miUnArchiveActionPerformed(evt);
            }
        });
        popup.add(miUnArchive);

        miDelete.setText("Delete Catalog");
        miDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miDeleteActionPerformed(evt);
            }
        });
        popup.add(miDelete);

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 1));

        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));
        jPanel1.add(pnlContent);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        lblCatalog.setFont(new java.awt.Font("Tahoma", 0, 14));
        lblCatalog.setText("Catalog");
        lblCatalog.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        lblCatalog.setOpaque(true);
        lblCatalog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                click(evt);
            }
        });
        add(lblCatalog, java.awt.BorderLayout.NORTH);

        lblEmpty.setText("    (empty)");
        add(lblEmpty, java.awt.BorderLayout.SOUTH);
    }

    private void click(java.awt.event.MouseEvent evt){
        // right button opens the popup menu
        if (evt.getButton() == 3) {
            popup.show(this, evt.getX(), evt.getY());
        } else {
            // Any button other than the right one toggles the sections.
            toggleSections();
        }
    }

    private void miNewSectionActionPerformed(java.awt.event.ActionEvent evt){
        // refresh runs after activate returns. If the catalog was closed, refresh opens it, so a
        // new section can be seen.
        NewSection.activate(this, strManufacturerID, strCatalogID);
        refresh();
    }

    private void miRenameActionPerformed(java.awt.event.ActionEvent evt) {
        RenameCatalog.activate(this, strManufacturerID, strCatalogID);
        // The manufacturer panel is refreshed instead of this one, because strCatalogID and the
        // header text are fixed when this panel is constructed.
        cmpM.refresh();
    }

    private void miDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        deleteCatalog();
    }

    private void miArchiveActionPerformed(java.awt.event.ActionEvent evt) {
        archive();
    }

    private void miUnArchiveActionPerformed(java.awt.event.ActionEvent evt) {
        unarchive();
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblCatalog;
    private javax.swing.JLabel lblEmpty;
    private javax.swing.JMenuItem miArchive;
    private javax.swing.JMenuItem miDelete;
    private javax.swing.JMenuItem miNewSection;
    private javax.swing.JMenuItem miRename;
    private javax.swing.JMenuItem miUnArchive;
    private javax.swing.JPanel pnlContent;
    private javax.swing.JPopupMenu popup;

}
