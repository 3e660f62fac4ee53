/*
 * Lists price-list items matching the typed value, scoped to the user's territory and, when one is
 * found, to a manufacturer. When ManufacturerText is blank or a placeholder, the manufacturer
 * comes from the submittal line named by the Cell parameter. If that yields none, ManufacturerText
 * is looked up as a display ID. Each item becomes a JSON object with nested adders, numbered by
 * the nIndex counter.
 */
package ingen.oasis.submittals.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.submittals2.TransactionSet;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Catalog implements DropdownSource
{
  /**
   * Counter for item IDs; it is reset at the start of each request and incremented once per object
   * built.
   */
  int nIndex = 0;
  
  @Override
  public String getName()
  {
    return "Catalog";
  }

  @Override
  public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
  {
    CHSC_MANUFACTURERS mfg = null; 
    nIndex = 0;
    String strTerritoryID = ctx.getUserContext().getAssignedTerritoryID();
    String strManufactrerText = ctx.getParameter("ManufacturerText");

    // The literal {Manufacturer} is treated the same as blank text.
    if (NString.blank(strManufactrerText) || strManufactrerText.equals("{Manufacturer}"))
    {
      String strDBID = ctx.getDecodedParameter("DBID");
      int nPOID = norian.math.Integer.parse(ctx.getDecodedParameter("POID"));
      int nLineUID = -1;
      // Without a positive POID, no line lookup happens and nLineUID stays -1.
      if (nPOID > 0)
      {
        String strCell = ctx.getDecodedParameter("Cell");
        // Cell becomes a line UID from the part before the first underscore: with a leading P, the
        // P is removed, so P12_Qty gives 12; otherwise the first character is dropped, so L12_Qty
        // gives 12.
        if (strCell.startsWith("P"))
        {
          strCell = strCell.replaceFirst("P", "");
          String[] astr = strCell.split("_");
          nLineUID = norian.math.Integer.parse(astr[0]);
        }
        else
        {
          String[] astr = strCell.split("_");
          nLineUID = norian.math.Integer.parse(astr[0].substring(1));
        }
        
        CHSC_SUBMITTAL submittal = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx.getUserContext(), strDBID, nPOID);
        if (submittal != null)
        {
          TransactionSet tSet = new TransactionSet(submittal);
          if (tSet.getRowByLineUID(nLineUID) != null)
          {
            mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), tSet.getRowByLineUID(nLineUID).getManufacturerID());
          }
        }
      }
    }
    
    JArray jaMatching = new JArray();

    PriceListContext plc = new PriceListContext(ctx.getUserContext());
    plc.setTerritoryID(strTerritoryID);
    plc.setForQuotes(true);
    plc.setNoWaitDirtyOk();
    
    // If no manufacturer came from the line, the text is tried as a display ID; when that also
    // finds none, no manufacturer filter is set.
    if (mfg == null) mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(ctx.getUserContext(), strManufactrerText);
    if (mfg != null)
    {
      plc.setManufacturerID(mfg.getManufacturerID());
    }
    
    // A % is appended to the typed value as a trailing wildcard, so the value acts as a prefix.
    Item[] items = PriceList.getInstance().getItemList(plc, strValue + "%");
    if (items != null)
    {
      for (Item item : items)
      {
        JObject joItem = getJSONForItem(item, -1);
        jaMatching.add(joItem);
      }
    }
    return jaMatching;
  }

  /**
   * Builds one item object and, for items that are not end items, recurses into the next level as
   * Adders, giving each child this item's ID as its ParentID. IDs are assigned depth-first: a top
   * item with two adders gets 1 and its adders get 2 and 3, then the next top item gets 4.
   */
  public JObject getJSONForItem(Item item, int nParentID)
  {
    JObject joItem = new JObject();
    nIndex++;
    int nMyID = nIndex;
    joItem.set("Display", item.getDisplayable());
    joItem.set("PartNumber", item.getPartNumber());
    joItem.set("IsEndItem", item.isEndItem());
    joItem.set("ID", nMyID);
    joItem.set("ParentID", nParentID);
    JArray jAdders = new JArray();
    if (!item.isEndItem() && item.getNextLevel() != null)
    {
      for (Item adder : item.getNextLevel())
      {
        JObject jAdder = getJSONForItem(adder, nMyID);
        jAdders.add(jAdder);
      }
    }
    joItem.set("Adders", jAdders);
    return joItem;
  }
}
