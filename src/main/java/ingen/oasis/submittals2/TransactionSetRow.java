/*
 * Models one line item of a transaction set: a block of shared item fields (quantity, type,
 * manufacturer, part number, notes and so on) plus an ordered list of submittal pages that carry
 * those same fields. Item fields are seeded from pages by cloneData when pages arrive, and
 * getValues pushes them back onto every page and commits the context; each public setter calls
 * getValues. Pages come from catalog views through replace and the add methods, and each added
 * page is also registered with model.submittal. The list may hold null slots, and page numbers
 * follow slot positions. scanFromCatalog fills the pages from a catalog lookup, and learn saves
 * the current pages back as highlighted catalog images.
 */
package ingen.oasis.submittals2;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.PageSet;
import ingen.oasis.catalog2.lookup.FolioPage;
import ingen.oasis.submittals2.util.BlankPage;
import ingen.oasis.submittals2.util.PDFAttachment;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SECTION;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.ImageDataView;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import static istad.util.Debug.log;
import static istad.util.StringExtras.isBlankNULL;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TransactionSetRow
{
	/**
	 * Negative action codes mark rows that are not plain parts. ACTION_FOLIO is positive, so a
	 * folio row counts as a part in isPart and is also reported by isBOMOnly.
	 */
	public static final int ACTION_OPTION		= -1;
	public static final int ACTION_NOTE			= -2;
	public static final int ACTION_BLANK		= -3;
	public static final int ACTION_CQ			= -4;
	public static final int ACTION_BOM_ONLY		= -5;
	public static final int ACTION_FOLIO		=  4;

	/**
	 * Owning set; supplies the submittal, the user context used for commits, and this row's index
	 * for getLineUID.
	 */
	TransactionSet model;

	int nQuantity;
	String strType;
	String strManufacturerID;
	String strPartNumber;
	String strDescription;
	String strNotes;
	String strLeadTime;
	String strVoltage;
	String strFinish;
	String strWLamp;
	/**
	 * Action code taken from the first cloned page or set by setOption, setCQ, setNote and
	 * setBlankNote; all the is* tests read it.
	 */
	int nAction;
	int nSpecifierStatus;

	// used as a temp message holder for display purposes
	String strMessage;

	int nParentType;
	String strParentDBID;
	int nParentID;
	int nParentLineUID;

	public TransactionSet getTransactionSet()
	{
		return model;
	}

	/**
	 * Only acts when no page has an image, and then writes the code onto slot 0 as well; the same
	 * pattern holds for setCQ, setNote and setBlankNote.
	 */
	public void setOption()
	{
		if (!hasPages())
		{
			nAction = ACTION_OPTION;
			pages.get(0).setActionCode(ACTION_OPTION);
			// A blank part number gets a readable label so the option row still shows an
			// identifier.
			if (isBlankNULL(strPartNumber))
				strPartNumber = "OPTION";
		}
	}

	public void setCQ()
	{
		if (!hasPages())
		{
			nAction = ACTION_CQ;
			pages.get(0).setActionCode(ACTION_CQ);
		}
	}

	public void setNote()
	{
		if (!hasPages())
		{
			nAction = ACTION_NOTE;
			pages.get(0).setActionCode(ACTION_NOTE);

			if (isBlankNULL(strPartNumber))
				strPartNumber = "NOTE";
		}
	}

	public void setBlankNote()
	{
		if (!hasPages())
		{
			nAction = ACTION_BLANK;
			pages.get(0).setActionCode(ACTION_BLANK);

			if (isBlankNULL(strPartNumber))
				strPartNumber = "NOTE";
		}
	}

	/**
	 * Ordered page slots; an entry may be null after addI pads the list, so every loop here skips
	 * nulls.
	 */
	ArrayList<CHSC_PAGE> pages;

	/**
	 * Removes each page from the submittal before emptying the local list, so the two stay in
	 * step.
	 */
	public void clear() throws SQLException
	{
		for (CHSC_PAGE pg : pages)
		{
			if (pg != null)
				model.submittal.remove(pg);
		}
		pages.clear();
	}

	public void remove(CHSC_PAGE pg) throws SQLException
	{
		model.submittal.remove(pg);
		pages.remove(pg);
		// Renumbers after removal so the remaining slots keep contiguous 1-based page numbers.
		stampPageNumbers();
	}

	public void add(CHSC_PAGE pg) throws SQLException
	{
		add(-1, pg);
	}

	/**
	 * Places an already stored page at the slot given by its own 1-based page number, padding with
	 * nulls; for example page number 3 into an empty list adds nulls at 0 and 1 and sets slot 2.
	 * Unlike add, it does not register the page with the submittal.
	 */
	void addI(CHSC_PAGE pg)
	{
		cloneData(pg);
		int index = pg.getPageNumber()-1;
		if (index < 0)
			pages.add(pg);
		else
		{
			for (int nCount = pages.size(); nCount <= index; nCount++)
				pages.add(null);
			pages.set(index, pg);
		}
	}

	/**
	 * The first page seen fills every item field unless the row is CQ; after that a page only
	 * fills them while type, manufacturer and part number are all still blank, so later pages
	 * never overwrite a named item.
	 */
	public void cloneData(CHSC_PAGE pg)
	{
		if (bFirst && !isCQ())
		{
			bFirst = false;
			nQuantity = pg.getQuantity();
			strType = pg.getType();
			strManufacturerID = pg.getManufacturerID();
			strPartNumber = pg.getPartNumber();
			strDescription = pg.getDescription();
			strNotes = pg.getNotes();
			strLeadTime = pg.getLeadTime();
			strVoltage = pg.getVoltage();
			strFinish = pg.getFinish();
			strWLamp = pg.getWLamp();
			nAction = pg.getActionCode();
			nParentType = pg.getParentType();
			strParentDBID = pg.getParentDBID();
			nParentID = pg.getParentID();
			nParentLineUID = pg.getParentLineUID();
			nSpecifierStatus = pg.getSpecifierStatus();
		}
		else
		{
			if (isBlankNULL(strType) && isBlankNULL(strManufacturerID) && isBlankNULL(strPartNumber))
			{
				nQuantity = pg.getQuantity();
				strType = pg.getType();
				strManufacturerID = pg.getManufacturerID();
				strPartNumber = pg.getPartNumber();
				strDescription = pg.getDescription();
				strNotes = pg.getNotes();
				strLeadTime = pg.getLeadTime();
				strVoltage = pg.getVoltage();
				strFinish = pg.getFinish();
				strWLamp = pg.getWLamp();
				nAction = pg.getActionCode();
				nParentType = pg.getParentType();
				strParentDBID = pg.getParentDBID();
				nParentID = pg.getParentID();
				nParentLineUID = pg.getParentLineUID();
				nSpecifierStatus = pg.getSpecifierStatus();
			}
		}
	}

	/**
	 * Registers the page with the submittal before cloning and inserting it; a negative index
	 * appends.
	 */
	public void add(int index, CHSC_PAGE pg) throws SQLException
	{
		model.submittal.add(pg);
		cloneData(pg);
		if (index < 0)
			pages.add(pg);
		else
			pages.add(index, pg);
	}

	/**
	 * CQ rows keep their existing pages and append the new ones; every other row is emptied first.
	 * Each view kind is turned into a fresh page for this submittal, and views of any other kind
	 * are skipped.
	 */
	public void replace(List<ImageDataView> views) throws SQLException
	{
		if (!isCQ())
			clear();
		for (ImageDataView idv : views)
		{
			if (idv instanceof CHSC_IMAGE)
			{
				CHSC_IMAGE image = (CHSC_IMAGE)idv;
				CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), image, 0, 0);
				pg.setManufacturerID(image.getManufacturerID());
				pg.setPartNumber(image.getPageID());

				add(pg);
			}
			else if (idv instanceof CHSC_HIMAGE)
			{
				CHSC_HIMAGE himage = (CHSC_HIMAGE)idv;
				CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), himage, 0, 0);
				pg.setManufacturerID(himage.getManufacturerID());
				pg.setPartNumber(himage.getPageID());

				add(pg);
			}
			else if (idv instanceof FolioPage)
			{
				FolioPage folio = (FolioPage)idv;
				// A folio view only refers to an image by id, so the image row is fetched; when
				// none matches, the view adds no page.
				CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(model.getContext(), folio.getImageDBID(), folio.getImageID());

				if (image != null)
				{
					CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), image, 0, 0);
					pg.setManufacturerID(image.getManufacturerID());
					pg.setActionCode(TransactionSetRow.ACTION_FOLIO);
					// Highlights are copied after add so the page is already registered with the
					// submittal.
					add(pg);
					if (folio.getHighlights() != null)
					{
						for (IDVHighlight idvh : folio.getHighlights())
							pg.getNewHighlight(idvh);
					}
				}
			}
			else if (idv instanceof CHSC_PAGE)
			{
				CHSC_PAGE source = (CHSC_PAGE)idv;
				CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), source, 0, 0);
				pg.setManufacturerID(source.getManufacturerID());
				pg.setPartNumber(source.getPartNumber());
				add(pg);
			}
			else if (idv instanceof PDFAttachment)
			{
				PDFAttachment attachment = (PDFAttachment)idv;
				CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), 0, 0);
				pg.setImageX(attachment.getImageX());
				pg.setImageY(attachment.getImageY());
				pg.setImageScale(attachment.getImageScale());
				pg.setParentType(attachment.getParentType());
				pg.setParentDBID(attachment.getParentDBID());
				pg.setParentID(attachment.getParentID());
				pg.setAttachmentID(attachment.getAttachmentID());
				pg.setAttachmentPage(attachment.getAttachmentPage());

				add(pg);
			}
			// generate a blank page in place
			else if (idv instanceof BlankPage)
			{
				BlankPage blankPage = (BlankPage)idv;
				CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), 0, 0);
				if (blankPage.isBlankPage())
					pg.setTemplate();
				if (blankPage.isBOMOnly())
					pg.setActionCode(TransactionSetRow.ACTION_BOM_ONLY);

				add(pg);
			}
		}

		// Renumbers all slots, then getValues pushes the row's fields onto the new pages and
		// commits.
		stampPageNumbers();
		getValues(-1);
	}

	/**
	 * Inserts the views at pgRef's slot, pushing pgRef later; nothing is added when pgRef is not
	 * in the list.
	 */
	public void addBefore(ArrayList<ImageDataView> items, CHSC_PAGE pgRef) throws SQLException
	{
		int index = pages.indexOf(pgRef);
		if (index >= 0)
			add(index, items);
	}

	public void addAfter(ArrayList<ImageDataView> items, CHSC_PAGE pgRef) throws SQLException
	{
		int index = pages.indexOf(pgRef);
		if (index >= 0)
			add(index+1, items);
	}

	/**
	 * Inserts the views in order starting at index, incrementing it after each page so they stay
	 * in sequence. Only image, highlighted image, page, PDF attachment and blank-page views become
	 * pages here, and a blank page is always a template. A negative index adds nothing but still
	 * renumbers and commits.
	 */
	public void add(int index, ArrayList<ImageDataView> items) throws SQLException
	{
		if (index >= 0)
		{
			for (ImageDataView idv : items)
			{
				if (idv instanceof CHSC_IMAGE)
				{
					CHSC_IMAGE image = (CHSC_IMAGE)idv;
					CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), image, 0, 0);
					pg.setManufacturerID(image.getManufacturerID());
					pg.setPartNumber(image.getPageID());

					add(index++, pg);
				}
				else if (idv instanceof CHSC_HIMAGE)
				{
					CHSC_HIMAGE himage = (CHSC_HIMAGE)idv;
					CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), himage, 0, 0);
					pg.setManufacturerID(himage.getManufacturerID());
					pg.setPartNumber(himage.getPageID());

					add(index++, pg);
				}
				else if (idv instanceof CHSC_PAGE)
				{
					CHSC_PAGE source = (CHSC_PAGE)idv;
					CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), source, 0, 0);
					pg.setManufacturerID(source.getManufacturerID());
					pg.setPartNumber(source.getPartNumber());
					add(index++, pg);
				}
				else if (idv instanceof PDFAttachment)
				{
					PDFAttachment attachment = (PDFAttachment)idv;
					CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), 0, 0);
					pg.setImageX(attachment.getImageX());
					pg.setImageY(attachment.getImageY());
					pg.setImageScale(attachment.getImageScale());
					pg.setParentType(attachment.getParentType());
					pg.setParentDBID(attachment.getParentDBID());
					pg.setParentID(attachment.getParentID());
					pg.setAttachmentID(attachment.getAttachmentID());
					pg.setAttachmentPage(attachment.getAttachmentPage());

					add(index++, pg);
				}
				// generate a blank page
				else if (idv instanceof BlankPage)
				{
					CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), 0, 0);
					pg.setTemplate();
					add(index++, pg);
				}
			}
		}

		stampPageNumbers();
		getValues(-1);
	}

	public TransactionSetRow(TransactionSet model)
	{
		this.model = model;
		pages = new ArrayList<CHSC_PAGE>();
	}

	/**
	 * True until the first cloneData call copies a page's fields.
	 */
	boolean bFirst = true;

	/**
	 * Clearing bFirst first means the empty placeholder only fills the item fields when they are
	 * still blank.
	 */
	public void addPlaceHolder() throws SQLException
	{
		if (pages.isEmpty())
		{
			CHSC_PAGE pg = new CHSC_PAGE(model.getSubmittal(), 0, 0);
			bFirst = false;
			add(pg);
		}
	}

	public ArrayList<CHSC_PAGE> getPages()
	{
		return pages;
	}

	/**
	 * Numbers only non-null pages, so gaps close up: slots [A, null, B] become pages 1 and 2,
	 * whereas stampPageNumbers would give 1 and 3.
	 */
	void reindex(int nSet)
	{
		int nPage = 1;
		for (CHSC_PAGE pg : getPages())
		{
			if (pg != null)
			{
				pg.setSetNumber(nSet);
				pg.setPageNumber(nPage++);
			}
		}
	}

	/**
	 * Uses the first non-null page's line UID; when that is zero or there is no page, it falls
	 * back to the negated row index, so row 3 yields -3.
	 */
	public int getLineUID()
	{
		int nLineUID = 0;
		for (CHSC_PAGE pg : getPages())
		{
			if (pg != null)
			{
				nLineUID = pg.getLineUID();
				break;
			}
		}

		if (nLineUID == 0)
			nLineUID = -model.getRowIndex(this);

		return nLineUID;
	}

	/**
	 * Returns -1 when the row holds no non-null page.
	 */
	public int getSetNumber()
	{
		int nSetNumber = -1;
		for (CHSC_PAGE pg : getPages())
		{
			if (pg != null)
			{
				nSetNumber = pg.getSetNumber();
				break;
			}
		}

		return nSetNumber;
	}

	public boolean hasLineUID(int nLineUID)
	{
		boolean found = false;
		for (CHSC_PAGE pg : getPages())
		{
			if ((pg != null) && (pg.getLineUID() == nLineUID))
			{
				found = true;
				break;
			}
		}

		return found;
	}


	/**
	 * An empty row first gets a placeholder page, so there is always a page to hold the fields.
	 * Then every page receives the row's fields and its slot-based page number; the set number
	 * changes only when nSet is zero or more. Action code and parent type, DBID and ID are not
	 * pushed. Placeholder and commit failures are logged, not thrown.
	 */
	public void getValues(int nSet)
	{
		int nPage = 1;

		if (pages.size() == 0)
		{
			try
			{
				addPlaceHolder();
			}
			catch(Exception ex)
			{
				log(ex);
			}
		}

		for (CHSC_PAGE pg : pages)
		{
			if (pg != null)
			{
				pg.getHighlights();
				if (nSet >= 0)
				{
					pg.setSetNumber(nSet);
				}
				pg.setPageNumber(nPage);
				pg.setQuantity(nQuantity);
				pg.setType(strType);
				pg.setManufacturerID(strManufacturerID);
				pg.setPartNumber(strPartNumber);
				pg.setDescription(strDescription);
				pg.setNotes(strNotes);
				pg.setLeadTime(strLeadTime);
				pg.setVoltage(strVoltage);
				pg.setFinish(strFinish);
				pg.setWLamp(strWLamp);
				pg.setParentLineUID(nParentLineUID);
				pg.setSpecifierStatus(nSpecifierStatus);
			}

			// Counts null slots too, keeping numbers the same as stampPageNumbers.
			nPage++;
		}

		try
		{
			getTransactionSet().getContext().commit();
		}
		catch(Exception ex)
		{
			log(ex);
		}
	}

	void stampPageNumbers()
	{
		int nPage = 1;

		for (CHSC_PAGE pg : pages)
		{
			if (pg != null)
				pg.setPageNumber(nPage);
			nPage++;
		}
	}

	/**
	 * Any non-negative code, including ACTION_FOLIO, counts as a part.
	 */
	public boolean isPart()
	{
		return (nAction >= 0);
	}

	public boolean isOption()
	{
		return (nAction == -1);
	}

	public boolean isCQ()
	{
		return (nAction == -4);
	}

	public boolean isNote()
	{
		return (nAction == -2);
	}

	public boolean isBlankNote()
	{
		return (nAction == -3);
	}

	public boolean isBOMOnly()
	{
		return (nAction == -5 || nAction == ACTION_FOLIO);
	}

	/**
	 * Blank means no imaged page and no type, manufacturer or part number.
	 */
	public boolean isBlank()
	{
		return (!hasPages() && isBlankNULL(strType) && isBlankNULL(strManufacturerID) && isBlankNULL(strPartNumber));
	}

	/**
	 * Reads the pages' own action codes, not nAction, so one folio page marks the whole row.
	 */
	public boolean isFolio()
	{
		boolean found = false;
		for (CHSC_PAGE p : getPages())
		{
			if (p != null && p.getActionCode() == ACTION_FOLIO)
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Only pages with an image count, so a placeholder or template-only row reports false.
	 */
	public boolean hasPages()
	{
		boolean found = false;

		for (CHSC_PAGE pg : pages)
		{
			if ((pg != null) && (pg.hasImage()))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Indexes past the end give null rather than an exception.
	 */
	public CHSC_PAGE getPage(int col)
	{
		if (col < pages.size())
			return pages.get(col);
		else
			return null;
	}

	/**
	 * Scans every page, so if two share a number the last one wins.
	 */
	public CHSC_PAGE getPageByPageNumber(int nPageNumber)
	{
		CHSC_PAGE page = null;

		for (CHSC_PAGE pT : getPages())
		{
			if ((pT != null) && (pT.getPageNumber() == nPageNumber))
				page = pT;
		}

		return page;
	}

	// with front-and-back printing an empty slot still counts when its facing page exists
	public boolean isPhysicalPage(int nPage)
	{
		// With front-and-back printing, an even page checks the slot before it and an odd page the
		// slot after: page 4 empty with page 3 present counts as physical.
		int nCol = nPage-1;
		CHSC_PAGE pg = getPage(nCol);
		if (pg != null)
		{
			return true;
		}
		else
		{
			if (model.submittal.isFrontAndBack())
			{
				if (nPage % 2 == 0)
				{
					pg = getPage(nCol-1);
					return (pg != null);
				}
				else
				{
					pg = getPage(nCol+1);
					return (pg != null);
				}
			}
			else
				return false;
		}
	}

	public int getQuantity()
	{
		return nQuantity;
	}

	/**
	 * Each setter pushes the value to every page and commits through getValues.
	 */
	public void setQuantity(int quantity)
	{
		nQuantity = quantity;
		getValues(-1);
	}

	public String getType()
	{
		return strType;
	}

	/**
	 * Part types are stored upper-case; null passes through unchanged.
	 */
	public void setType(String type)
	{
		if (type != null)
			type = type.toUpperCase();
		strType = type;
		getValues(-1);
	}

	/**
	 * Falls back to the stored manufacturer ID when the lookup fails with a SQL error.
	 */
	public String getManufacturerDisplayID()
	{
		String displayID = strManufacturerID;
		try
		{
			displayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(model.getSubmittal().getContext(), strManufacturerID, true);
		}
		catch(SQLException ex)
		{
			log(ex);
		}
		return displayID;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	/**
	 * CQ rows take the text as the ID directly, upper-cased; other rows change only when the
	 * display ID resolves to a manufacturer, so an unknown value is silently ignored.
	 */
	public void setManufacturerDisplayID(String displayID)
	{
		try
		{
			if (isCQ())
			{
				strManufacturerID = displayID.toUpperCase();
				getValues(-1);
			}
			else
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(model.getSubmittal().getContext(), displayID);
				if (mfg != null)
				{
					strManufacturerID = mfg.getManufacturerID();
					getValues(-1);
				}
			}
		}
		catch(SQLException ex)
		{
			log(ex);
		}
	}

	/**
	 * Same rule as setManufacturerDisplayID but resolves by manufacturer ID; the stored value is
	 * the one returned by the lookup.
	 */
	public void setManufacturerID(String manufacturerID)
	{
		try
		{
			if (isCQ())
			{
				strManufacturerID = manufacturerID.toUpperCase();
				getValues(-1);
			}
			else
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(model.getSubmittal().getContext(), manufacturerID);
				if (mfg != null)
				{
					strManufacturerID = mfg.getManufacturerID();
					getValues(-1);
				}
			}
		}
		catch(SQLException ex)
		{
			log(ex);
		}
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		CHSC_MANUFACTURERS mfg = null;
		try
		{
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(model.getSubmittal().getContext(), strManufacturerID, true);
		}
		catch(SQLException ex)
		{
			log(ex);
		}
		return mfg;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public void setPartNumber(String partNumber)
	{
		if (partNumber != null)
			partNumber = partNumber.toUpperCase();
		strPartNumber = partNumber;
		getValues(-1);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String description)
	{
		strDescription = description;
		getValues(-1);
	}

	public String getNotes()
	{
		return strNotes;
	}

	public void setNotes(String notes)
	{
		strNotes = notes;
		getValues(-1);
	}

	public String getLeadTime()
	{
		return strLeadTime;
	}

	public void setLeadTime(String leadTime)
	{
		strLeadTime = leadTime;
		getValues(-1);
	}

	public int getSpecifierStatus()
	{
		return nSpecifierStatus;
	}

	public void setSpecifierStatus(int status)
	{
		nSpecifierStatus = status;
		getValues(-1);
	}

	/**
	 * Prefers the catalog image URL of slot 0 when some page has an image, then the manufacturer's
	 * web address; SQL errors are logged and may leave null.
	 */
	public String getWWW()
	{
		String www = null;
		try
		{
			if (hasPages())
			{
				if (getPages().get(0).getCHSCImage() != null)
					www = getPages().get(0).getCHSCImage().getURL();
			}

			if (isBlankNULL(www))
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(model.getSubmittal().getContext(), strManufacturerID);
				if (mfg != null)
					www = mfg.getWWW();
			}
		}
		catch (SQLException ex)
		{
			log(ex);
		}
		return www;
	}

	public void setMessage(String message)
	{
		strMessage = message;
	}

	public String getMessage()
	{
		return strMessage;
	}

	/**
	 * CQ rows look up parts in the catalog named by the MiscSubmittalCatalog preference instead of
	 * their own manufacturer. Both catalog and part number must be set; on a hit the row's pages
	 * are replaced.
	 */
	public boolean scanFromCatalog(UserContext context) throws Exception
	{
		boolean found = false;
		String strManufacturerID = this.getManufacturerID();

		if (isCQ())
			strManufacturerID = CHSC_PREFERENCES.getPreference("MiscSubmittalCatalog", null);

		if (!isBlankNULL(strManufacturerID) && !isBlankNULL(getPartNumber()))
		{
			PageSet pageSet = CatalogLookup.getInstance(context).find(context, strManufacturerID, getPartNumber(), true);
			if (pageSet != null)
			{
				this.replace(pageSet.getPages());
				found = true;
			}
		}

		return found;
	}

	/**
	 * Saves the current pages as highlighted images under the part number and returns a status
	 * message, or null when nothing applied.
	 */
	public String learn(UserContext context) throws Exception
	{
		boolean bDeleted = false;
		boolean bAdded = false;
		String strManufacturerID = this.getManufacturerID();
		String strAction = null;

		if (isCQ())
			strManufacturerID = CHSC_PREFERENCES.getPreference("MiscSubmittalCatalog", null);

		if (this.hasPages() && !isBlankNULL(strManufacturerID) && !isBlankNULL(getPartNumber()))
		{
			Connection conn = context.getAnyConnection();
			// Pushes the row's fields onto the pages before they are copied into new images.
			this.getValues(-1);

			// check to see if there is a matching base image
			CHSC_IMAGE[] imagesExisting = CHSC_IMAGE.getByPartNumber(context, strManufacturerID, this.getPartNumber(), true);
			if (imagesExisting != null && imagesExisting.length > 0)
			{
				// A base image with the same part number blocks learning; the message suggests a
				// rename instead.
				strAction = "Matched a base image '" + this.getPartNumber() + "' - unable to create highlighted image with the same catalog number. Consider renaming the base image '" + this.getPartNumber() + "-SERIES'. ";
			}
			else
			{
				// check for existing 'Learned' highlighted loose images
				CHSC_HIMAGE[] himagesExisting = CHSC_HIMAGE.getImageSet(context, strManufacturerID, null, null, this.getPartNumber(), true);
				// Earlier learned images for this part are deleted so the new set replaces them.
				for (CHSC_HIMAGE h : himagesExisting)
				{
					h.delete(conn);
					bDeleted = true;
				}

				// Learned images are filed under a manufacturer catalog with ID OASIS and a
				// section named Learn, both created on first use.
				CHSC_CATALOG cat = CHSC_CATALOG.getCatalog(conn, strManufacturerID, "OASIS");
				if (cat == null)
				{
					try
					{
						cat = new CHSC_CATALOG(strManufacturerID, "OASIS");
						cat.setDescription("Data collected automattically by OASIS");
						cat.insert(conn);
					}
					catch (Exception ex)
					{
						log(ex);
					}
				}
				CHSC_SECTION[] secs = CHSC_SECTION.getMatchingRows(conn, strManufacturerID, cat.getCatalogID(), "Learn");
				CHSC_SECTION sec = null;
				if (secs == null || secs.length == 0)
				{
					try
					{
						sec = new CHSC_SECTION(cat);
						sec.setManufacturerID(strManufacturerID);
						sec.setSectionID("Learn");
						sec.setDescription("'Learned' information");
						sec.insert(conn);
					}
					catch (Exception ex)
					{
						log(ex);
					}
				}
				else
					sec = secs[0];

				// Only pages with a catalog image or a template are saved, each keeping its page
				// number.
				for (CHSC_PAGE page : this.getPages())
				{
					if (page != null && (page.getCHSCImage() != null || page.isTemplate()))
					{
						CHSC_HIMAGE hNew = new CHSC_HIMAGE(context, page, strManufacturerID, sec.getCatalogID(), sec.getSectionID());
						hNew.setPageNumber(page.getPageNumber());
						hNew.save(conn);
						bAdded = true;
					}
				}
			}
		}

		// A deletion plus addition yields Removed old; Added new highlighted image, followed by
		// the manufacturer display ID and part number.
		if (bDeleted)
			strAction = "Removed old";
		if (bAdded)
			strAction = ((strAction == null) ? "" : (strAction + "; ")) + "Added " + "new highlighted image ";
		if (strAction != null)
			strAction += " for '" + this.getManufacturerDisplayID() + ":" + this.getPartNumber() + "'";

		// Clears the lookup cache on every call so later catalog finds see any saved images.
		CatalogLookup.getInstance(context).clearCache();

		return strAction;
	}
}
