/*
 * Carries one page hit from the catalog search: its manufacturer, catalog, section and page IDs,
 * whether it came from the current image table, and the Active flag read from the database.
 */
package ingen.oasis.submittals.awi.catalog;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * This represents a found set of images
 */
public class Catalog_Set {
	UserContext context;
	String strManufacturerID;
	String strCatalogID;
	String strSectionID;
	/**
	 * True when the search row came from CHSC_IMAGE, and false when it came from CHSC_HIMAGE.
	 */
	boolean bImage;
	/**
	 * Holds the Active column as converted by the search, where a blank value counts as active.
	 */
	boolean bActiveFlagDB;
	String strPageID;
	boolean bVirtualArchived;
	String strText;
	ImageIcon image;
	String fontColor;
	
	public Catalog_Set(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID, String strPageID, boolean bImage, boolean bActiveFlag, Date dateCreate)
			throws SQLException {
		this.context = context;
		this.strManufacturerID = strManufacturerID;
		this.strCatalogID = strCatalogID;
		this.strSectionID = strSectionID;
		this.bImage = bImage;
		bActiveFlagDB = bActiveFlag;
		this.strPageID = strPageID;
	}

	public String getMessage() {
		return strText;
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

	public String getPageID() {
		return strPageID;
	}

	public boolean isArchived() {
		return bVirtualArchived;
	}

	public boolean isImage() {
		return bImage;
	}

	public ImageIcon getIcon() {
		return image;
	}
	
	public String getFontColor() {
		return fontColor;
	}
}
