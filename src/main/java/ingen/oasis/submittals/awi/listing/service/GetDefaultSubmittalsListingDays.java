/*
 * Returns the user's default listing day count as "days". The count is read from the
 * "default_listing_days" preference area under "SubmittalsListing", with 30 passed as the default.
 * SetDefaultSubmittalsListingDays writes the same entry.
 */
package ingen.oasis.submittals.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class GetDefaultSubmittalsListingDays extends BaseAxiosApi {

	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
		int nDays = preferenceArea.get("SubmittalsListing", 30);
		res.set("days", nDays);
		return  res;
	}

}
