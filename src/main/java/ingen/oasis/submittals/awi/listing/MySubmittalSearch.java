/*
 * Lists the current user's own submittals through the submittal factory and ignores every field of
 * the search model.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

public class MySubmittalSearch implements ISubmittalListingSearch {

	public MySubmittalSearch() {
	}
	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {
		
		return CHSC_SUBMITTAL_Factory.getInstance().getUsersSubmittals(context);
	}

}
