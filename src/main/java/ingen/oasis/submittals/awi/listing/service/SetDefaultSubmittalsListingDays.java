/*
 * Stores the user's default listing day count in the preference entry that
 * GetDefaultSubmittalsListingDays reads.
 */
package ingen.oasis.submittals.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SetDefaultSubmittalsListingDays extends BaseAxiosApi {

	
	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		req = getRequest(req);
		
		int nDays = req.getIntegerForKey("days");
		// Only positive counts are stored. A value of 0 or less leaves the saved default as it
		// was, and the reply still reports Success.
		if (nDays > 0) 
		{
			IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
			preferenceArea.set("SubmittalsListing", nDays);
		}
		res.set("Status", "Success");
		return  res;
	}

}
