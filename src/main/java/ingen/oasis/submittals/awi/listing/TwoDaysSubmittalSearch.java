/*
 * Lists submittals from the last two days by passing a fixed 2 to the factory's day-range lookup.
 * The model is unused.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

public class TwoDaysSubmittalSearch implements ISubmittalListingSearch {

	public TwoDaysSubmittalSearch() {
	}
	
	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {
		return  CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, 2);
	}

}
