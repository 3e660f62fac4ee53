/*
 * Fallback search that matches submittals either by a quote number or by a project-name pattern,
 * both taken from the model's projectName.
 */
package ingen.oasis.submittals.awi.listing;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.util.StringExtras;

public class DefaultSubmittalSearch implements ISubmittalListingSearch {

	public DefaultSubmittalSearch() {
	}

	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {

		String strJob = model.getProjectName().trim();
        String strQuoteNumber = null;
        // A '#' marks the input as a quote number rather than a job name pattern
        if ( strJob.contains("#") ) {
            // Example: " # 1234 " becomes "1234", and the job pattern is dropped so only the quote
            // number is searched.
            strQuoteNumber = StringExtras.removeChars(strJob,"# \t\n\r");
            strJob = null;
        }
        else if(strJob.length() > 0) {
            // Example: "main*st" becomes "main%st%". An empty name stays empty.
            strJob = strJob.replace('*','%');
            strJob += "%";
        }
        
        
		return CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, null, null, null, null, null, strJob, strQuoteNumber);
	}

}
