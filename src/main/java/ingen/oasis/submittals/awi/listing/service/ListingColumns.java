/*
 * Describes each column the submittal listing table can show. A SubmittalListPanel_TableModel is
 * built without submittal data only to read its column map. Each column becomes a TableColumnJson
 * with its name, no sort order and a data type, and the array is returned under "columns".
 */
package ingen.oasis.submittals.awi.listing.service;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.submittals2.SubmittalListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class ListingColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JArray jsonArr = new JArray();
		SubmittalListPanel_TableModel tableModel = new SubmittalListPanel_TableModel(context.getUserContext(), null);
		
		for(int idx = 0; idx < tableModel.getColumnCount(); idx++) {
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			
			// Maps the column's Java class to the ColumnDefinition type used in the JSON
			// description.
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
			columnJson.setDataType(columnDeinition);
			jsonArr.add(columnJson.getJson());
		}
		
		res.set("columns", jsonArr);
		return res;
	}

}
