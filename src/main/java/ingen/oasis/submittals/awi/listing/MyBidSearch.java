/*
 * Lists submittals tied to the current user's bids through the submittal factory. The search model
 * is not consulted.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

public class MyBidSearch implements ISubmittalListingSearch {

	public MyBidSearch() {
	}

	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {
		return CHSC_SUBMITTAL_Factory.getInstance().getByUsersBids(context);
	}

}
