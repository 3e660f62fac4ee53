/*
 * Shows any javax.swing.table.TableModel, either as an HTML table through write or as a JSON
 * object of column names and row objects through getJSON. Both walk the same model, pass each cell
 * through format, and give an empty result when no model is set. setModel takes an Object and
 * casts it; when the model is an ROTableModel it also calls computeColumns before anything reads
 * the model. getStringValue reports only the number of rows.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.swing.jtable.ROTableModel;

import java.io.IOException;
import java.io.Writer;

import javax.swing.table.TableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.web.widgets.PageContext;

/** A web table showing the rows of its model (a javax.swing.table.TableModel). */
public class Table extends Control implements ITable {
    TableModel model;

    public void setModel(Object model) {
        // Any argument that is not a TableModel throws ClassCastException here, while null passes
        // and clears the model.
        this.model = (TableModel) model;
        if (model instanceof ROTableModel) {
            ((ROTableModel) model).computeColumns();
        }
    }

    @Override
    public String getStringValue() {
        // The value is the row count as text, e.g. a model with 12 rows gives "12".
        return model == null ? null : String.valueOf(model.getRowCount());
    }

    /** {columns:[name...], rows:[{column:value...}...]}; no rows without a model. */
    public JObject getJSON() {
        JObject jo = new JObject();
        JArray jaColumns = new JArray();
        JArray jaRows = new JArray();
        jo.set("columns", jaColumns);
        jo.set("rows", jaRows);
        if (model != null) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                jaColumns.add(model.getColumnName(c));
            }
            for (int r = 0; r < model.getRowCount(); r++) {
                JObject joRow = new JObject();
                for (int c = 0; c < model.getColumnCount(); c++) {
                    // A cell whose formatted text is null is left out of the row object, so a row
                    // can hold fewer keys than there are columns.
                    String s = format(model.getValueAt(r, c));
                    if (s != null) {
                        joRow.set(model.getColumnName(c), s);
                    }
                }
                // The row object is added even when it is empty, so jaRows keeps one entry for
                // each model row.
                jaRows.add(joRow);
            }
        }
        return jo;
    }

    @Override
    public void write(PageContext pc, Writer writer) throws IOException {
        writer.append("<table id='" + escape(strName) + "' border='1'>\n");
        if (model != null) {
            writer.append("<tr>");
            for (int c = 0; c < model.getColumnCount(); c++) {
                // The header row repeats the model's column names, each escaped.
                writer.append("<th>" + escape(model.getColumnName(c)) + "</th>");
            }
            writer.append("</tr>\n");
            for (int r = 0; r < model.getRowCount(); r++) {
                writer.append("<tr>");
                for (int c = 0; c < model.getColumnCount(); c++) {
                    // Unlike getJSON, every cell gets a td even when format gives null, so each
                    // HTML row keeps the same number of columns.
                    writer.append("<td>" + escape(format(model.getValueAt(r, c))) + "</td>");
                }
                writer.append("</tr>\n");
            }
        }
        writer.append("</table>\n");
    }
}
