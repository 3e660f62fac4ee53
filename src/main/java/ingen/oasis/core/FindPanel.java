/*
 * Builds a search form from a configuration file whose field labels pick criteria out of
 * FindPanelComponents. Labels it does not know are skipped, and a text attribute replaces the
 * criterion's own caption. When nothing is picked, every criterion is shown. getQuery joins the
 * non-empty conditions into one SELECT and adds the result of getSecurityFilter. getSelectList and
 * getSecurityFilter are meant to be overridden by subclasses.
 */
package ingen.oasis.core;

import ingen.oasis.core.FindPanelComponents.Criterion;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.util.Debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A search form: the criteria its configuration file lists
 * ({@code <find><field label="Project" text="Project:"/>...</find>}, all of them when the file is
 * missing), joined with AND into a query.
 */
public class FindPanel extends JPanel {
    FindPanelComponents components;
    final ArrayList<Criterion> shown = new ArrayList<>();

    public FindPanel(String strConfigurationFile, FindPanelComponents components) {
        super(new GridBagLayout());
        this.components = components;
        // Captions parallel shown by index; both lists grow together.
        ArrayList<String> texts = new ArrayList<>();
        try {
            URL url = getClass().getResource(strConfigurationFile);
            if (url != null) {
                try (InputStream in = url.openStream()) {
                    NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                            .getDocumentElement().getElementsByTagName("field");
                    for (int n = 0; n < nl.getLength(); n++) {
                        Element e = (Element) nl.item(n);
                        Criterion c = components.getCriterion(e.getAttribute("label"));
                        // Unknown labels add nothing to either list.
                        if (c == null) continue;
                        shown.add(c);
                        texts.add(e.hasAttribute("text") ? e.getAttribute("text") : c.getLabel());
                    }
                }
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }
        // The list is also empty when the file cannot be parsed or none of its labels are known,
        // and then all criteria appear.
        if (shown.isEmpty()) {
            for (Criterion c : components.getCriteria()) {
                shown.add(c);
                texts.add(c.getLabel());
            }
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 4, 2, 4);
        gbc.anchor = GridBagConstraints.WEST;
        for (int n = 0; n < shown.size(); n++) {
            // Row n holds the caption in column 0 and the entry in column 1.
            gbc.gridy = n;
            gbc.gridx = 0;
            add(new JLabel(texts.get(n)), gbc);
            gbc.gridx = 1;
            add(shown.get(n).getComponent(), gbc);
        }
    }

    public UserContext getContext() {
        return UserLogin.getContext();
    }

    public void requestFocus() {
        // For a date range this focuses the "from" field.
        if (shown.isEmpty()) super.requestFocus();
        else shown.get(0).getField().requestFocusInWindow();
    }

    public String getSelectList(UserContext context, String strAlias) {
        return strAlias + ".*";
    }

    /** An extra condition limiting what the user may see; null for none. */
    public String getSecurityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery)
            throws SQLException {
        return null;
    }

    public Query getQuery(UserContext context, String strTable, String strAlias) throws SQLException {
        StringBuilder sbWhere = new StringBuilder();
        for (Criterion c : shown) {
            // Blank criteria give null and are left out; two filled ones give " WHERE c1 AND c2".
            String str = c.getCondition(context.getAnyConnection(), strAlias);
            if (str != null) sbWhere.append(sbWhere.length() == 0 ? " WHERE " : " AND ").append(str);
        }
        String strQuery = "SELECT " + getSelectList(context, strAlias) + " FROM " + strTable + " " + strAlias + sbWhere;
        // The conjunction follows whether any condition was written. With no criteria filled, the
        // filter alone gives "... FROM T p WHERE filter".
        String strConjunction = sbWhere.length() == 0 ? " WHERE " : " AND ";
        // The filter gets the alias, the conjunction and the query built so far.
        String strFilter = getSecurityFilter(context, strAlias, strConjunction, strQuery);
        if (strFilter != null) strQuery += strConjunction + strFilter;
        return new Query(strQuery);
    }

    /** The query a find panel built. */
    public static class Query {
        String strQuery;

        Query(String strQuery) {
            this.strQuery = strQuery;
        }

        public String getQuery() {
            return strQuery;
        }
    }
}
