/*
 * Shows one page set of a catalog section as a Swing panel: a label plus a content panel that
 * lists the set's pages on demand. A set is all rows in CHSC_IMAGE (or, when bImage is false,
 * CHSC_HIMAGE) that share manufacturer, catalog, section and PageID, and getSets builds one panel
 * per such group. The label's popup menu drives copy, rename, archive, unarchive and delete, each
 * of which changes those rows through the user's context and then refreshes the owning section or
 * removes the panel. Clicks go through the catalog's selection model: the first click selects the
 * set, and a later click on the selected set shows or hides its pages.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.Catalog;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.ImageDataView;
import istad.chs.submittals.SyncTrigger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import norian.swing.dnd.Dragger;
import norian.util.NString;

public class Catalog_Set extends JPanel {
	/**
	 * Icons shared by every instance, loaded once by the first constructor; imageSet marks an
	 * active set and imageSetA an inactive one.
	 */
	static ImageIcon imageSet;
	static ImageIcon imageSetA;
	
	Catalog catalog;
	Catalog_Section cmpS;
	/**
	 * Together with the catalog, section and page IDs, this key selects the database rows that
	 * make up the set.
	 */
	String strManufacturerID;
	String strCatalogID;
	String strSectionID;
	/**
	 * True when the set's rows live in CHSC_IMAGE and false for CHSC_HIMAGE; every query and
	 * update branches on it.
	 */
	boolean bImage;
	/**
	 * Active state as read from the database (the grouped Max(Active)), not recomputed after
	 * archive or unarchive.
	 */
	boolean bActiveFlagDB;
	String strPageID;
	
	/**
	 * Derived from the manufacturer and create date at construction; it colors the label red and
	 * selects the date-update branch in unarchive.
	 */
	boolean bVirtualArchived;
	
	/**
	 * Loads the set's rows from the table chosen by bImage and widens them to ImageDataView, so
	 * callers can handle both image kinds through one list.
	 */
	public ArrayList<ImageDataView> getPages(UserContext context) throws SQLException {
		ArrayList<ImageDataView> pages = new ArrayList<ImageDataView>();
		if(bImage) {
			CHSC_IMAGE[] images = CHSC_IMAGE.getImageSet(context, strManufacturerID, strCatalogID, strSectionID, strPageID, bActiveFlagDB, true);
			for(CHSC_IMAGE i : images) pages.add(i);
		} else {
			CHSC_HIMAGE[] images = CHSC_HIMAGE.getImageSet(context, strManufacturerID, strCatalogID, strSectionID, strPageID, bActiveFlagDB);
			for(CHSC_HIMAGE i : images) pages.add(i);
		}
		return pages;
	}
	
	// move set using a query
	public void move(String strToCatalogID, String strToSectionID) {
		// The statement is closed by try-with-resources; the commit and the error message stay
		// inside the try so that any failure is reported rather than thrown.
		try(Statement stmt = catalog.getContext().getAnyConnection().createStatement()) {
			// Matches exactly the rows of this set; the same filter feeds both the sync trigger
			// and the UPDATE.
			String strFilter = " ManufacturerID = " + DBObject.quote(strManufacturerID) + " AND CatalogID = " + DBObject.quote(strCatalogID)
					+ " AND SectionID = " + DBObject.quote(strSectionID) + " AND PageID = " + DBObject.quote(strPageID);
			
			SyncTrigger syncTrigger = new SyncTrigger();
			
			String strQuery; 
			if(bImage) {
				// Called before the UPDATE, while the filter still matches: once CatalogID and
				// SectionID change, the same filter would no longer find these rows.
				syncTrigger.addImages(catalog.getContext().getAnyConnection(), strFilter);
				strQuery = " UPDATE CHSC_IMAGE "
							+ " SET CatalogID = " + DBObject.quote(strToCatalogID)
							+ ", SectionID = " + DBObject.quote(strToSectionID) 
							+ " WHERE " + strFilter;
				
			} else {
				syncTrigger.addHImages(catalog.getContext().getAnyConnection(), strFilter);
				strQuery = " UPDATE CHSC_HIMAGE "
						+ " SET CatalogID = " + DBObject.quote(strToCatalogID)
						+ ", SectionID = " + DBObject.quote(strToSectionID) 
						+ " WHERE " + strFilter;
						
			}
			stmt.execute(strQuery);
			catalog.getContext().commit();
		} catch(Exception ex) {
			Message.msg(this, "Error moving set", ex);
		}
		// Runs whether or not the move succeeded, so the catalog view is reloaded in both cases.
		catalog.updateImages();
	}
	
	/**
	 * Builds one panel per PageID found in either image table for the given section, in PageID
	 * order.
	 */
	public static ArrayList<Catalog_Set> getSets(Catalog catalog, Catalog_Section cmpS, 
			String strManufacturerID, String strCatalogID, String strSectionID) throws SQLException {
		ArrayList<Catalog_Set> sets = new ArrayList<Catalog_Set>();
		// The second column tags each row with its source table ('Y' for CHSC_Image, 'N' for
		// CHSC_HImage). Because of that tag, a PageID present in both tables yields two rows, and
		// so two panels. Max(Active) is 'Y' when any page in the group is 'Y', because 'Y' sorts
		// after 'N'; for example, pages 'N','Y','N' give 'Y'.
		String strQuery =
				" SELECT PageID, 'Y', Max(Active), MIN(CreateDate) "
				+ " FROM CHSC_Image "
				+ " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)
				+ " AND CatalogID = " + DBObject.quote(strCatalogID)
				+ " AND SectionID = " + DBObject.quote(strSectionID) 
				+ " Group BY PageID " 
				+ " UNION " 
				+ " SELECT PageID, 'N', Max(Active), MIN(CreateDate) "
				+ " FROM CHSC_HImage "
				+ " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)
				+ " AND CatalogID = " + DBObject.quote(strCatalogID)
				+ " AND SectionID = " + DBObject.quote(strSectionID) 
				+ " Group BY PageID "
				+ " Order BY PageID ";
		ResultSet res = catalog.getContext().getAnyConnection().createStatement().executeQuery(strQuery);
		while(res.next())
			sets.add(new Catalog_Set(catalog, cmpS, strManufacturerID, strCatalogID, strSectionID, 
					NString.trim(res.getString(1)), res.getString(2).equals("Y"), ifY(res.getString(3)), res.getDate(4)));
		DBObject.close(res);
		return sets;
	}
	
	/**
	 * Treats a blank or null value as active, so a group whose Active column is empty still counts
	 * as active; only a non-blank value other than "Y" gives false.
	 */
	static boolean ifY(String value) {
		return NString.isBlank(value) || value.equals("Y");
	}

	/** Creates new form Catalog_Set */
	public Catalog_Set(Catalog catalog, Catalog_Section cmpS, 
			String strManufacturerID, String strCatalogID, String strSectionID, String strPageID, 
			boolean bImage, boolean bActiveFlag, Date dateCreate) throws SQLException {
		// The null check keeps the icons from being reloaded for every panel; both are assigned
		// together, so testing one is enough.
		if(imageSet == null) {
			imageSet = new ImageIcon(getClass().getResource("SubmittalSet16.png"));
			imageSetA = new ImageIcon(getClass().getResource("SubmittalSetA16.png"));
		}
		this.catalog = catalog;
		this.cmpS = cmpS;
		this.strManufacturerID = strManufacturerID;
		this.strCatalogID = strCatalogID;
		this.strSectionID = strSectionID;
		this.bImage = bImage;
		this.bActiveFlagDB = bActiveFlag;
		this.strPageID = strPageID;
		// Must run before the label is touched below, since it creates lblSet and pnlContent.
		initComponents();
		
		bVirtualArchived = CHSC_IMAGE.isVirtualArchived(catalog.getContext(), strManufacturerID, dateCreate);

		if(bImage) {
			lblSet.setText(strPageID);
		} else {
			lblSet.setText(strPageID + " (highlighted)");
		}

		// Replaces the icon that initComponents set, picking it by the database active flag.
		if(bActiveFlagDB) {
			lblSet.setIcon(imageSet);
		} else {
			lblSet.setIcon(imageSetA);
		}
		// Red takes precedence: the warning check is made only when the set is not virtually
		// archived, so a set never gets both colors.
		if(bVirtualArchived) {
			lblSet.setForeground(Color.red);
		} else {
			// highlight items flagged with a warning
			boolean bWarning = CHSC_IMAGE.isWarning(catalog.getContext(), strManufacturerID, dateCreate);
			if(bWarning) {
				lblSet.setForeground(Color.orange);
			}
		}
		
		// The instance is not stored here; it only hands lblSet to the Dragger base class.
		new Catalog_Set_Dragger();
	}

	/* dragger implementation */
	
	public class Catalog_Set_Dragger extends Dragger  {
		public Catalog_Set_Dragger() {
			super(lblSet);
		}

		/**
		 * Drag operations carry the whole set panel rather than the label.
		 */
		public Object getSelected() {
			return Catalog_Set.this;
		}
		/**
		 * Left empty, so a completed drop changes nothing on the source side.
		 */
		public void dropSuccess(Object o, boolean bMove) {
		}
	}
	
	/* **** */
	
	public void togglePages() {
		// Shows the pages when the content panel is empty and clears it otherwise. Pages are
		// queried afresh each time they are shown.
		try {
			catalog.beginModelChange();
			if (pnlContent.getComponentCount() == 0) {
				for(Catalog_Page page : Catalog_Page.getPages(
						catalog, this, strManufacturerID, strCatalogID, strSectionID, strPageID, bImage)) {
					pnlContent.add(page);
				}
			} else {
				pnlContent.removeAll();
			}
		} catch (SQLException ex) {
			Message.msg(this, "Error accessing sections", ex);
		} finally {
			// In finally so that every beginModelChange is paired with an end, even when loading
			// the pages throws.
			catalog.endModelChange();
		}
	}
	
	/**
	 * Unlike togglePages, which tests the raw component count, this looks only for Catalog_Page
	 * children.
	 */
	public boolean hasPages() {
		boolean found = false;
		for (Component cmp : pnlContent.getComponents()) {
			if (cmp instanceof Catalog_Page) {
				found = true;
				break;
			}
		}
		return found;		
	}
	
	/**
	 * Reloads the pages whether or not they are shown. If pages are visible, the first toggle
	 * clears them and the second reloads them; if none are visible, the first call is skipped and
	 * the second loads them. Either way the panel ends with its pages freshly queried and
	 * displayed.
	 */
	void refresh() {
		if (hasPages()) togglePages();
		if (!hasPages()) togglePages();		
	}
	
	void deleteSet() {
		try {
			// The context is obtained per action and its connection is used for every read and
			// write in this method.
			UserContext context = UserLogin.getContext(this, 1024, 32);
			String answer = Question.question(this, "Delete page set '" + strPageID + "'?", 
					"WARNING! All the pages will be deleted. This will impact any submittals using these pages!", "No!", "Delete");
			// Only an exact "Delete" answer proceeds; a null or any other answer leaves the data
			// untouched.
			if (answer != null && answer.equals("Delete")) {
				// Only DBObject instances are deleted, and each is deleted one at a time. A single
				// commit follows at the end, and a failure partway through rolls back the deletes.
				try {
					for(ImageDataView idv : getPages(context)) {
						if(idv instanceof DBObject) {
							DBObject dbo = (DBObject) idv;
							dbo.delete(context.getAnyConnection());
						}
					}
					context.commit();
				} catch (Exception ex) {
					context.rollback();
					// Rethrown after the rollback so that the outer handler reports the error and
					// the section refresh below is skipped.
					throw ex;
				}
				// With no owning section there is nothing to reload, so the stale panel is removed
				// directly and its parent is laid out again.
				if (cmpS != null) {
					// refresh real section
					cmpS.refresh();
				} else {
					// no section: remove this panel from its parent
					if (getParent() != null) {
						Container cmpP = getParent();
						cmpP.remove(this);
						cmpP.invalidate();
						cmpP.validate();
						cmpP.repaint();
					}
				}
			}
		} catch(Exception ex) {
			Message.msg(this, "Error deeteing catalog", ex);
		}
	}
	
	void archive() {
		try {
			UserContext context = UserLogin.getContext(this, 1024, 32);
			String answer = Question.question(this, "Archive page set '" + strPageID + "'?", 
					"The pages will no longer be scanned when creating new submittals. "
				+ "However, the pages will be available to existing submittals and" 
				+ " for manually adding to submittals.", "Archive", "Cancel");
			if (answer != null && answer.equals("Archive")) {
				// Each page is moved to catalog "OASIS", section "Archived" and made inactive,
				// then committed on its own. If a later page fails, the earlier ones stay archived
				// and the error message is shown.
				for(ImageDataView idv : getPages(context)) {
					// Make changes
					if(idv instanceof CHSC_IMAGE) {
						CHSC_IMAGE i = (CHSC_IMAGE) idv;
						i.setActive("N");
						i.setCatalogID("OASIS");
						i.setSectionID("Archived");
						i.save(context.getAnyConnection());
					}
					if(idv instanceof CHSC_HIMAGE) {
						CHSC_HIMAGE i = (CHSC_HIMAGE) idv;
						i.setActive("N");
						i.setCatalogID("OASIS");
						i.setSectionID("Archived");
						i.save(context.getAnyConnection());
					}
					context.commit();
				}
				// Ensure the proper archive folder exists
				Util.createArchiveFolder(context.getAnyConnection(), strManufacturerID);
				CatalogLookup.getInstance(context).clearCache();
			} 
			// Runs even when the dialog was cancelled; the refresh that follows also happens in
			// both cases.
			context.commit();
			if (cmpS != null) {
				// refresh real section
				cmpS.refresh();
				if (getParent() != null) getParent().repaint();
			} else {
				// no section: remove this panel from its parent
				if (getParent() != null) {
					Container cmpP = getParent();
					cmpP.remove(this);
					cmpP.invalidate();
					cmpP.validate();
					cmpP.repaint();
				}
			}
		} catch(Exception ex) {
			Message.msg(this, "Error archiving page", ex);
		}
	}
	
	void unarchive() {
		try {
			// Two separate paths: a set inactive in the database gets Active set back to "Y",
			// while an active set that is only virtually archived gets its create user and date
			// reset to now. An active set that is not virtually archived falls through, and only
			// the commit and the refresh run.
			UserContext context = UserLogin.getContext(this, 1024, 32);
			
			// real update - active
			if(!bActiveFlagDB) {
				String answer = Question.question(this, "Unarchive page set '" + strPageID + "'?", 
						"The pages will be scanned when creating new submittals." 
						+ "\n\nWARNING: duplicate un-archived pages will cause unexpected results.", 
						"Cancel", "Unarchive");
				if (answer != null && answer.equals("Unarchive")) {
					// Each row is saved through its own object; the single commit after the
					// branches covers all of them.
					for(ImageDataView idv : getPages(context)) {
						if(idv instanceof CHSC_IMAGE) {
							CHSC_IMAGE i = (CHSC_IMAGE) idv;
							i.setActive("Y");
							i.save(context.getAnyConnection());
						}
						if(idv instanceof CHSC_HIMAGE) {
							CHSC_HIMAGE i = (CHSC_HIMAGE) idv;
							i.setActive("Y");
							i.save(context.getAnyConnection());
						}
					}
				}
			} else 
				// virtual activate
				if(bVirtualArchived) {
					String answer = Question.question(this, "Update download date for page '" + strPageID + "'?", 
						"Updating the date will mark the image as being downloaded today," 
						+ " allowing the image to be scanned when creating new submittals.", 
						"Cancel", "Unarchive");
					if (answer != null && answer.equals("Unarchive")) {
						// Each page is first saved through its object and then rewritten by a
						// direct UPDATE that also forces Active to 'Y', keyed by DBID plus the
						// image ID.
						for(ImageDataView idv : getPages(context)) {
							if(idv instanceof CHSC_IMAGE) {
								CHSC_IMAGE i = (CHSC_IMAGE) idv;
								i.setCreateUser(context.getUserID());
								i.setCreateDate(context.getDBTime());
								i.save(context.getAnyConnection());
								
								String strFilter = " DBID = " + DBObject.quote(i.getDBID()) + " AND ImageID = " + DBObject.quote(i.getImageID());
								SyncTrigger syncTrigger = new SyncTrigger();
								try(Statement stmt = context.getAnyConnection().createStatement()) {
									// The sync trigger records the row before the UPDATE runs,
									// using the same DBID and image filter.
									syncTrigger.addImages(context.getAnyConnection(), strFilter);
									stmt.execute(
											" UPDATE CHSC_IMAGE "
											+ " SET Active = 'Y', "
											+ "  CreateUser = " + DBObject.quote(context.getUserID()) + ", "
											+ " CreateDate = " + DBObject.quote(context.getAnyConnection(), context.getDBTime()) 
											+ " WHERE " + strFilter
									);
								}
							}
							if(idv instanceof CHSC_HIMAGE) {
								CHSC_HIMAGE i = (CHSC_HIMAGE) idv;
								i.setCreateUser(context.getUserID());
								i.setCreateDate(context.getDBTime());
								i.save(context.getAnyConnection());
								
								// Same as the CHSC_IMAGE branch, but the row is identified by
								// HImageID in CHSC_HIMAGE.
								String strFilter = " DBID = " + DBObject.quote(i.getDBID()) + " AND HImageID = " + DBObject.quote(i.getHImageID());
								SyncTrigger syncTrigger = new SyncTrigger();
								try(Statement stmt = context.getAnyConnection().createStatement()) {
									syncTrigger.addHImages(context.getAnyConnection(), strFilter);
									stmt.execute(
											" UPDATE CHSC_HIMAGE "
											+ " SET Active = 'Y', "
											+ "  CreateUser = " + DBObject.quote(context.getUserID()) + ", "
											+ " CreateDate = " + DBObject.quote(context.getAnyConnection(), context.getDBTime()) 
											+ " WHERE " + strFilter
									);
								}
							}
						}
					} 
				}
			// One commit for both unarchive paths, so nothing saved above is made permanent until
			// here.
			context.commit();
			if (cmpS != null) {
				// refresh real section
				cmpS.refresh();
				if (getParent() != null) getParent().repaint();
			} else {
				// no section: remove this panel from its parent
				if (getParent() != null) {
					Container cmpP = getParent();
					cmpP.remove(this);
					cmpP.invalidate();
					cmpP.validate();
					cmpP.repaint();
				}
			}
		} catch(Exception ex) {
			Message.msg(this, "Error archiving page", ex);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// The popup is attached to lblSet by the click handler rather than through
		// setComponentPopupMenu.
		popup = new javax.swing.JPopupMenu();
		miCopy = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JPopupMenu.Separator();
		miRename = new javax.swing.JMenuItem();
		miArchive = new javax.swing.JMenuItem();
		miUnArchive = new javax.swing.JMenuItem();
		miDelete = new javax.swing.JMenuItem();
		lblSet = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		pnlContent = new javax.swing.JPanel();

		miCopy.setText("Copy");
		miCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miCopyActionPerformed(evt);
			}
		});
		popup.add(miCopy);
		popup.add(jSeparator1);

		miRename.setText("Rename Page Set");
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

		miDelete.setText("Delete Page Set");
		miDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miDeleteActionPerformed(evt);
			}
		});
		popup.add(miDelete);

		setLayout(new java.awt.BorderLayout());

		// This icon is a placeholder: the constructor replaces it with imageSet or imageSetA by
		// the active flag.
		lblSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/catalog2/dc/catalog/SubmittalSet16.png"))); // NOI18N
		lblSet.setText("Set");
		lblSet.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				click(evt);
			}
		});
		add(lblSet, java.awt.BorderLayout.PAGE_START);

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

		// Pages are stacked vertically inside a left-aligned flow panel, so the column keeps its
		// preferred width instead of stretching.
		pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));
		jPanel1.add(pnlContent);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void click(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_click
		// A right click only opens the menu. Any other button selects the set on the first click,
		// and a click on the already selected set shows or hides its pages.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			popup.show(this, evt.getX(), evt.getY());
		} else {
			if (catalog.getSelectionModel().isSelected(this)) {
				togglePages();
			} else {
				catalog.getSelectionModel().setSelected(this);
			}
		}
	}//GEN-LAST:event_click

	private void miRenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miRenameActionPerformed
		// The refresh below runs after activate returns, whether or not the rename changed
		// anything.
		RenameSet.activate(this, strManufacturerID, strCatalogID, strSectionID, strPageID, bImage, bActiveFlagDB);
		if (cmpS != null) {
			cmpS.refresh();
			if(getParent() != null) getParent().repaint();
		} else {
			// no section: remove this panel from its parent
			if (getParent() != null) {
				Container cmpP = getParent();
				cmpP.remove(this);
				cmpP.invalidate();
				cmpP.validate();
				cmpP.repaint();
			}
		}		
	}//GEN-LAST:event_miRenameActionPerformed

	private void miDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miDeleteActionPerformed
		deleteSet();
	}//GEN-LAST:event_miDeleteActionPerformed

	private void miArchiveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miArchiveActionPerformed
		archive();
	}//GEN-LAST:event_miArchiveActionPerformed

	private void miUnArchiveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miUnArchiveActionPerformed
		unarchive();
	}//GEN-LAST:event_miUnArchiveActionPerformed

	private void miCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miCopyActionPerformed
		// Puts the whole set panel on the application clipboard rather than its pages or IDs.
		istad.chs.Frame.setClip(this);
	}//GEN-LAST:event_miCopyActionPerformed
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPopupMenu.Separator jSeparator1;
	private javax.swing.JLabel lblSet;
	private javax.swing.JMenuItem miArchive;
	private javax.swing.JMenuItem miCopy;
	private javax.swing.JMenuItem miDelete;
	private javax.swing.JMenuItem miRename;
	private javax.swing.JMenuItem miUnArchive;
	private javax.swing.JPanel pnlContent;
	private javax.swing.JPopupMenu popup;
	// End of variables declaration//GEN-END:variables
}
