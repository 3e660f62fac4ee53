/*
 * Answers JSON requests about submittal catalogs, choosing the work from the request's Action
 * value. The requests cover manufacturer lists, a manufacturer's catalogs with their sections, the
 * image sets of one section, and sets found by a page ID search. Image pages are read from
 * CHSC_HIMAGE and CHSC_IMAGE, and addPages turns rows ordered by page ID into sets of pages,
 * flagging each by the cut sheet archive rule in isVirtualArchived. Manufacturer rows go through
 * convertManufacturer, which also attaches their web links. Each handler writes its result into
 * the response that process returns.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.submittals.awi.catalog.Catalog_Find;
import ingen.oasis.submittals.awi.catalog.Catalog_FoundSection;
import ingen.oasis.submittals.awi.catalog.Catalog_Set;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SECTION;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.NString;

/**
 * Api for viewing & using submittal catalogs.
 *
 */
public class SubmittalCatalog
	extends APIListing {

	/**
	 * Looks up the submittal named by the request's DBID and SubmittalID keys.
	 */
	CHSC_SUBMITTAL getSubmittal(UserContext context, JObject jRequest) throws Exception {
		String strDBID = jRequest.getStringForKey("DBID");
		int nSubmittalID = jRequest.getIntegerForKey("SubmittalID");
		CHSC_SUBMITTAL submittal = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, strDBID, nSubmittalID);
		return submittal;
	}

	public SubmittalCatalog() {
		super();
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		String strAction = jRequest.getStringForKey("Action");

		// An Action that is not listed here leaves the response exactly as it came in.
		switch (strAction) {
			case "GetAllManufacturers":
				getAllManufacturers(ctx.getUserContext(), jResponse, jRequest);
				break;
			case "GetManufacturersWithCatalogs":
				getManufacturersWithCatalogs(ctx.getUserContext(), jResponse, jRequest);
				break;
			case "GetManufacturersForSubmittal":
				getManufacturersForSubmittal(ctx.getUserContext(), jResponse, jRequest);
				break;
			case "GetCatalogsForManufacturer":
				getCatalogsForManufacturer(ctx.getUserContext(), jResponse, jRequest);
				break;
			case "GetSetsForSection":
				getSetsForSection(ctx.getUserContext(), jResponse, jRequest);
				break;
			case "GetCatalogsForSearch":
				getCatalogsForSearch(ctx.getUserContext(), jResponse, jRequest);
				break;
		}
		return jResponse;
	}

	/**
	 * Builds the ImageSets array for one section: historic image sets come first, then current
	 * image sets, all in the same array.
	 */
	void getSetsForSection(UserContext context, JObject jResponse, JObject jRequest) throws Exception {
		String strManufacturerID = jRequest.getStringForKey("ManufacturerID");
		String strCatalogID = jRequest.getStringForKey("CatalogID");
		String strSectionID = jRequest.getStringForKey("SectionID");
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
		JArray ja = new JArray();
		jResponse.set("ImageSets", ja);

		// The queries below group rows for each image into one row, taking the highest Active
		// value and the earliest CreateDate; since Y sorts after N, a single Y row makes the whole
		// group Y.
		Quote q = Quote.getInstance(context.getAnyConnection());
		// Get HImages
		String strQuery = "SELECT PAGEID, DBID, HIMAGEID, PageNumber, MAX(Active), MIN(CreateDate) "
						  + " FROM CHSC_HIMAGE "
						  + " WHERE ManufacturerID = " + q.quote(strManufacturerID)
						  + " AND CatalogID = " + q.quote(strCatalogID)
						  + " AND SectionID = " + q.quote(strSectionID)
						  + " GROUP BY PAGEID, DBID, HIMAGEID, PageNumber "
						  + " ORDER BY PAGEID, DBID, HIMAGEID, PageNumber ";
		addPages(context, strQuery, mfg, strCatalogID, strSectionID, "HIMAGE", ja);

		// Get Images
		strQuery = "SELECT PAGEID, DBID, IMAGEID, PageNumber, MAX(Active), MIN(CreateDate) "
				   + " FROM CHSC_IMAGE "
				   + " WHERE ManufacturerID = " + q.quote(strManufacturerID)
				   + " AND CatalogID = " + q.quote(strCatalogID)
				   + " AND SectionID = " + q.quote(strSectionID)
				   + " GROUP BY PAGEID, DBID, IMAGEID, PageNumber "
				   + " ORDER BY PAGEID, DBID, IMAGEID, PageNumber ";
		addPages(context, strQuery, mfg, strCatalogID, strSectionID, "IMAGE", ja);
	}

	/**
	 * Appends sets to ja from rows of PageID, DBID, image ID, page number, Active and creation
	 * date. Rows must arrive ordered by PageID, because a new set starts only when the page ID
	 * differs from the previous row; for example, rows for P1, P1, P2 give a P1 set with two pages
	 * and a P2 set with one. Since strType is fixed for a call and jaLastSet starts as null, each
	 * call opens its own sets even when its first page ID matches the last one of the previous
	 * call.
	 */
	void addPages(UserContext context, String strQuery, CHSC_MANUFACTURERS mfg, String strCatalogID, String strSectionID, String strType, JArray ja)
			throws SQLException {
		try (Statement stmt = context.getAnyConnection().createStatement();
			 ResultSet rset = stmt.executeQuery(strQuery);) {
			String strLastPageID = null;
			String strLastType = null;
			JArray jaLastSet = null;
			while (rset.next()) {
				int nCol = 1;
				String strPageID = rset.getString(nCol++);
				String strDBID = rset.getString(nCol++);
				int nID = rset.getInt(nCol++);
				int nPageNumber = rset.getInt(nCol++);
				String strActive = rset.getString(nCol++);
				Date dateEarly = rset.getDate(nCol++);
				// A page counts as archived only when its Active value does not convert to true
				// and isVirtualArchived holds, which includes the case of a missing creation date.
				boolean bIsArchived = !NString.convertStringToBoolean(strActive) && isVirtualArchived(mfg, dateEarly);
				if (jaLastSet == null || !NString.equals(strPageID, strLastPageID) || !NString.equals(strType, strLastType)) {
					// Start a new set
					JObject joSet = new JObject();
					ja.add(joSet);
					joSet.set("ManufacturerID", mfg.getManufacturerID());
					joSet.set("CatalogID", strCatalogID);
					joSet.set("SectionID", strSectionID);
					joSet.set("PageID", strPageID);
					joSet.set("Type", strType);
					// The set's Archived and Active flags come only from the first row of the set;
					// each later page carries its own flags below.
					joSet.set("Archived", bIsArchived);
					// Only an Active value of exactly N reports inactive; null or any other value
					// reports active.
					joSet.set("Active", NString.convertBooleanToString(!NString.equals(strActive, "N")));
					jaLastSet = new JArray();
					joSet.set("Pages", jaLastSet);
					strLastPageID = strPageID;
					strLastType = strType;
				}

				// Add the page to the current set
				JObject joPage = new JObject();
				jaLastSet.add(joPage);
				joPage.set("DBID", strDBID);
				joPage.set("ID", nID);
				joPage.set("Type", strType);
				joPage.set("PageID", strPageID);
				joPage.set("Archived", bIsArchived);
				joPage.set("Active", NString.convertBooleanToString(!NString.equals(strActive, "N")));
				// VirtualArchived reports the date rule alone, even for an active page, while
				// Archived also requires the page to be inactive.
				joPage.set("VirtualArchived", isVirtualArchived(mfg, dateEarly));
				joPage.set("PageNumber", nPageNumber);
				joPage.set("ManufacturerID", mfg.getManufacturerID());
				joPage.set("CatalogID", strCatalogID);
				joPage.set("SectionID", strSectionID);
			}
		}
	}

	/**
	 * Check to see if a page is considered archived by manufacturers rules.
	 */
	public static boolean isVirtualArchived(CHSC_MANUFACTURERS mfg, Date dateCreate) throws SQLException {
		boolean archived = false;
		if (mfg != null && dateCreate != null) {
			// The cutoff is the current time in the default time zone, moved back by the
			// manufacturer's CutSheetArchive months. With a value of 6, a page created seven
			// months ago is archived and one created five months ago is not. Calendar handles the
			// year rollover.
			Calendar cal = Calendar.getInstance();
			cal.add(cal.MONTH, -mfg.getCutSheetArchive());
			if (dateCreate.before(cal.getTime())) {
				archived = true;
			}
		} else {
			// A missing manufacturer or creation date is treated as archived.
			archived = true;
		}
		return archived;
	}

	void getCatalogsForManufacturer(UserContext context, JObject jResponse, JObject jRequest) throws Exception {
		String strManufacturerID = jRequest.getStringForKey("ManufacturerID");
		// Each catalog of the manufacturer is listed with its sections nested under Sections,
		// using one section query per catalog.
		CHSC_CATALOG[] cats = CHSC_CATALOG.getMatchingRows(context.getAnyConnection(), strManufacturerID, null);
		JArray ja = new JArray();
		for (CHSC_CATALOG cat : cats) {
			JObject joCatalog = new JObject();
			ja.add(joCatalog);
			joCatalog.set("CatalogID", cat.getCatalogID());
			joCatalog.set("Description", cat.getDescription());
			CHSC_SECTION[] sections = CHSC_SECTION.getMatchingRows(context.getAnyConnection(), strManufacturerID, cat.getCatalogID(), null);
			JArray jaSection = new JArray();
			for (CHSC_SECTION section : sections) {
				JObject joSection = new JObject();
				jaSection.add(joSection);
				joSection.set("SectionID", section.getSectionID());
				joSection.set("Description", section.getDescription());
			}
			joCatalog.set("Sections", jaSection);
		}

		jResponse.set("Catalogs", ja);
	}

	/**
	 * Pick the manufacturers that match the given submittal.
	 */
	void getManufacturersForSubmittal(UserContext context, JObject jResponse, JObject jRequest) throws Exception {
		boolean bFilterMFG = jRequest.getBooleanForKey("FilterMFG");
		if (!bFilterMFG) {
			getAllManufacturers(context, jResponse, jRequest);
		} else {
			// The set drops repeated IDs, so a manufacturer with many pages in the submittal is
			// listed only once. A submittal that is not found leaves the set empty and yields an
			// empty Manufacturers array.
			HashSet<String> hs = new HashSet<String>();

			CHSC_SUBMITTAL sub = getSubmittal(context, jRequest);
			if (sub != null) {
				// Collect the manufacturer of every page
				for (CHSC_PAGE page : sub.getPageListCopy()) {
					hs.add(page.getManufacturerID());
				}
			}
			jResponse.set("Manufacturers", convertManufacturers(context, hs));
		}
	}

	/**
	 * Loads each ID in the order getAndSortKeysNoCase returns them and skips IDs that have no
	 * manufacturer record, so the result can be shorter than the set.
	 */
	JArray convertManufacturers(UserContext context, HashSet<String> hs) throws SQLException {
		JArray ja = new JArray();
		for (String strManufacturerID : norian.util.HashSet.getAndSortKeysNoCase(hs, true)) {
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
			if (mfg != null) {
				ja.add(convertManufacturer(context, mfg));
			}
		}
		return ja;
	}

	/**
	 * Returns the manufacturers the factory gives for this context, each converted by
	 * convertManufacturer.
	 */
	void getAllManufacturers(UserContext context, JObject jResponse, JObject jRequest) throws Exception {
		CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true);
		jResponse.set("Manufacturers", convertManufacturers(context, mfgs));
	}

	/**
	 * Fetch all manufacturers that have catalogs.
	 */
	void getManufacturersWithCatalogs(UserContext context, JObject jResponse, JObject jRequest) throws Exception {
		// Fixed to true, so the ACTIVE filter below is always added, keeping only rows whose
		// ACTIVE is Y or S.
		boolean bShowActiveOnly = true;
		// The first line is an SQL comment, and the newline ends it before SELECT; without the
		// newline the whole query would be commented out.
		String strQuery = "--cache tables=CHSC_MANUFACTURERS\n" +
						  "SELECT " + CHSC_MANUFACTURERS.aliasSelectList(CHSC_MANUFACTURERS.getSelectListS(), "a") +
						  " FROM CHSC_MANUFACTURERS a WHERE 1=1 ";
		if (bShowActiveOnly) {
			strQuery += " AND \"ACTIVE\" IN ('Y', 'S') ";
		}

		// The correlated count keeps only manufacturers that have at least one CHSC_Catalog row
		// under the same ManufacturerID.
		strQuery += "AND(( " +
					"SELECT COUNT(*) " +
					" FROM CHSC_Catalog " +
					" WHERE CHSC_Catalog.ManufacturerID = a.ManufacturerID )>0)";

		strQuery += " ORDER BY a.\"MANUFACTURERNAME\" ";

		CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().loadObjects(context, strQuery);
		jResponse.set("Manufacturers", convertManufacturers(context, mfgs));
	}

	/**
	 * Convert a array of manufacturers to an array of JObjects.
	 */
	JArray convertManufacturers(UserContext context, CHSC_MANUFACTURERS[] mfgs) throws SQLException {
		JArray ja = new JArray();
		// A null array gives an empty JSON array rather than an error.
		if (mfgs != null) {
			for (CHSC_MANUFACTURERS mfg : mfgs) {
				ja.add(convertManufacturer(context, mfg));
			}
		}
		return ja;
	}

	JObject convertManufacturer(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException {
		JObject jo = new JObject();
		jo.set("ManufacturerID", mfg.getManufacturerID());
		jo.set("DisplayID", mfg.getDisplayID());
		jo.set("ManufacturerName", mfg.getManufacturerName());
		jo.set("CutSheetWarning", mfg.getCutSheetWarning());
		jo.set("CutSheetArchive", mfg.getCutSheetArchive());

		// Supply http:// links
		CHSC_MANUFACTURER_PHONE[] phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(context.getAnyConnection(), mfg, "WWW%");
		JArray jaWWW = new JArray();
		jo.set("WWW", jaWWW);
		for (CHSC_MANUFACTURER_PHONE phone : phones) {
			if (!NString.blank(phone.getPhoneNumber())) {
				JObject joPhone = new JObject();
				jaWWW.add(joPhone);
				joPhone.set("Kind", phone.getKind());
				joPhone.set("WWW", phone.getPhoneNumber());
			}
		}
		return jo;
	}

	/**
	 * Runs the page ID search of Catalog_Find, then for each found section rebuilds its image sets
	 * by querying both image tables for each matching page. Description carries the full
	 * manufacturer:catalog:section key and FindDescription only the manufacturer:catalog part; for
	 * example, M1, C2 and S3 give M1:C2:S3 and M1:C2.
	 */
	public void getCatalogsForSearch(UserContext context, JObject jResponse, JObject jRequest) throws Exception {
		// Find the sections that match the given text
		String strFindText = jRequest.getStringForKey("FindText");
		JArray ja = new JArray();
		ArrayList<Catalog_FoundSection> foundCatalogs = Catalog_Find.getSections(context, strFindText);
		for (Catalog_FoundSection found : foundCatalogs) {
			JObject joCatalog = new JObject();
			ja.add(joCatalog);
			joCatalog.set("CatalogID", found.getCatalogID());
			joCatalog.set("Description", found.getKey());
			joCatalog.set("FindDescription", found.getManufacturerID() + ':' + found.getCatalogID());
			joCatalog.set("ManufacturerID", found.getManufacturerID());

			JArray jaSets = new JArray();
			for (Catalog_Set set : found.getSets()) {
				// The manufacturer is looked up for each hit, and a hit whose manufacturer has no
				// record adds no sets.
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, set.getManufacturerID());
				if (mfg != null) {
					Quote q = Quote.getInstance(context.getAnyConnection());
					// Get HImages
					String strQuery = "SELECT PAGEID, DBID, HIMAGEID, PageNumber, MAX(Active), MIN(CreateDate) "
									  + " FROM CHSC_HIMAGE "
									  + " WHERE ManufacturerID = " + q.quote(set.getManufacturerID())
									  + " AND CatalogID = " + q.quote(set.getCatalogID())
									  + " AND SectionID = " + q.quote(set.getSectionID())
									  + " AND PageID = " + q.quote(set.getPageID())
									  + " GROUP BY PAGEID, DBID, HIMAGEID, PageNumber "
									  + " ORDER BY PAGEID, DBID, HIMAGEID, PageNumber ";
					// Both queries add the PageID condition, so each addPages call yields at most
					// one set, for the matching page.
					addPages(context, strQuery, mfg, set.getCatalogID(), set.getSectionID(), "HIMAGE", jaSets);

					// Get Images
					strQuery = "SELECT PAGEID, DBID, IMAGEID, PageNumber, MAX(Active), MIN(CreateDate) "
							   + " FROM CHSC_IMAGE "
							   + " WHERE ManufacturerID = " + q.quote(set.getManufacturerID())
							   + " AND CatalogID = " + q.quote(set.getCatalogID())
							   + " AND SectionID = " + q.quote(set.getSectionID())
							   + " AND PageID = " + q.quote(set.getPageID())
							   + " GROUP BY PAGEID, DBID, IMAGEID, PageNumber "
							   + " ORDER BY PAGEID, DBID, IMAGEID, PageNumber ";
					addPages(context, strQuery, mfg, set.getCatalogID(), set.getSectionID(), "IMAGE", jaSets);

				}
			}
			joCatalog.set("Sets", jaSets);
		}

		jResponse.set("Catalogs", ja);
	}
}
