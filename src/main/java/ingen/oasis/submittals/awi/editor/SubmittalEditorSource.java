/*
 * Backs the submittal editor screens with data from one submittal. setURI loads the submittal and
 * wraps it in a TransactionSet whose rows most other methods read, so setContext and then setURI
 * must come before them. getValue and setValue map named editor fields onto the submittal and
 * resolve the specifier distributor and contact IDs to display names. The catalog methods walk
 * from manufacturers to catalogs, sections and page images, and alPages remembers page IDs already
 * handed out. actionPerformed runs the Save, ScanCatalog, LearnAll and RemoveHighlights commands,
 * saves the transaction set and picks the next page URI.
 */
package ingen.oasis.submittals.awi.editor;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SECTION;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import norian.util.Debug;
import norian.util.NString;

public class SubmittalEditorSource implements IControlDataForEditor, ActionListener
{
	private UserContext			 	context;
	/**
	 * Reported by isDirty; save sets it back to false.
	 */
	private boolean					bDirty = false;
	private CHSC_SUBMITTAL		 	submittal;
	/**
	 * Page IDs already returned by getSectionPages; it persists across calls and is what
	 * alreadyContains checks.
	 */
	private HashSet<String> 		alPages = new HashSet<String>();
	/**
	 * Built in setURI only when a submittal was found for the URI.
	 */
	private TransactionSet			tset;
	private	String					strURI;
	
	public SubmittalEditorSource()
	{
	}
	
	public String isDataValid() {
		return null;
	}

	public boolean hasSubmittal()
	{
		return submittal != null;
	}
	
	public CHSC_SUBMITTAL getSubmittal()
	{
		return submittal;
	}
	
	/**
	 * Builds "quote:<parentDBID>:<parentID>" only when the parent ID is positive, e.g. parent "A"
	 * and 12 give "quote:A:12"; otherwise it returns null.
	 */
	public String getQuoteURI()
	{
		String uri = null;
		if (submittal != null)
		{
			if (submittal.getParentID() > 0)
			{
				uri = "quote:" + submittal.getParentDBID() + ":" + submittal.getParentID();
			}
		}
		return uri;
	}
	
	/**
	 * An empty string here and 0 from getSubmittalID mean that no submittal is loaded.
	 */
	public String getSubmittalDBID()
	{
		return submittal == null ? "" : submittal.getDBID();
	}
	
	public int getSubmittalID()
	{
		return submittal == null ? 0 : submittal.getSubmittalID();
	}
	
	public boolean isDirty()
	{
		return bDirty;
	}
	
	public void startChanges()
	{
		
	}
	
	public void endChanges()
	{
		
	}
	
	/**
	 * Persists only the submittal record; the actions in actionPerformed save the TransactionSet
	 * rows through tset.save instead.
	 */
	public boolean save() throws Exception {
		
		submittal.save(context.getAnyConnection());
		bDirty = false;
		return true;
		
		
	}
	
	public ArrayList<TransactionSetRow> getRows()
	{
		return tset.getRows();
	}

	public boolean hasDescription(TransactionSetRow row)
	{
		return !NString.blank(row.getDescription());
	}
	
	public boolean hasNotes(TransactionSetRow row)
	{
		return !NString.blank(row.getNotes());
	}
	
	public boolean hasPages(TransactionSetRow row)
	{
		return row.getPages() != null && row.getPages().size() > 0;
	}
	
	public void setContext(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}	
	
	/**
	 * The URI is stored even when no submittal matches it; tset is replaced only when one is
	 * found.
	 */
	public void setURI(String uri) throws Exception
	{
		strURI = uri;
		URIToObject uto = new URIToObject(strURI);
			
		submittal	   = (CHSC_SUBMITTAL)uto.getFirstTransactionDBO(context);
		if (submittal != null)
		{
			tset = new TransactionSet(submittal);
		}
	}

	public String getURI()
	{
		return strURI;
	}
	

	
	/**
	 * nRow is ignored. The four specifier names are resolved to display names, and every other
	 * name is read straight from the submittal. The inner break leaves the switch once a name is
	 * found; a missing record or an SQL error leaves the value null.
	 */
	public Object getValue(String name, int nRow) {
		Object value = null;
		
		switch (name)
		{
		case "Specifier1":
			
			if(!NString.blank(submittal.getSpecifier1DistributorID())) {
				
				try {
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getSpecifier1DistributorID());
					if(dist!=null) {
						value= dist.getDistributorName();
						break;
					}
				} catch (SQLException e) {
					Debug.getInstance().log(e);
				}
			}
			
			break;
		case "Specifier2":
			
			if(!NString.blank(submittal.getSpecifier2DistributorID())) {
				
				try {
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getSpecifier2DistributorID());
					if(dist!=null) {
						value= dist.getDistributorName();
						break;
					}
				} catch (SQLException e) {
					Debug.getInstance().log(e);
				}
			}

			
			break;
		case "Specifier1Contact":
			
