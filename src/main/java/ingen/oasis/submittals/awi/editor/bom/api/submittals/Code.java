/*
 * Read-only grid column that labels each row's kind as CQ, Note, Option or Part. The tests run in
 * that order, so the first one that matches decides the label.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public class Code extends SubmittalColumnDefinition
	{		
	public String getName() {return("Code");}
	public int getDefaultWidth() {return(75);}
	public String getColumnType() {return("Text");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow rowPO,boolean bIncludeAnnotations) {
		// A row matching none of the four tests shows an empty string.
		String str = "";
		if (rowPO.isCQ()) str = "CQ";
		else if (rowPO.isNote()) str = "Note";
		else if (rowPO.isOption()) str = "Option";
		else if (rowPO.isPart()) str = "Part";
		jo.set("value",str);
		}
		
	/**
	 * Edits are ignored, since the label comes from the row's own kind.
	 */
	public void setCellValue(TransactionSetRow row,String strValue) {
		}
	}
