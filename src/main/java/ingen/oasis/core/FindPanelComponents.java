/*
 * Holds the search criteria in the order they are added; each is marked by kind. 'L' is a text
 * pattern, 'A' a pattern matched inside an ID subquery, and 'C' a from/to date range. getCondition
 * fills the criterion's template from its entry fields, or returns null when nothing is entered.
 * FindPanel looks criteria up by label, shows getComponent and calls getCondition while building
 * its query.
 */
package ingen.oasis.core;

import istad.sql.DBObject;

import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The search criteria a find panel offers, by label. Each builds its SQL condition from a
 * template: $T the table alias, $L the quoted LIKE pattern, $A a parenthesised list of IDs,
 * $C a date comparison on a column.
 */
public class FindPanelComponents {
    final ArrayList<Criterion> criteria = new ArrayList<>();

    public void addTextField(String strLabel, String strTemplate) {
        // A text criterion has no extra part.
        criteria.add(new Criterion(strLabel, strTemplate, null, 'L'));
    }

    public void addDateRange(String strLabel, String strTemplate, String strColumn) {
        // For a date range, the column may use $T and becomes the left side of each comparison.
        criteria.add(new Criterion(strLabel, strTemplate, strColumn, 'C'));
    }

    /** Manufacturers by ID or name, "*" as wildcard. */
    public void addManufacturerField(String strLabel, String strTemplate) {
        // This subquery replaces $A, and its own $L tokens are filled afterwards, so one entry
        // matches either ID or name.
        criteria.add(new Criterion(strLabel, strTemplate,
                "(SELECT ManufacturerID FROM CHSC_MANUFACTURERS WHERE ManufacturerID LIKE $L OR ManufacturerName LIKE $L)", 'A'));
    }

    /** Customers by ID or name, "*" as wildcard. */
    public void addCustomerField(String strLabel, String strTemplate) {
        criteria.add(new Criterion(strLabel, strTemplate,
                "(SELECT DistributorID FROM CHSC_DISTRIBUTORS WHERE DistributorID LIKE $L OR DistributorName LIKE $L)", 'A'));
    }

    public Criterion getCriterion(String strLabel) {
        // The first criterion with the label wins.
        for (Criterion c : criteria) if (c.strLabel.equals(strLabel)) return c;
        return null;
    }

    public ArrayList<Criterion> getCriteria() {
        return criteria;
    }

    /** One criterion: its entry fields and the condition they give. */
    public static class Criterion {
        String strLabel;
        String strTemplate;
        String strExtra;
        char cKind;
        JTextField tf = new JTextField(20);
        JTextField tfTo = new JTextField(8);
        JComponent cmp;

        Criterion(String strLabel, String strTemplate, String strExtra, char cKind) {
            this.strLabel = strLabel;
            this.strTemplate = strTemplate;
            this.strExtra = strExtra;
            this.cKind = cKind;
            // A date range shows two narrow fields, from and to, with a format hint.
            if (cKind == 'C') {
                tf.setColumns(8);
                JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
                pnl.add(tf);
                pnl.add(new JLabel("to"));
                pnl.add(tfTo);
                pnl.add(new JLabel("(yyyy-mm-dd)"));
                cmp = pnl;
            } else {
                cmp = tf;
            }
        }

        public String getLabel() {
            return strLabel;
        }

        public JComponent getComponent() {
            return cmp;
        }

        public JTextField getField() {
            return tf;
        }

        /** The condition for the alias, null when nothing is entered. */
        public String getCondition(Connection conn, String strAlias) throws SQLException {
            String strValue = tf.getText().trim();
            if (cKind == 'C') {
                Date from = parse(strValue);
                Date to = parse(tfTo.getText().trim());
                // Either end may be blank, which leaves that side of the range open.
                if (from == null && to == null) return null;
                String strColumn = strExtra.replace("$T", strAlias);
                String strC = "";
                if (from != null) strC = strColumn + " >= " + DBObject.quote(conn, from);
                if (to != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(to);
                    // The upper bound is the following day compared with <, so the whole "to" day
                    // counts, including times within it.
                    cal.add(Calendar.DATE, 1);
                    strC += (strC.isEmpty() ? "" : " AND ") + strColumn + " < " + DBObject.quote(conn, cal.getTime());
                }
                // From alone gives "(col >= x)"; both ends give "(col >= x AND col < y)".
                return strTemplate.replace("$T", strAlias).replace("$C", "(" + strC + ")");
            }
            if (strValue.isEmpty()) return null;
            // The match is a prefix: "ab*c" becomes "ab%c%" and "abc" becomes "abc%", while "ab*"
            // stays "ab%".
            String strLike = strValue.replace('*', '%');
            if (!strLike.endsWith("%")) strLike += "%";
            String strL = DBObject.quote(strLike);
            // the entered text goes in last, so nothing in it is taken for a token
            String str = strTemplate.replace("$T", strAlias);
            // $A is replaced before $L so the $L tokens inside the subquery are filled too.
            if (cKind == 'A') str = str.replace("$A", strExtra);
            return str.replace("$L", strL);
        }

        static Date parse(String str) throws SQLException {
            if (str.isEmpty()) return null;
            // The formats are tried in order. Strict parsing rejects an out-of-range month or day
            // instead of rolling it into the next one.
            for (String strFormat : new String[] {"yyyy-MM-dd", "M/d/yy", "M/d/yyyy"}) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
                    sdf.setLenient(false);
                    return sdf.parse(str);
                } catch (ParseException ex) {
                    // next format
                }
            }
            // Text that matches no format reaches getQuery's caller as an SQLException.
            throw new SQLException("Not a date: " + str);
        }
    }
}
