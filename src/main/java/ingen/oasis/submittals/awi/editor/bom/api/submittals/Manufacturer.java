/*
 * Text column bound to a row's manufacturer display ID: the cell shows it, and an edit replaces it
 * with the typed string.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class Manufacturer extends SubmittalColumnDefinition	
	{
	public Manufacturer() {}
	public String getName() {return("Manufacturer");}
	public int getDefaultWidth() {return(75);}
	public String getColumnType() {return("Text");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		jo.set("value",rowPO.getManufacturerDisplayID());
		}
		
	/**
	 * The string is passed on as typed, including an empty one, with no lookup or validation here.
	 */
	public void setCellValue(TransactionSetRow porow,String strValue) {
		porow.setManufacturerDisplayID(strValue);
		}
	}
