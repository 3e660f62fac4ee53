/*
 * Returns the user's saved listing columns as "columns", the same list that
 * SaveSubmittalListingColumns stores. When nothing has been saved, two default text columns,
 * Project and QuoteNumber, are returned instead, both sorted ascending.
 */
package ingen.oasis.submittals.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.submittals.awi.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UserListingColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
	
		JArray jsonArr = new JArray();
		List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
		if(columnPrefrences.isEmpty()) {
			// No saved preferences: fall back to the default Project and QuoteNumber columns
			TableColumnJson bidName = new TableColumnJson();
			bidName.setColumnName("Project");
			bidName.setSortOrder(ColumnSortOrder.ASC);
			bidName.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(bidName.getJson());

			TableColumnJson project = new TableColumnJson();
			project.setColumnName("QuoteNumber");
			project.setSortOrder(ColumnSortOrder.ASC);
			project.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(project.getJson());
			
			

			
		}else {
		
		// Each saved column is sent back through its own getJson(), in list order.
		for(TableColumnJson columnPreference: columnPrefrences) {
			jsonArr.add(columnPreference.getJson());
		}
		}
		res.set("columns", jsonArr);
		return res;
	}

}
