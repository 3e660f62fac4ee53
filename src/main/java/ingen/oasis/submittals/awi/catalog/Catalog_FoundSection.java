/*
 * Holds one section found by the search, keyed by manufacturer, catalog and section, together with
 * the page sets found for it in the order addSet receives them.
 */
package ingen.oasis.submittals.awi.catalog;

import istad.chs.UserContext;

import java.util.ArrayList;

public class Catalog_FoundSection {
	String strManufacturerID;
	String strCatalogID;
	String strSectionID;
	String strKey;
	UserContext context;
	ArrayList<Catalog_Set> alSets = new ArrayList();

	public Catalog_FoundSection(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID, String strKey) {
		this.context = context;
		this.strManufacturerID = strManufacturerID;
		this.strCatalogID = strCatalogID;
		this.strSectionID = strSectionID;
		this.strKey = strKey;
	}

	public String getManufacturerID() {
		return strManufacturerID;
	}

	public String getCatalogID() {
		return strCatalogID;
	}

	public String getSectionID() {
		return strSectionID;
	}

	public String getKey() {
		return strKey;
	}

	public void addSet(Catalog_Set set) {
		alSets.add(set);
	}

	/**
	 * Returns the list itself, not a copy, so changes made by callers show up in this section.
	 */
	public ArrayList<Catalog_Set> getSets() {
		return alSets;
	}
}
