/*
 * Lists the order column names from the column registry that start with the typed value.
 */
package ingen.oasis.submittals.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.submittals.awi.editor.bom.api.ColumnRegistry;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ColumnHeaders implements DropdownSource
{
  String[] astr;
  ArrayList<String> al;
  
  @Override
  public String getName()
  {
    return "ColumnHeaders";
  }

  @Override
  public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
  {
    // The names are fetched on the first call and kept on the instance for every later call.
    if (astr == null)
    {
      astr = ColumnRegistry.getInstance().getOrderColumnNames();
    }
    
    JArray jaMatching = new JArray();
    for (String str : astr)
    {
      // Unlike Code, this does not special-case a blank value; what matches then depends on
      // NString.startsWith.
      if (NString.startsWith(str, strValue))
      {
        JObject joItem = new JObject();
        jaMatching.add(joItem);
        joItem.set("Display", str);
      }
    }
    return jaMatching;
  }
}
