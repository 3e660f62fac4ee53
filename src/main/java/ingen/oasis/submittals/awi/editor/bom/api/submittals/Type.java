/*
 * Centered text column that shows a row's type and passes an edited string straight to the row's
 * type setter.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class Type extends SubmittalColumnDefinition	
	{
	public Type() {}	
	public String getName() {return("Type");}
	public int getDefaultWidth() {return(75);}
	public String getColumnType() {return("Text-Centered");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		jo.set("value", rowPO.getType());
		}
		
	public void setCellValue(TransactionSetRow porow,String strValue) {
		porow.setType(strValue);
		}
	}
