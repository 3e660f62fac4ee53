/*
 * Saves the user's chosen listing columns. Each object in the request's "columns" array is wrapped
 * as a TableColumnJson in array order, and the list is handed to ListingColumnPreferences, which
 * UserListingColumns later reads back.
 */
package ingen.oasis.submittals.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.submittals.awi.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveSubmittalListingColumns extends BaseAxiosApi {

	private static final String COLUMNS_KEY = "columns";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		req = getRequest(req);
		JArray jsonArr = req.getArrayForKey(COLUMNS_KEY);
		List<TableColumnJson> newColumns = new ArrayList<>();
		for (int idx = 0; idx < jsonArr.getSize(); idx++) {
			TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
			newColumns.add(newColumn);
		}
		new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
		// Replies with a new empty object, not the supplied response.
		return new JObject();
	}

}
