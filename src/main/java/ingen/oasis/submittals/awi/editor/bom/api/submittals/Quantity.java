/*
 * Number column that shows the quantity on part rows and a kind label (CQ, Note or Option) instead
 * on other rows. Only part rows take an edited quantity.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class Quantity extends SubmittalColumnDefinition	
	{
	public Quantity() {}
	public String getName() {return("Quantity");}
	public int getDefaultWidth() {return(75);}
	public String getColumnType() {return("Number");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		// The quantity is formatted first and replaced by a label when the row is CQ, Note or
		// Option, tested in that order. A row matching none of these also keeps its number.
		String str = "" + rowPO.getQuantity();
		if (rowPO.isCQ()) str = "CQ";
		else if (rowPO.isNote()) str = "Note";
		else if (rowPO.isOption()) str = "Option";
		else if (rowPO.isPart()) {}
		jo.set("value",str);
		}
		
	public void setCellValue(TransactionSetRow row,String strValue) {
		// Non-part rows ignore the edit. The string goes through the library's integer parser
		// before it is stored.
		if (row.isPart())
			row.setQuantity(norian.math.Integer.parse(strValue));	
		}
	}
