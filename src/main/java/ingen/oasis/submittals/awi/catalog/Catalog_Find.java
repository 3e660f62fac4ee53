/*
 * Searches catalog page IDs in both the current and historic image tables and groups the hits by
 * manufacturer, catalog and section. Each matching row becomes a Catalog_Set, which is added to
 * the Catalog_FoundSection for its key. The linguistic compare started on the connection is ended
 * once the rows are read.
 */
package ingen.oasis.submittals.awi.catalog;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import norian.sql.Quote;

public class Catalog_Find {
	/**
	 * Get all the sections that match the given string and wrap them in Catalog_FoundSection objects.
	 */
	public static ArrayList<Catalog_FoundSection> getSections(UserContext context, String strFind) throws SQLException {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare(conn);

		// Asterisks become SQL wildcards, and a trailing % makes this a prefix search; for example
		// AB*12 becomes AB%12%, which matches AB-X12-3. strFind must not be null.
		strFind = strFind.replace('*', '%') + '%';
		ArrayList<Catalog_FoundSection> sections = new ArrayList();
		String strQuery = " SELECT ManufacturerID, CatalogID, SectionID, PageID, 'Y', Active, CreateDate "
						+ " FROM CHSC_IMAGE "
						+ " WHERE PageID " + q.getLIKE() + q.quote(strFind)
						+ " UNION "
						+ " SELECT ManufacturerID, CatalogID, SectionID, PageID, 'N', Active, CreateDate "
						+ " FROM CHSC_HIMAGE "
						+ " WHERE PageID " + q.getLIKE() + q.quote(strFind);
		ResultSet res = conn.createStatement().executeQuery(strQuery);
		// Maps each key to its section so that later rows join the same object, while the list
		// keeps the order in which sections were first seen.
		Hashtable<String, Catalog_FoundSection> hCFS = new Hashtable();
		try {
			while (res.next()) {
				int nCol = 1;
				String strManufacturerID = res.getString(nCol++);
				String strCatalogID = res.getString(nCol++);
				String strSectionID = res.getString(nCol++);
				String strPageID = res.getString(nCol++);
				String strImage = res.getString(nCol++);
				String strActive = res.getString(nCol++);
				Date dateCreate = res.getDate(nCol++);
				String strKey = strManufacturerID + ':' + strCatalogID + ':' + strSectionID;
				Catalog_FoundSection cfs = hCFS.get(strKey);
				if (cfs == null) {
					cfs = new Catalog_FoundSection(context, strManufacturerID, strCatalogID, strSectionID, strKey);
					sections.add(cfs);
					hCFS.put(strKey, cfs);
				}
				// The fifth column is the literal Y for CHSC_IMAGE rows and N for CHSC_HIMAGE
				// rows, so it is never null here.
				cfs.addSet(new Catalog_Set(context, strManufacturerID, strCatalogID, strSectionID, strPageID, strImage.equals("Y"), ifY(strActive), dateCreate));
			}
		} finally {
			// The result set is closed and the linguistic compare ended even when a row fails.
			DBObject.close(res);
			q.endLiguisticCompare(conn);
		}
		return sections;
	}

	/**
	 * A blank or null Active value counts as active, as does Y; any other value, such as N, gives
	 * false.
	 */
	static boolean ifY(String str) {
		return StringExtras.isBlankNULL(str) || str.equals("Y");
	}
}
