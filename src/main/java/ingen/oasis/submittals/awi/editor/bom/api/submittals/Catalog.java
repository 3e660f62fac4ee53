/*
 * Grid column for a row's part number. When annotations are requested for a part row, it checks
 * the number against the price list and colors the cell, or adds a tooltip, from the result. An
 * edit stores the new number and then rescans the row from the catalog.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.Debug;

public class Catalog extends SubmittalColumnDefinition
	{	
	public String getName() {return("Catalog");}
	public int getDefaultWidth() {return(150);}
	public String getColumnType() {return("Text");}
		
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		jo.set("value",rowPO.getPartNumber());
		if (bIncludeAnnotations) {
			if (rowPO.isPart()) {
				// Only part rows are checked. The check uses the row's manufacturer, the user's
				// assigned territory and quote mode.
				PriceListContext plc = new PriceListContext(context);
				plc.setManufacturerID(rowPO.getManufacturerID());
				plc.setTerritoryID(context.getAssignedTerritoryID());
				plc.setForQuotes(true);
				plc.setNoWaitDirtyOk();
				ICheckResult cr = PriceList.getInstance().checkItem(plc,rowPO.getPartNumber());
				if (cr != null) {
					// A message from the check wins and sets both color and tooltip. With no
					// message, the cell is colored only when the item exists. A null result leaves
					// the plain value.
					if (cr.getItemMessage() != null) {
						jo.set("foreground",convert(cr.getItemMessageColor()));
						jo.set("tooltip",cr.getItemMessage());
						}
					else {
						if (cr.exists()) {
							jo.set("foreground",convert(cr.getAllGoodColor()));
							}
						}
					}
				}
			}
		}
		
	public void setCellValue(TransactionSetRow rowPO,String strValue) {
		rowPO.setPartNumber(strValue);
		try {
			// The scan runs after the number is stored. An exception from it is only logged, so
			// the edited number stays on the row even when the scan fails.
			rowPO.scanFromCatalog(rowPO.getTransactionSet().getContext());
			}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
			}
		}
	}
