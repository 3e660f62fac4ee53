/*
 * Lists submittals from the last N days, where N is the model's days value. A non-numeric value
 * fails in getDays before any lookup.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

public class NDaysSubmittalSearch implements ISubmittalListingSearch {

	public NDaysSubmittalSearch() {
	}

	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {
		return CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, model.getDays());
	}

}
