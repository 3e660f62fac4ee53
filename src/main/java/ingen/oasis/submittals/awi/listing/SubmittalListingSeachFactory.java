/*
 * Maps a listing filter key to the search strategy that serves it.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;

public class SubmittalListingSeachFactory {

	
	
	/**
	 * Unknown keys, including an empty string, fall back to DefaultSubmittalSearch, which searches
	 * by project name. A null key makes the switch throw NullPointerException.
	 */
	public static ISubmittalListingSearch getListingSearch(UserContext context, String filterKey) {
		switch(filterKey) {
		case "today":
			return new TodaySubmittalSearch();
		case "2_days":
			return new TwoDaysSubmittalSearch();
		case "7_days":
			return new SevenDaySubmittalSearch();
		case "30_days":
			return new ThirtyDaysSubmittalSearch();
		case "nDays":
			return new NDaysSubmittalSearch();
		case "my_submittals":
			return new MySubmittalSearch();
		case "my_bids":
			return new MyBidSearch();
		case "advanceSearch" :
			return new AdvancedSubmittalSearch();
		default:
			return new DefaultSubmittalSearch();
		}
		
	}
}
