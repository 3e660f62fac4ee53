// Stand-in for the maker's istad.chs.swing library: prints a table on the default printer (a PDF in the temp folder).
package istad.chs.swing;

import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.table.TableModel;

/** A landscape listing of the model's columns and rows under the title. */
public class QuickPrint {
    public static void activate(Component cmp, String strTitle, TableModel model) {
        try {
            print(cmp, strTitle, model);
        } catch (Exception ex) {
            istad.swing.Message.msg(cmp, "Quick print", ex);
        }
    }

    public static PrinterJob print(Component cmp, String strTitle, TableModel model) throws Exception {
        int nCols = model.getColumnCount();
        int[] chars = new int[nCols];
        int nTotal = 0;
        DynamicTable dt = new DynamicTable(nCols);
        for (int c = 0; c < nCols; c++) {
            dt.setHeader(c, "C" + c);
            chars[c] = Math.min(30, Math.max(4, String.valueOf(model.getColumnName(c)).length()));
        }
        for (int r = 0; r < model.getRowCount(); r++) {
            dt.addRow();
            for (int c = 0; c < nCols; c++) {
                Object o = model.getValueAt(r, c);
                dt.set(c, o);
                chars[c] = Math.max(chars[c], Math.min(30, String.valueOf(o).length()));
            }
        }
        for (int n : chars) nTotal += n;
        StringBuilder sb = new StringBuilder("<document><page width=\"792\" height=\"612\">"
                + "<text x=\"20\" y=\"20\" w=\"752\" size=\"14\" style=\"bold\">{Title}</text>"
                + "<text x=\"20\" y=\"40\" w=\"752\" size=\"8\">{Rows} rows</text>"
                + "<table data=\"rows\" x=\"20\" y=\"60\" w=\"752\" bottom=\"590\">");
        for (int c = 0; c < nCols; c++) {
            sb.append("<column w=\"").append(Math.max(20, 752 * chars[c] / Math.max(1, nTotal)))
                    .append("\" title=\"{T").append(c).append("}\" size=\"8\">{C").append(c).append("}</column>");
        }
        sb.append("</table></page></document>");
        Document doc = Document.read(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)));
        doc.setData("Title", strTitle);
        doc.setData("Rows", "" + model.getRowCount());
        doc.setData("rows", dt);
        for (int c = 0; c < nCols; c++) doc.setData("T" + c, model.getColumnName(c));
        PrinterJob job = new PrinterJob(null, cmp, "QuickPrint");
        job.print(doc);
        job.closePrinter();
        return job;
    }
}
