/*
 * Binds the base column-preference handling to the "submittal_listing_columns" name, which the
 * save and load column services share.
 */
package ingen.oasis.submittals.awi.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {

	public ListingColumnPreferences() {
		super("submittal_listing_columns");
	}

}
