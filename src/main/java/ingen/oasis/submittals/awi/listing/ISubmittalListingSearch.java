/*
 * Strategy for fetching the submittals shown in the listing, given the user context and the
 * request's search model.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;

public interface ISubmittalListingSearch {

	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception;
}
