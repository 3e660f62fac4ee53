/*
 * Lists the active manufacturers in the user's territory that match the typed value followed by a
 * * wildcard. When the Transaction parameter resolves to a submittal, only manufacturers repped in
 * that submittal's creating territory are kept; otherwise all matches are returned. Each entry
 * shows the display ID, with name, city and state as its description.
 */
package ingen.oasis.submittals.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Manufacturer implements DropdownSource
{
  @Override
  public String getName()
  {
    return "Manufacturer";
  }

  @Override
  public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
  {
    String strTerritoryID = ctx.getUserContext().getAssignedTerritoryID();
    String strTransaction = ctx.getParameter("Transaction");
    CHSC_SUBMITTAL submittal = null;
    
    if (NString.blank(strTransaction) == false)
    {
      URIToObject uto = new URIToObject(strTransaction);
      DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      // A transaction that resolves to anything other than a submittal, or to nothing, leaves the
      // list unfiltered.
      if (dbo instanceof CHSC_SUBMITTAL)
      {
        submittal = (CHSC_SUBMITTAL) dbo;
      }
    }
    
    // This is fixed at true, so inactive manufacturers are never requested.
    boolean bActiveOnly = true;
    
    JArray jaMatching = new JArray();
    CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx.getUserContext(), strTerritoryID, strValue + "*", bActiveOnly);
    for (CHSC_MANUFACTURERS mfg : mfgs)
    {
      if (submittal != null)
      {
        // Representation is checked against the submittal's create territory, not the user's
        // assigned territory used for the search.
        mfg.setContext(ctx.getUserContext());
        if (mfg.isRepped(submittal.getCreateTerritoryID()) == true)
        {
          JObject joItem = new JObject();
          jaMatching.add(joItem);
          joItem.set("Display", mfg.getDisplayID());
          // The description joins name, city and state with single spaces, so Name, Town and ST
          // give "Name Town ST".
          joItem.set("Description", mfg.getManufacturerName() + " " + mfg.getMailCity() + " " + mfg.getMailState());
        }
      }
      else
      {
        JObject joItem = new JObject();
        jaMatching.add(joItem);
        joItem.set("Display", mfg.getDisplayID());
        joItem.set("Description", mfg.getManufacturerName() + " " + mfg.getMailCity() + " " + mfg.getMailState());
      }
      
    }
    return jaMatching;
  }
  
}
