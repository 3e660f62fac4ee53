/*
 * Swing panel for one catalog section. Its header label shows the section ID: a click expands or
 * collapses the section's cut-sheet sets loaded from the database, and a right-click opens a menu
 * to import PDFs, rename, archive, unarchive or delete the section. getSections builds one panel
 * per section row of a manufacturer and catalog. The header is also a drop target: dropped PDF
 * files, URLs and strings go to PDFImport, and sets or pages from the same manufacturer are moved
 * into this section. Expanded state lives in pnlContent and lblEmpty, which toggleSets cycles and
 * which refresh and updateImages drive; database edits commit through a UserContext and then
 * refresh the parent Catalog_Catalog.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.importer.PDFImport;

import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SECTION;
import istad.chs.submittals.SyncTrigger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import norian.swing.dnd.Dropper;
import norian.util.NString;

public class Catalog_Section extends JPanel {
    /**
     * Supplies the database context for loading sets and brackets each view rebuild with
     * beginModelChange and endModelChange.
     */
    Catalog catalog;
    /**
     * Parent view, refreshed after rename, delete, archive and unarchive change which sections
     * exist or what they hold.
     */
    Catalog_Catalog cmpC;
    /**
     * Manufacturer, catalog and section IDs together form the key used in every query, filter,
     * import and move below.
     */
    String strManufacturerID;
    String strCatalogID;
    String strSectionID;
    
    /**
     * Returns one collapsed panel per CHSC_Section row of the given manufacturer and catalog, in
     * SectionID order; an empty list if there are none. SQL errors propagate to the caller.
     */
    public static ArrayList<Catalog_Section> getSections(Catalog catalog, Catalog_Catalog cmpC, String strManufacturerID, String strCatalogID)
            throws SQLException {
        ArrayList<Catalog_Section> a = new ArrayList();
        String strQuery = " SELECT SectionID " +
                          " FROM CHSC_Section " +
                          " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID) +
                          " AND CatalogID = " + DBObject.quote(strCatalogID);
        strQuery += " ORDER BY SectionID ";
        ResultSet res = catalog.getContext().getAnyConnection().createStatement().executeQuery(strQuery);
        while (res.next()) {
            // The trimmed SectionID becomes both the header text and the key in later filters.
            a.add(new Catalog_Section(catalog, cmpC, strManufacturerID, strCatalogID, NString.trim(res.getString(1))));
        }
        DBObject.close(res);
        return(a);
    }
    
    /**
     * True once toggleSets has loaded at least one Catalog_Set into pnlContent; it runs the same
     * test as hasSets.
     */
    public boolean hasSet() {
        boolean b = false;
        for (Component cmp : this.pnlContent.getComponents()) {
            if (cmp instanceof Catalog_Set) {
                b = true;
                break;
            }
        }
        return(b);
    }
    
    /**
     * Rebuilds the view from the database. When sets are shown, the first toggle clears them and
     * the second reloads them. When the section is collapsed, only the second toggle runs and
     * loads the sets. When "(empty)" is showing, the first toggle hides it and the second reloads.
     */
    void refresh() {
        if (this.hasSet() || this.lblEmpty.isVisible()) {
            this.toggleSets();
        }
        // The step above leaves pnlContent empty, so this toggle always takes the load branch.
        if (!this.hasSets()) {
            this.toggleSets();
        }
    }
    
    public Catalog_Section(Catalog catalog, Catalog_Catalog cmpC, String strManufacturerID, String strCatalogID, String strSectionID) {
        this.catalog = catalog;
        this.cmpC = cmpC;
        this.strManufacturerID = strManufacturerID;
        this.strCatalogID = strCatalogID;
        this.strSectionID = strSectionID;
        initComponents();
        MainFontAdjust.adjustFont(this.lblSection);
        this.lblSection.setText(strSectionID);
        // initComponents leaves lblEmpty visible; hiding it puts the new panel in the collapsed
        // state, with nothing shown and pnlContent empty.
        this.lblEmpty.setVisible(false);
        Catalog_Selection_drop drop = new Catalog_Selection_drop();
        // Only the header label accepts drops, not the list of sets beneath it.
        drop.addDropTarget(this.lblSection);
    }

    /**
     * Drop handler on the header: files, URLs and strings become PDF imports into this section,
     * and dragged sets or pages are moved here.
     */
    public class Catalog_Selection_drop extends Dropper {
        
        Catalog_Selection_drop() {
            super(Catalog_Section.this);
        }
        
        /**
         * Any other dropped object type is ignored.
         */
        public void process(Object o) throws Exception {
            if (o instanceof File) {
                File file = (File)o;
                // The suffix test ignores case, so both "a.pdf" and "A.PDF" pass.
                if (file.getName().toUpperCase().endsWith(".PDF")) {
                    // invokeLater lets process return before the import runs on the event thread.
                    SwingUtilities.invokeLater(new DoImportLater(file));
                } else {
                    // Unlike the manufacturer messages below, this one is shown right away rather
                    // than queued.
                    Message.msg(Catalog_Section.this, "Not a PDF file", "Please select a pdf file to import.\n\n" + file.getAbsolutePath());
                }
            } else if (o instanceof URL) {
                URL url = (URL)o;
                // Converted to its external form, so a URL takes the same string path as a dropped
                // String.
                SwingUtilities.invokeLater(new DoImportLater(url.toExternalForm()));
            } else if (o instanceof String) {
                String str = (String)o;
                SwingUtilities.invokeLater(new DoImportLater(str));
            } else if (o instanceof Catalog_Set) {
                Catalog_Set cp = (Catalog_Set)o;
                // Sets may only change catalog or section, never manufacturer; a mismatch only
                // shows a message, queued on the event thread.
                if (!NString.equals(cp.strManufacturerID, strManufacturerID)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Message.msg(Catalog_Section.this, "Not allowed!", "Not allowed to move cut sheets between manufactuers.");
                        }
                    });
                } else {
                    cp.move(strCatalogID, strSectionID);
                }
            } else if (o instanceof Catalog_Page) {
                // Same manufacturer rule and move as for Catalog_Set above.
                Catalog_Page cp = (Catalog_Page)o;                
                if (!NString.equals(cp.strManufacturerID, strManufacturerID)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Message.msg(Catalog_Section.this, "Not allowed!", "Not allowed to move cut sheets between manufactuers.");
                            
                        }
                    });
                } else {
                    cp.move(strCatalogID, strSectionID);
                }
            }
        }
    }
    
    /**
     * Queued import task. Each constructor sets just one of str or file.
     */
    private class DoImportLater implements Runnable {
        
        private String str;
        private File file;
        
        public DoImportLater(String str) {
            this.str = str;
        }
        
        public DoImportLater(File file) {
            this.file = file;
        }
        
        @Override
        public void run() {
            // str is checked first; if both are null, run does nothing.
            if (this.str != null) {
                PDFImport.doImport(Catalog_Section.this, strManufacturerID, strCatalogID, strSectionID, str);
            } else if (this.file != null) {
                PDFImport.doImport(Catalog_Section.this, strManufacturerID, strCatalogID, strSectionID, file);                
            }
        }        
    }

    
    /**
     * Lets the user pick one PDF and imports it into this section at once, not deferred as drops
     * are. Cancelling the chooser does nothing.
     */
    void addFile() {
        try {
            File file = null;
            //Create the file chooser
            JFileChooser dlg = new JFileChooser();
            // The filter limits which files the chooser lists to the "pdf" extension.
            dlg.setFileFilter(new FileNameExtensionFilter("PDF Files", "pdf"));
            dlg.setDialogTitle("Select cut sheet file to load");
            dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
            if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                file = dlg.getSelectedFile();
                PDFImport.doImport(this, strManufacturerID, strCatalogID, strSectionID, file);
            }            
        } catch (Exception ex) {
            // Any exception, including one from the import, ends here as a message.
            Message.msg(this, "Error loading file", ex);
        }
    }

    
    void addURL() {
        try {
            // A null result skips the import; otherwise the returned string goes to PDFImport as a
            // dropped string would.
            String str = NewURL.activate(this);
            if (str != null) {
                PDFImport.doImport(this, strManufacturerID, strCatalogID, strSectionID, str);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error loading file", ex);
        }
    }
    
    /**
     * Reloads an expanded section: the first toggle removes the shown sets and the second loads
     * them again from the database. A collapsed section, or one showing "(empty)", is left as it
     * is.
     */
    public void updateImages() {
        if (this.hasSets()) {
            this.toggleSets();
            this.toggleSets();
        }
    }
    
    /**
     * True when pnlContent holds any Catalog_Set, which happens only after toggleSets loaded at
     * least one.
     */
    public boolean hasSets() {
        boolean b = false;
        for (Component cmp : this.pnlContent.getComponents()) {
            if (cmp instanceof Catalog_Set) {
                b = true;
                break;
            }
        }
        return(b);
    }
    
    /**
     * Cycles three states: if "(empty)" shows, hide it; else if nothing is loaded, load the sets;
     * else remove them. Example: collapsed with three sets in the database, one call adds three
     * panels and the next removes them.
     */
    public void toggleSets() {
        try {
            // endModelChange sits in the finally block, so every begin gets its end even when
            // loading throws.
            this.catalog.beginModelChange();
            try {
            if (this.lblEmpty.isVisible()) {
                this.lblEmpty.setVisible(false);
            } else {
                if (this.pnlContent.getComponentCount() == 0) {
                    // getSets runs before anything is added, so an SQLException leaves pnlContent
                    // empty and the section collapsed.
                    for (Catalog_Set cm : Catalog_Set.getSets(this.catalog, this, this.strManufacturerID, this.strCatalogID, this.strSectionID)) {
                        this.pnlContent.add(cm);
                    }
                    // A query that returns no sets shows "(empty)" instead, and the next toggle
                    // hides it.
                    this.lblEmpty.setVisible(this.pnlContent.getComponentCount() == 0);
                } else {
                    this.pnlContent.removeAll();
                }
            }
            } finally {
                this.catalog.endModelChange();
            }
        } catch (SQLException ex) {
            Message.msg(this, "Error accessing sections", ex);
        }
    }
    
    
    
    /**
     * Deletes this section's row after confirmation, commits, and refreshes the parent so this
     * panel is rebuilt without it.
     */
    void deleteSection() {
        try {
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String str = Question.question(this, "Delete section '" + this.strSectionID + "'?", "WARNING! All pages in catalog will be deleted. This will impact any submittals using these pages!", "No!", "Delete");
            // Only the "Delete" button proceeds; "No!" or a null answer leaves the data untouched.
            if ((str != null) && str.equals("Delete")) {
                CHSC_SECTION sec = CHSC_SECTION.getSection(context.getAnyConnection(), this.strManufacturerID, this.strCatalogID, this.strSectionID);
                if (sec != null) {
                    sec.delete(context.getAnyConnection());
                }
                // The commit runs even when no matching section row was found.
                context.commit();
                cmpC.refresh();
            }
        } catch (NoAccessException | SQLException ex) {
            Message.msg(this, "Error deeteing catalog", ex);
        }
    }
    
    
    /**
     * Moves all of this section's images and H-images into catalog 'OASIS', section 'Archived'
     * with Active 'N', commits, creates the manufacturer's archive folder and clears the
     * CatalogLookup cache.
     */
    void archive() {
        try {
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String str = Question.question(this, "Archive section '" + this.strSectionID + "'?", "The pages will no longer be scanned when creating new submittals. However, the pages will be availalbe to existing submittals and for manually adding to submittals.", "Archive", "Cancel");
            if ((str != null) && str.equals("Archive")) {
                // Filter on the section's current key; both UPDATEs below use it.
                String strFilter = " ManufacturerID = " + DBObject.quote(this.strManufacturerID) +
                                   " AND CatalogID = " + DBObject.quote(this.strCatalogID) + 
                                   " AND SectionID = " + DBObject.quote(this.strSectionID);
                SyncTrigger st = new SyncTrigger();
                try (Statement stmt = context.getAnyConnection().createStatement()) {
                    // Called before the UPDATE because afterwards the rows carry the new catalog
                    // and section values and no longer match strFilter.
                    st.addImages(context.getAnyConnection(), strFilter);
                    stmt.execute(" UPDATE CHSC_IMAGE " +
                                 " SET Active = 'N', " + 
                                 " CatalogID = 'OASIS', " + 
                                 " SectionID = 'Archived' " + 
                                 " WHERE " + strFilter);
                    // Same ordering for CHSC_HIMAGE: record the matching rows first, then move
                    // them.
                    st.addHImages(context.getAnyConnection(), strFilter);
                    stmt.execute(" UPDATE CHSC_HIMAGE " +
                                 " SET Active = 'N', " + 
                                 " CatalogID = 'OASIS', " + 
                                 " SectionID = 'Archived' " + 
                                 " WHERE " + strFilter);
                }
                context.commit();
                Util.createArchiveFolder(context.getAnyConnection(), this.strManufacturerID);
                CatalogLookup.getInstance(context).clearCache();
            }
            // This commit and the parent refresh also run when the user cancels.
            context.commit();
            cmpC.refresh();
        } catch (Exception ex) {
            Message.msg(this, "Error archiving page", ex);
        }
    }
    
    
    /**
     * Sets Active back to 'Y' for this section's images and H-images without changing their
     * catalog or section.
     */
    void unarchive() {
        try {
            UserContext context = UserLogin.getContext(this, 1024, 32);
            String str = Question.question(this, "Unarchive section '" + this.strSectionID + "'?", "The pages will be scanned when creating new submittals.\n\nWARNING: duplicate un-archived pages will cause unexpected results.", "Cancel", "Unarchive");
            if ((str != null) && str.equals("Unarchive")) {
                String strFilter = " ManufacturerID = " + DBObject.quote(this.strManufacturerID) +
                                   " AND CatalogID = " + DBObject.quote(this.strCatalogID) + 
                                   " AND SectionID = " + DBObject.quote(this.strSectionID);
                SyncTrigger st = new SyncTrigger();

                try (Statement stmt = context.getAnyConnection().createStatement()) {
                    st.addImages(context.getAnyConnection(), strFilter);
                    // Images also get the current user and database time as their create stamp.
                    stmt.execute(" UPDATE CHSC_IMAGE " +
                                 " SET Active = 'Y', " +
                                 " CreateUser = " + DBObject.quote(context.getUserID()) + ", " + 
                                 " CreateDate = " + DBObject.quote(context.getAnyConnection(), context.getDBTime()) +
                                 " WHERE " + strFilter);
                    st.addHImages(context.getAnyConnection(), strFilter);
                    // H-images only get the active flag; their create fields are left alone.
                    stmt.execute(" UPDATE CHSC_HIMAGE " +
                                 " SET Active = 'Y' " + 
                                 " WHERE " + strFilter);
                }
            }
            // Runs whether or not the user confirmed.
            context.commit();
            cmpC.refresh();
        } catch (NoAccessException | SQLException ex) {
            Message.msg(this, "Error archiving page", ex);
        }
    }
    
    
    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        popup = new JPopupMenu();
        miAddURL = new JMenuItem();
        miAddFile = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        miRename = new JMenuItem();
        miArchive = new JMenuItem();
        miUnArchive = new JMenuItem();
        miDelete = new JMenuItem();
        lblSection = new JLabel();
        jPanel1 = new JPanel();
        pnlContent = new JPanel();
        lblEmpty = new JLabel();

        miAddURL.setText("Add from URL ..");
        miAddURL.setActionCommand("Add from URL ..");
        miAddURL.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miAddURLActionPerformed(evt);
            }
        });
        popup.add(miAddURL);

        miAddFile.setText("Add from file ...");
        miAddFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miAddFileActionPerformed(evt);
            }
        });
        popup.add(miAddFile);
        popup.add(jSeparator1);

        miRename.setText("Rename Section");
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

        miDelete.setText("Delete Section");
        miDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miDeleteActionPerformed(evt);
            }
        });
        popup.add(miDelete);

        // Header goes NORTH, the sets panel CENTER and the "(empty)" label SOUTH.
        setLayout(new BorderLayout());

        lblSection.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblSection.setText("Section");
        lblSection.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        lblSection.setOpaque(true);
        // Every mouse click on the header goes to click, which picks the popup or a toggle by
        // button.
        lblSection.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click(evt);
            }
        });
        add(lblSection, BorderLayout.NORTH);

        // A left-aligned FlowLayout keeps pnlContent at its preferred width instead of stretching
        // it across the panel.
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));

        // Stacks the loaded Catalog_Set panels vertically.
        pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));
        jPanel1.add(pnlContent);

        add(jPanel1, BorderLayout.CENTER);

        lblEmpty.setText("    (empty)");
        add(lblEmpty, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void click(MouseEvent evt) {//GEN-FIRST:event_click
        // Right button opens the menu; any other button toggles the sets. lblSection sits at this
        // panel's top-left, so its click coordinates work directly for popup.show.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            popup.show(this, evt.getX(), evt.getY());
        } else {
            this.toggleSets();
        }
    }//GEN-LAST:event_click

    private void miRenameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miRenameActionPerformed
        // The parent refresh runs whether or not the rename went ahead, since activate's result is
        // not checked.
        RenameSection.activate(this, this.strManufacturerID, this.strCatalogID, this.strSectionID);
        cmpC.refresh();
    }//GEN-LAST:event_miRenameActionPerformed

    private void miDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miDeleteActionPerformed
        this.deleteSection();
    }//GEN-LAST:event_miDeleteActionPerformed

    private void miArchiveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miArchiveActionPerformed
        this.archive();
    }//GEN-LAST:event_miArchiveActionPerformed

    private void miUnArchiveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miUnArchiveActionPerformed
        this.unarchive();
    }//GEN-LAST:event_miUnArchiveActionPerformed

    private void miAddFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miAddFileActionPerformed
        this.addFile();
    }//GEN-LAST:event_miAddFileActionPerformed

    private void miAddURLActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miAddURLActionPerformed
        this.addURL();
    }//GEN-LAST:event_miAddURLActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JPopupMenu.Separator jSeparator1;
    /**
     * Visible only while a load found no sets; toggleSets treats it as a state of its own.
     */
    private JLabel lblEmpty;
    private JLabel lblSection;
    private JMenuItem miAddFile;
    private JMenuItem miAddURL;
    private JMenuItem miArchive;
    private JMenuItem miDelete;
    private JMenuItem miRename;
    private JMenuItem miUnArchive;
    /**
     * Holds only the Catalog_Set panels added by toggleSets; being empty means collapsed.
     */
    private JPanel pnlContent;
    private JPopupMenu popup;
    // End of variables declaration//GEN-END:variables
}
