/*
 * Text column that shows a row's description and writes an edit straight back to the row, with no
 * check and no rescan of the row.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class Description extends SubmittalColumnDefinition
	{
	public Description() {}
	public String getName() {return("Description");}
	public int getDefaultWidth() {return(150);}
	public String getColumnType() {return("Text");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		jo.set("value",rowPO.getDescription());
		}
		
	public void setCellValue(TransactionSetRow porow,String strValue) {
		porow.setDescription(strValue);
		}
	}