			// Contact IDs 0 and -1 both count as no contact, so no lookup is made for them.
			if(submittal.getSpecifier1ContactID()!= 0 && submittal.getSpecifier1ContactID() !=-1) {
				
				try {
					CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, submittal.getSpecifier1ContactDBID(),  submittal.getSpecifier1ContactID());
					if(cont!=null) {
						value= cont.getFullName();
						break;
					}
				} catch (SQLException e) {
					Debug.getInstance().log(e);
				}
			}

			
			break;
		case "Specifier2Contact":
			
			if(submittal.getSpecifier2ContactID()!= 0 && submittal.getSpecifier2ContactID() !=-1) {
				
				try {
					CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, submittal.getSpecifier2ContactDBID(),  submittal.getSpecifier2ContactID());
					if(cont!=null) {
						value= cont.getFullName();
						break;
					}
				} catch (SQLException e) {
					Debug.getInstance().log(e);
				}
			}
			
			break;
		default:
			
			value = submittal.get(name);
		}

		
		return value;


	}

	/**
	 * nRow is ignored. FrontAndBack must receive a Boolean and every other name a String, because
	 * of the casts; with no submittal loaded, nothing happens.
	 */
	public void setValue(String name, int nRow, Object value) {
		
		if(submittal!=null) {
			switch(name) {
				
				case "FrontAndBack" : submittal.setFrontAndBack((Boolean)value);
				break;
				
				default: submittal.setByName(name, (String)value);
				break;
			}
		}
	}
	
	public ArrayList<CHSC_MANUFACTURERS> getManufacturers()
	{
		// The TreeSet removes duplicate manufacturers across rows and sorts them by their natural
		// ordering; the result is an empty list when tset is null.
		TreeSet<CHSC_MANUFACTURERS> mfgs = new TreeSet<CHSC_MANUFACTURERS>();
		if (tset != null)
		{
			for (TransactionSetRow row : tset.getRows())
			{
				if (row.getManufacturer() != null)
					mfgs.add(row.getManufacturer());
			}
		}
		return new ArrayList<CHSC_MANUFACTURERS>(mfgs);
	}
    
    public ArrayList<CHSC_CATALOG> getMFGCatalogs(CHSC_MANUFACTURERS mfg)
    {
    	CHSC_CATALOG[] catalogs = null;
		try {
			// Catalogs are matched on the manufacturer ID alone, with null passed as the third
			// argument.
			catalogs = CHSC_CATALOG.getMatchingRows(context.getAnyConnection(), mfg.getManufacturerID(), null);
		} catch (SQLException e) {
			Debug.getInstance().log(e);
		}
    	return new ArrayList<CHSC_CATALOG>(Arrays.asList(catalogs));
    }
    
    public ArrayList<CHSC_SECTION> getCatalogSections(CHSC_CATALOG cat)
    {
    	CHSC_SECTION[] sections = null;

		try {
			sections = CHSC_SECTION.getMatchingRows(context.getAnyConnection(), cat.getManufacturerID(), cat.getCatalogID(), null);
		} catch (SQLException e) {
			Debug.getInstance().log(e);
		}
			 
    	return new ArrayList<CHSC_SECTION>(Arrays.asList(sections));
    }
    
    /**
     * Each CHSC_Image row of the section is reloaded as a full image from its DBID and ImageID.
     * Only the first image seen for each page ID is kept, and because alPages outlives the call, a
     * page ID already returned by an earlier call is skipped as well.
     */
    public ArrayList<CHSC_IMAGE> getSectionPages(CHSC_SECTION sec)
    {
		if (alPages == null)
			alPages = new HashSet<String>();
    	ArrayList<CHSC_IMAGE> alReturn = new ArrayList<CHSC_IMAGE>();
    	
    	String strQuery = " SELECT PageID, ImageID, DBID "
     			   		+ " FROM CHSC_Image "
     			   		+ " WHERE ManufacturerID = " + DBObject.quote(sec.getManufacturerID())
     			   		+ " AND CatalogID = " + DBObject.quote(sec.getCatalogID())
     			   		+ " AND SectionID = " + DBObject.quote(sec.getSectionID())
    					;
    	try 
    	{
			ResultSet res = context.getAnyConnection().createStatement().executeQuery(strQuery);
			while(res.next())
			{
				// Column 3 is the DBID and column 2 the ImageID; the page ID is taken from the
				// loaded image.
				CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(context, res.getString(3), res.getInt(2));
				if (!alPages.contains(image.getPageID()))
				{
					alPages.add(image.getPageID());
					alReturn.add(image);
				}
			}
			DBObject.close(res);
		} catch (SQLException e) 
		{
			Debug.getInstance().log(e);
		}

		return new ArrayList<CHSC_IMAGE>(alReturn);
    }
    
    public boolean isHighlighted(CHSC_IMAGE page) {
		
		// Any non-null highlights object counts as highlighted.
		return page.getHighlights() != null;
	}
    
    public boolean isVirtualArchived(CHSC_IMAGE page) {
		
    	// An SQL error is logged and reported as not archived.
    	try {
			return page.isVirtualArchived(context);
		} catch (SQLException e) {
			Debug.getInstance().log(e);
			return false;
		}
    }
    
    public IAttachment getPageAttachments(CHSC_IMAGE image) {
		
    	IAttachment att = null;
    	try {
			CHSC_HIMAGE hImage = CHSC_HIMAGE.getHImage(context, image.getDBID(), image.getImageID());
			if (hImage != null)
			{
				// Loads the full image set for the page and picks the entry whose DBID and HImage
				// ID equal those of hImage.
				CHSC_HIMAGE[] images = CHSC_HIMAGE.getImageSet(context, image.getManufacturerID(), image.getCatalogID(), image.getSectionID(), image.getPageID(), false);
				for (CHSC_HIMAGE himage : images)
				{
					if (himage.getDBID().equals(hImage.getDBID()) && himage.getHImageID() == hImage.getHImageID() )
					{
						hImage = himage;
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return att;
	}
    
    /**
     * Archived, archived NT and virtual-archived pages are checked first, so a page that is both
     * archived and out of date shows red. Warning pages show orange, and everything else shows
     * black, including a null page or an SQL error.
     */
    public String getPageColor(CHSC_IMAGE page) {
		
    	if (page != null)
    	{
        	try {
				if (page.isArchived() || page.isArchivedNT() || page.isVirtualArchived(context))
				{
					return "red";
				}
				else if (page.isWarning(context))
					return "#f4a442";
				else
					return "black";
			} catch (SQLException e) {
				Debug.getInstance().log(e);
				return "black";
			}
    	}
    	else
    		return "black";
	}
    
    public ArrayList<CHSC_IMAGE> getPages(CHSC_IMAGE pageID, CHSC_SECTION sec)
    {
    	try 
    	{
			// Returns every image in the section that shares the given image's page ID; the result
			// is null, not an empty list, when none match or the query fails.
			CHSC_IMAGE[] images = CHSC_IMAGE.getMatchingRows(null, context, sec.getManufacturerID(), sec.getCatalogID(), sec.getSectionID(), pageID.getPageID());

			if (images != null && images.length > 0)
				return new ArrayList<CHSC_IMAGE>(Arrays.asList(images));
		} catch (SQLException e) 
    	{
			Debug.getInstance().log(e);
		}

    	return null;
    }
    
    public boolean alreadyContains(CHSC_IMAGE check)
    {
    	// Reflects only the page IDs handed out by getSectionPages.
    	return alPages.contains(check.getPageID());
    }
    
    public String getCustomersURI(String type){
    	
    	// Distributors give "customer:<distributorID>:0" and contacts give
    	// "contact:<DBID>:<contactID>". An unset ID, a record that is not found or an SQL error
    	// also leaves the result null.
    	String uri = null;
    	
    	// An unknown type returns null.
    	switch(type) {
    	
    		case "Specifier1Dist":
    			
    			if(!NString.blank(submittal.getSpecifier1DistributorID())) {
    				
    				try {
    					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getSpecifier1DistributorID());
    					if(dist!=null) {
    						uri= "customer:" + dist.getDistributorID() + ":" + 0;
    						break;
    					}
    				} catch (SQLException e) {
    					Debug.getInstance().log(e);
    				}
    			}
    			
    			
    			break;
    		case "Specifier2Dist":
    			
    			if(!NString.blank(submittal.getSpecifier2DistributorID())) {
    				
    				try {
    					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getSpecifier2DistributorID());
    					if(dist!=null) {
    						uri= "customer:" + dist.getDistributorID() + ":" + 0;
    						break;
    					}
    				} catch (SQLException e) {
    					Debug.getInstance().log(e);
    				}
    			}

    			
    			break;
    		case "Specifier1Cont":
    			
    			if(submittal.getSpecifier1ContactID()!= 0 && submittal.getSpecifier1ContactID() !=-1) {
    				
    				try {
    					CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, submittal.getSpecifier1ContactDBID(),  submittal.getSpecifier1ContactID());
    					if(cont!=null) {
    						uri= "contact:" + cont.getDBID() + ":" + cont.getContactID();
    						break;
    					}
    				} catch (SQLException e) {
    					Debug.getInstance().log(e);
    				}
    			}
    			
    			
    			break;
    		case "Specifier2Cont":
    			
    			if(submittal.getSpecifier2ContactID()!= 0 && submittal.getSpecifier2ContactID() !=-1) {
    				
    				try {
    					CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, submittal.getSpecifier2ContactDBID(),  submittal.getSpecifier2ContactID());
    					if(cont!=null) {
    						uri= "contact:" + cont.getDBID() + ":" + cont.getContactID();
    						break;
    					}
    				} catch (SQLException e) {
    					Debug.getInstance().log(e);
    				}
    			}
    	}
    	
    	return uri;
    }
    
    
    public String getProjectName() {
    		
		// A placeholder text is returned in place of a project name when no submittal is loaded.
		return submittal == null ? "*** Submittal project not found ***" : submittal.getProject();
	}
    
	/**
	 * Any exception is logged and ends the command, so setNextPage is not reached after a failure.
	 * Unknown commands, a null event and a null command do nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e != null && e.getActionCommand() != null)
		{
			try
			{
				switch (e.getActionCommand())
				{
				case "Save":
					// The registry's getValues runs before tset.save and its setValues after it,
					// so the save happens between the two.
					e.getEnvironment().getControlRegistry().getValues();
					tset.save();
					e.getEnvironment().getControlRegistry().setValues();
					e.getEnvironment().setNextPage(getSubmittalEditorGeneral());
					break;
				case "ScanCatalog":
					// The message returned by scanCatalog is discarded here.
					scanCatalog();
					tset.save();
					e.getEnvironment().setNextPage(getEditBOMURI());
					break;
				case "LearnAll":
					// LearnAll runs learnAll before scanning, so the scan sees the learned data.
					tset.learnAll(context);
					scanCatalog();
					tset.save();
					e.getEnvironment().setNextPage(getEditBOMURI());
					break;
				case "RemoveHighlights":
					removeHighlights();
					tset.save();
					e.getEnvironment().setNextPage(getEditBOMURI());
					break;
				}
			} catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * For every page of every row, this deletes the cached background image
	 * PAGE_BACKGROUND_<DBID>_<SubmittalID>_<SetNumber>_<PageNumber>.png and its sidecar. Any
	 * exception, including a null tset, is silently ignored.
	 */
	public void refreshLoadedPages()
	{
		try
		{
			File 	fileImageFolder = AImageModel.getImageFolder();
			for (TransactionSetRow row : tset.getRows())
			{
				for (CHSC_PAGE page : row.getPages())
				{
    				if (page != null)
    				{
    					File imageFile      = new File(fileImageFolder, "PAGE_BACKGROUND_" + page.getDBID() + "_" + page.getSubmittalID() + "_" + page.getSetNumber() + "_" + page.getPageNumber() + ".png");
    					String strFileName  = imageFile.getAbsolutePath();
    					imageFile.delete();
    					// The sidecar name is the full PNG path plus ".xml", e.g.
    					// PAGE_BACKGROUND_A_5_1_2.png.xml.
    					File backgroundFile = new File(strFileName + ".xml");
    					backgroundFile.delete();
    				}
				}
			}
		} catch (Exception ex)
		{
			
		}
	}
	
	String getSubmittalEditorGeneral()
	{
		URICreator uri = new URICreator(submittal);
		// The URI is the editor page name, a colon, and the submittal URI from URICreator.
		return "SubmittalEditorGeneral:" + uri.getURI();
	}
	    
    String getEditBOMURI()
    {
    	URICreator uri = new URICreator(submittal);
    	return "SubmittalEditorItemsEdit:" + uri.getURI();
    }
	  
    /**
     * Deletes the highlights of every non-null page in every row; the caller saves tset
     * afterwards.
     */
    void removeHighlights()
	{
		for (TransactionSetRow row : tset.getRows())
		{
			for (CHSC_PAGE page : row.getPages())
			{
				if (page != null)
					page.deleteHighlights();
			}
		}
	}
	
	/**
	 * The first pass counts the non-blank part rows and how many of them scanFromCatalog updated.
	 * The counts are stored only while the initial item count is 0 or less, so the first scan
	 * fixes the baseline: 10 part rows with 7 matched store 10 and 7, and later scans leave them.
	 * The second pass builds the report text that is returned.
	 */
	String scanCatalog() throws Exception
	{
		int nCount=0;
		int nUpdated=0;
		for (TransactionSetRow row : getRows())
		{
			if (row.isPart() && !row.isBlank())
			{
				nCount++;
				if (row.scanFromCatalog(context))
					nUpdated++;
			}
		}
		
		if (getSubmittal().getIntialItemCount() <= 0)
		{
			getSubmittal().setIntialItemCount(nCount);
			getSubmittal().setIntialItemMatch(nUpdated);
		}
		StringBuilder sb = new StringBuilder();
		boolean bHasNoImages = false;
		boolean bHasOne = false;
		for (TransactionSetRow row: getRows())
		{			
			boolean bWarning = false;
			boolean bArchive = false;
			for (CHSC_PAGE p : row.getPages())
			{
				if (p != null)
				{
					// BOM-only and blank pages are not checked
					if (!p.isBOMOnly() && !p.isBlank())
					{
					  	// A page without an image sets bHasNoImages, and a page with a CHSC image
					  	// sets bHasOne. A page whose hasImage is true but whose CHSC image is null
					  	// sets neither flag.
					  	if (!p.hasImage())
					  	{
					  		bHasNoImages = true;
					  	} else if (p.getCHSCImage() != null)
					  	{
					  		bHasOne = true;
					  		// Archived and virtual-archived pages are checked before warnings, and
					  		// only here is isArchivedNT not part of the check.
					  		if (p.getCHSCImage().isArchived() || p.getCHSCImage().isVirtualArchived(context))
							{
								bArchive = true;
							} else
							{
								if (p.getCHSCImage().isWarning(context))
									bWarning = true;
							}
						}
					}
				}
			}
			// Each row adds at most one line, and archived pages take precedence over out-of-date
			// ones.
			if (bArchive)
			{
				sb.append("ARCHIVED PAGES FOR " + row.getType() + "  " + row.getPartNumber() + "\n");
			} else
			{
				if (bWarning)
					sb.append("Out of date pages FOR " + row.getType() + "  " + row.getPartNumber() + "\n");
			}
		}
		
		// With no row lines, the guidance text is returned only when some page lacked an image and
		// none had one; otherwise the result is an empty string. When row lines exist, a closing
		// error note is appended.
		if (sb.length() == 0)
		{
			if (bHasNoImages == true && bHasOne == false)
				sb.append("No images found on submittal. Create folders under the manufacturer entry on the left to store cut-sheets from the internet or other sources. "
						+ "Then drag the cut-sheets into the project BOM on the right. Don't forget to use the 'learn' feature to save time in the future!");
		} else
			sb.append("Errors on submittal. PLEASE NOTE THE USE OF ARCHIVED OR OUT OF DATE PAGES");
		return sb.toString();
	}
	
	@Override
	public ArrayList<ICustomerWithRole> getAllSpecifiers() throws SQLException {
		// One entry is added for each specifier slot with a non-blank distributor ID, so the list
		// holds zero, one or two entries.
		ArrayList<ICustomerWithRole> alSpecifiers = new ArrayList<ICustomerWithRole>();
		
		if (!NString.blank(submittal.getSpecifier1DistributorID()))
		{
			CustomerWithRole cwr = new CustomerWithRole(getContext(), submittal.getSpecifier1Role(), submittal.getSpecifier1DistributorID(), "",
					submittal.getSpecifier1ContactDBID(), submittal.getSpecifier1ContactID(), "", -1);
			alSpecifiers.add(cwr);
		}
		if (!NString.blank(submittal.getSpecifier2DistributorID()))
		{
			CustomerWithRole cwr = new CustomerWithRole(getContext(), submittal.getSpecifier2Role(), submittal.getSpecifier2DistributorID(), "",
					submittal.getSpecifier2ContactDBID(), submittal.getSpecifier2ContactID(), "", -1);
			alSpecifiers.add(cwr);
		}
		return alSpecifiers;
	}
	
	@Override
	public String getCustomerContact(ICustomerWithRole customer) throws SQLException {

		String result = "";
		// An empty string is returned when no contact matches the customer's contact DBID and ID;
		// getContactPhoneNumber below does the same.
		CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(getContext(), customer.getContactDBID(), customer.getContactID());
		if (contact != null)
			result = contact.getFullName();
		return result;
	}
	
	@Override
	public String getContactPhoneNumber(ICustomerWithRole customer) throws SQLException {
		String result = "";
		CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(getContext(), customer.getContactDBID(), customer.getContactID());
		if (contact != null)
			result = contact.getPhoneNumber();
		return result;
	}
}
