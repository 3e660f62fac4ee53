package ingen.oasis.interapp.table;

import ingen.oasis.core.awi.table.Table2AdaptorModel;

import istad.chs.UserContext;

import java.util.Date;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;

/**
 * Turns the rows of a table model into JSON rows holding the requested columns.
 */
public class JsonTableModel {

    /**
     * One JObject a row, keyed by column name; dates as "yyyy-MM-dd", a column the model lacks as null.
     */
    public static JArray getData(UserContext context, List<TableColumnJson> columns, Table2AdaptorModel model) {
        // Column indexes are resolved once, before the row loop. A negative index marks a column
        // the model lacks, and that column then gives null in every row.
        int[] anColumn = new int[columns.size()];
        for (int i = 0; i < anColumn.length; i++) {
            anColumn[i] = model.findColumn(columns.get(i).getColumnName());
        }
        JArray rows = new JArray();
        for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
            JObject row = new JObject();
            for (int i = 0; i < anColumn.length; i++) {
                Object o = anColumn[i] < 0 ? null : model.getValueAt(nRow, anColumn[i]);
                // Numbers and booleans keep their JSON type. Any other non-null value is sent as
                // its text.
                if (o instanceof Date) {
                    o = DateUtil.getDatabaseStandard((Date) o, false);
                } else if (o != null && !(o instanceof Number) && !(o instanceof Boolean)) {
                    o = o.toString();
                }
                row.set(columns.get(i).getColumnName(), o);
            }
            rows.add(row);
        }
        return rows;
    }
}
