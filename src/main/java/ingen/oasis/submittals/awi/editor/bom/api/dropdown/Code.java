/*
 * Offers a fixed list of line codes, filtered by the typed prefix. The constructor picks the list
 * once by application kind. Rep and manufacturer applications get Break, OVERAGE and CQ. Others
 * get PROFIT, REP and Misc in their place, and both lists share the remaining codes.
 */
package ingen.oasis.submittals.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.specialization.Specialization;

import java.util.ArrayList;
import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Code implements DropdownSource
{
  ArrayList<String> al;

  public Code()
  {
    if (al == null)
    {
      al = new ArrayList<>();
      
      if (Specialization.getApplication().isRep() == true || Specialization.getApplication().isManufacturer() == true)
      {
        String[] strs =
        {
          "Blank", "Break", "NOTE", "Int Note", "OVERAGE", "LOT", "SUBTOTAL", "NO QUOTE", "ACC", "LAMP", "KIT", "COMPONENT", "OPTION", "WIN OPTION", "Pending OPTION", "LOST OPTION", "ABANDONED OPTION", "CQ"
        };
        al.addAll(Arrays.asList(strs));
      }
      else
      {
        String[] strs =
        {
          "Blank", "NOTE", "Int Note", "PROFIT", "LOT", "REP", "SUBTOTAL", "NO QUOTE", "ACC", "LAMP", "KIT", "COMPONENT", "OPTION", "WIN OPTION", "Pending OPTION", "LOST OPTION", "ABANDONED OPTION", "Misc"
        };
        al.addAll(Arrays.asList(strs));
      }
    }
  }
  
  @Override
  public String getName()
  {
    return "Code";
  }

  @Override
  public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
  {
    JArray jaMatching = new JArray();
    for (String str : al)
    {
      // A blank value returns every code; otherwise only codes starting with the value are
      // returned, so O gives OVERAGE and OPTION in the rep list.
      if (NString.blank(strValue) || NString.startsWith(str, strValue))
      {
        JObject joItem = new JObject();
        jaMatching.add(joItem);
        joItem.set("Display", str);
      }
    }
    return jaMatching;
  }
  
}
