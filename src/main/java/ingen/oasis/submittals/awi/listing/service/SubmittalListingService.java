/*
 * Serves the submittal listing. The request becomes a ListingSearchModel, and its filter key picks
 * a search strategy from SubmittalListingSeachFactory. The returned submittals are loaded into a
 * SubmittalListPanel_TableModel, and JsonTableModel turns its rows into JSON for the requested
 * data fields. JsonTableSorter then orders them by those same fields. The reply carries the sorted
 * rows as "tableData" and a summary line as "searchString".
 */
package ingen.oasis.submittals.awi.listing.service;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.submittals.awi.listing.ISubmittalListingSearch;
import ingen.oasis.submittals.awi.listing.ListingSearchModel;
import ingen.oasis.submittals.awi.listing.SubmittalListingSeachFactory;
import ingen.oasis.submittals2.SubmittalListPanel_TableModel;

import istad.chs.submittals.CHSC_SUBMITTAL;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SubmittalListingService extends BaseAxiosApi {

	
	
	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		String strSearch = "";
		
		req = getRequest(req);
		
		 // The model wraps a new JObject parsed from the request's JSON text, not the request
		 // object itself.
		 ListingSearchModel model = new ListingSearchModel(new JObject(req.getJSON()));
		ISubmittalListingSearch submittalSearch = SubmittalListingSeachFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
		CHSC_SUBMITTAL[] submittals = submittalSearch.getSubmittals(context.getUserContext(), model);
		
		strSearch = getSearchString(submittals, model);
		SubmittalListPanel_TableModel tableModel = new SubmittalListPanel_TableModel(context.getUserContext(), submittals);
		tableModel.setUseThreads(false);

        JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(),new   Table2AdaptorModel(tableModel));
        JArray sortedTableData = new JsonTableSorter().sort(tableData,model.getDataFields());
        res.set("tableData", sortedTableData);
        res.set("searchString", strSearch);
        
		return res;
	}

	
	/**
	 * Summarises the search for display. No results give "Search: No Submittals found". Filter
	 * "7_days" gives "Search: 7 Days". An unknown filter with project "Main" gives "Search: Main".
	 */
	public String getSearchString(CHSC_SUBMITTAL[] submittals, ListingSearchModel model) {
		String strSearch = "";
		if(submittals == null || submittals.length <= 0) {
			strSearch = "Search: No Submittals found";
		}else {
			String strFilter = getFilterString(model);
			if (!NString.blank(strFilter))
				strSearch = "Search: " + strFilter;
			else if (!NString.blank(model.getProjectName())) {
				if (NString.blank(strSearch))
					strSearch = "Search: " + model.getProjectName();
				else
					strSearch = strSearch + " & " + model.getProjectName();
			}
		}
		return strSearch;
	}

	/**
	 * Returns the display text for the model's filter key, or an empty string if the key is not a known filter.
	 */
	public String getFilterString(ListingSearchModel model) {
		switch (model.getFilterKey()) {
		case "today":
			return "Today";
		case "2_days":
			return "2 Days";
		case "7_days":
			return "7 Days";
		case "30_days":
			return "30 Days";
		case "nDays":
			// Example: a days value of "14" gives "14 Days".
			return model.getDays() + " Days";
		case "my_bids":
			return "My Bids";
		case "my_submittals":
			return "My Submittals";
		case "advanceSearch" :
			return "Advanced Search";
		default:
			return "";
		}
	}
}
