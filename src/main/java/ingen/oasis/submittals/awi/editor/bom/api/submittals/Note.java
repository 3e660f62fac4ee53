/*
 * Text column that shows a row's notes and stores edited text back into them unchanged, without
 * the catalog rescan the Catalog column triggers.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class Note extends SubmittalColumnDefinition	
	{		
	public String getName() {return("Note");}
	public int getDefaultWidth() {return(150);}
	public String getColumnType() {return("Text");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		jo.set("value",rowPO.getNotes());
		}
		
	public void setCellValue(TransactionSetRow porow,String strValue) {
		porow.setNotes(strValue);
		}
	}
