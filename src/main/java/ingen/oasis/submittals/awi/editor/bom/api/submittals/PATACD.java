/*
 * Date column titled "PAT ACD" whose cell methods both have empty bodies. Reading leaves the JSON
 * object without a value key, and edits are dropped.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class PATACD extends SubmittalColumnDefinition
	{	
	public PATACD() {}
		
	public String getName() {return("PAT ACD");}
	public int getDefaultWidth() {return(75);}
	public String getColumnType() {return("Date");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow row,boolean bIncludeAnnotations) {
		}
		
	public void setCellValue(TransactionSetRow row,String strNew) {
		}
	}
