/*
 * Serves the column layout of the submittal editor. get returns "shownColumns" from the user's
 * stored JSON preferences, or translates the older XML layout when none exist, plus "allColumns"
 * from the ColumnRegistry and an empty "hiddenColumns". While reading, get may repair dropdown
 * class names and save the preferences back. update turns the posted shownColumns into an XML
 * layout string that it returns under "layout"; it stores nothing itself.
 */
package ingen.oasis.submittals.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.interapp.bom.BaseBOMColumnPreferences;
import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals.awi.editor.bom.api.AliasColumnNames;
import ingen.oasis.submittals.awi.editor.bom.api.ColumnRegistry;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class SubmittalPreferences extends BaseSubmittalEditorAxiosApi {

  /**
   * Binds the shared preference store to the "submittal_editor_preferences" key; a new instance is
   * made for each read or write.
   */
  public class BOMColumnPreferences extends BaseBOMColumnPreferences
  {
    public BOMColumnPreferences()
    {
      super("submittal_editor_preferences");
    }
  }


  @Override
  public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_SUBMITTAL sub) throws Exception {

    JObject jPreferences = new JObject();
    ColumnRegistry colr = ColumnRegistry.getInstance();

    JArray jUserColumns = new JArray();
    List<BOMColumnJson> columnPrefrences = new BOMColumnPreferences().getPreferences(context.getUserContext());

    // get the old xml
    if(columnPrefrences.isEmpty()) {
      // The XML layout is consulted only when no JSON preferences exist.
      IXMLNode prefNode = getSubmittalLayout(context.getUserContext());

      if(prefNode != null) {
        jUserColumns = translateXMLToJson(colr, prefNode);
      }
    }

    // When columnPrefrences is non-empty the XML branch above was skipped, so jUserColumns is
    // still empty and this test reduces to "JSON preferences exist".
    if(!columnPrefrences.isEmpty() && jUserColumns.getSize() == 0) {

      boolean bUpdateColumns = false;
      for(BOMColumnJson columnPreference: columnPrefrences) {

        // May rewrite the preference's dropdown class in place, and that change is saved below.
        boolean bChanged = didColumnClassChange(columnPreference, colr);
        if(!bUpdateColumns && bChanged) {
          bUpdateColumns = bChanged;
        }

        // Only columns still named by the registry are returned. Any kept column also sets
        // bUpdateColumns, so the save runs whenever at least one column survives. The full list is
        // saved, including columns that were filtered out here.
        if(hasColumn(columnPreference, colr)) {
          bUpdateColumns = true;
          jUserColumns.add(columnPreference.getJson());
        }
      }

      if(bUpdateColumns) {
        new BOMColumnPreferences().setPreferences(context.getUserContext(), columnPrefrences);
      }
    }

    JArray jAllColumns = new JArray();
    // allColumns lists every registry column at its default width, regardless of what the user has
    // shown.
    for(SubmittalColumnDefinition def: colr.getSubmittalColumns()) {

      BOMColumnJson columnJson = new BOMColumnJson();
      columnJson.setColumnName(def.getName());
      columnJson.setDataType(def.getColumnType());
      columnJson.setWidth(def.getDefaultWidth());
      // A column counts as a dropdown exactly when its dropdown class name is non-blank.
      columnJson.setDropdown(!NString.blank(def.getDropdownClass()));
      columnJson.setDropdownClass(def.getDropdownClass());
      columnJson.setEditable(def.getEditable());
      jAllColumns.add(columnJson.getJson());
    }

    jPreferences.set("shownColumns", jUserColumns);
    jPreferences.set("allColumns", jAllColumns);
    jPreferences.set("hiddenColumns", new JArray());

    jResponse.set("preferences", jPreferences);

    return jResponse;
  }

  @Override
  public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_SUBMITTAL sub) throws Exception {

    // Accepts the shownColumns array either at the top level or inside "data".
    JObject jData = getData(jRequest);
    JArray jsonArr = jData.getArrayForKey("shownColumns");
    List<BOMColumnJson> newColumns = new ArrayList<BOMColumnJson>();

    for(int idx = 0; idx < jsonArr.getSize(); idx++) {
      BOMColumnJson newColumn = new BOMColumnJson((JObject) jsonArr.get(idx));
      newColumns.add(newColumn);
    }

    // The result is only echoed back as text under "layout"; nothing is persisted here.
    IXMLNode n = translateJSONToXML(newColumns);
    jResponse.set("layout", n.toString());

    return jResponse;
  }

  /**
   * A dropdown class that no longer loads is replaced by the registry's current class for the
   * column of the same name. Returns true only when that replacement is made. A blank class, a
   * class that loads, or a column missing from the registry leaves the preference untouched and
   * returns false.
   */
  public boolean didColumnClassChange(BOMColumnJson columnPreference, ColumnRegistry colr) {

    boolean bChanged = false;
    if (!NString.isBlank(columnPreference.getDropdownClass())) {
      boolean bExists = true;
      try {
        // A missing class makes loadClass throw, and the catch treats that the same as "does not
        // exist".
        Class c = getClass().getClassLoader().loadClass(columnPreference.getDropdownClass());
        if (c == null) {
          bExists = false;
        }
      } catch (Exception ex) {
        bExists = false;
      }

      if (!bExists) {
        Debug.getInstance().log("Path to dropdown class for column: " + columnPreference.getColumnName() + " has changed, getting new class path.");
        for (SubmittalColumnDefinition def : colr.getSubmittalColumns()) {
          if (NString.equals(def.getName(), columnPreference.getColumnName())) {
            columnPreference.setDropdownClass(def.getDropdownClass());
            bChanged = true;
            break;
          }
        }
      }
    }
    return bChanged;
  }

  /**
   * Exact, linear match of the preference's name against the registry's order column names.
   */
  private boolean hasColumn(BOMColumnJson columnPreference, ColumnRegistry colr)
  {
    boolean bHasColumn = false;
    String strColumnName = columnPreference.getColumnName();
    for (String strColumn : colr.getOrderColumnNames()) {
      if (NString.equals(strColumnName, strColumn)) {
        bHasColumn = true;
        break;
      }
    }
    return bHasColumn;
  }



  public IXMLNode getSubmittalLayout(UserContext context)
      throws Exception {
    String strPath = getPreferencesPath();
    // The fallback layout holds five columns and is used when the user has no value stored under
    // strPath.
    String strDefault = "<X>\n<P><K>Quantity_pos</K><V>30</V></P>\n<P><K>Quantity</K><V>3630</V></P>\n<P><K>Type_pos</K><V>31</V></P>\n<P><K>Type</K><V>313432</V></P>\n<P><K>MFG_pos</K><V>32</V></P>\n<P><K>MFG</K><V>313339</V></P>\n<P><K>Catalog Number_pos</K><V>33</V></P>\n<P><K>Catalog Number</K><V>343136</V></P>\n<P><K>Pages_pos</K><V>34</V></P>\n<P><K>Pages</K><V>353238</V></P>\n</X>";
    String strColumnPreferences = context.getUserPreferences(null).get(strPath, strDefault);

    IXMLNode n = DocReader.getInstance().parse(strColumnPreferences, true);

    // A stored value that fails to parse, or has no children, is replaced by the default.
    if (n == null || n.getChildren() == null) {
      strColumnPreferences = strDefault;
      n = DocReader.getInstance().parse(strColumnPreferences, true);
    }
    return n;
  }

  /**
   * Converts the old key/value layout into JSON columns. Output order follows the order of the
   * _pos entries in the node; their own values are never read.
   */
  public JArray translateXMLToJson(ColumnRegistry colr, IXMLNode node)
      throws Exception {

    JArray jaColumns = new JArray();
    // Each <P> holds a key and a value; each key ending in "_pos" gives a column.
    for (IXMLNode nCol : node.getChildren()) {
      String strNameT = nCol.getNodeValueAtPath("K");
      if (strNameT.endsWith("_pos")) {
        // Drops the four-character "_pos" suffix, e.g. "Catalog Number_pos" becomes "Catalog
        // Number".
        strNameT = strNameT.substring(0, strNameT.length() - 4);
        String strValue = null;
        // The width is the value of the entry under the column's own name, stored encoded.
        for (IXMLNode nWidthT : node.getChildren()) {
          // There is no break, so if several entries match, the last one sets the width.
          if (strNameT.equals(nWidthT.getNodeValueAtPath("K"))) {
            strValue = new String(istad.util.Internet.getByte(nWidthT.getNodeValueAtPath("V")));
          }
        }
        // The old name is mapped through AliasColumnNames before lookup, and names the registry
        // does not know are dropped at the null check below.
        strNameT = AliasColumnNames.getInstance().convert27to40(strNameT);
        int nWidth = norian.math.Integer.parse(strValue);

        BOMColumnJson jsonColumn = new BOMColumnJson();
        SubmittalColumnDefinition col = colr.getOrderColumnDefinition(strNameT);
        if (col != null) {
          jsonColumn.setColumnName(col.getName());
          jsonColumn.setDataType(col.getColumnType());
          jsonColumn.setWidth(nWidth);
          jsonColumn.setDropdown(!NString.blank(col.getDropdownClass()));
          jsonColumn.setDropdownClass(col.getDropdownClass());
          jsonColumn.setEditable(col.getEditable());
          jaColumns.add(jsonColumn.getJson());
        }
      }
    }
    return jaColumns;
  }

  /**
   * Lists the column names in order under PROJECTIONMODEL, then a name and width pair for each
   * column under COLUMNWIDTHS. For example, one column "Pages" of width 80 yields <COL>Pages</COL>
   * and <COL><NAME>Pages</NAME><VALUE>80</VALUE></COL>.
   */
  public IXMLNode translateJSONToXML(List<BOMColumnJson> newColumns)
      throws Exception {

    String strXML = "<PROJECTIONMODEL>\n";

    IXMLNode n = null;
    for (BOMColumnJson col : newColumns) {
      strXML += "  <COL>" + col.getColumnName() + "</COL>\n";
    }

    strXML += "</PROJECTIONMODEL>\n";
    strXML += "<COLUMNWIDTHS>\n";
    for (BOMColumnJson col : newColumns) {
      strXML += "  <COL>\n";
      strXML += "    <NAME>" + col.getColumnName() + "</NAME>\n";
      strXML += "    <VALUE>" + col.getWidth() + "</VALUE>\n";
      strXML += "  </COL>\n";
    }
    strXML += "</COLUMNWIDTHS>";

    // The two top-level elements are wrapped in <P> because a parsed document needs a single root.
    n = DocReader.getInstance().parse("<P>" + strXML + "</P>", true);

    return n;
  }

  String getPreferencesPath() {
    
    // The same fixed preference key is used by getSubmittalLayout for every user.
    String strPath = "submittals.Table";
    
    return strPath;
  }
}
