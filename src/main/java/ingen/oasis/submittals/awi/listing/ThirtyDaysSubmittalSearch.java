/*
 * Lists submittals from the last thirty days by passing a fixed 30 to the factory's day-range
 * lookup. The model is unused.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

public class ThirtyDaysSubmittalSearch implements ISubmittalListingSearch {

	public ThirtyDaysSubmittalSearch() {
		
	}
	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {
		return CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, 30);
	}

}
