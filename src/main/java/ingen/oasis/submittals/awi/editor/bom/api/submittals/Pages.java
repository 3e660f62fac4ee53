/*
 * Wide column whose cell holds a row's pages rather than a single value. It writes the owning
 * submittal's database ID and submittal ID, then a "Pages" array with one object per page. Each
 * object gives orientation, viewed and archived flags, set and page numbers, highlight count and a
 * folio flag. The static builder needs no column instance. Edits are ignored.
 */
package ingen.oasis.submittals.awi.editor.bom.api.submittals;

import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class Pages extends SubmittalColumnDefinition
	{	
	public Pages() {}
	public String getName() {return("Pages");}
	public int getDefaultWidth() {return(800);}
	public String getColumnType() {return("Text");}
	
	public void getCellValue(UserContext context,JObject jo,TransactionSetRow row,boolean bIncludeAnnotations) {
		getPageArray(context,jo,row);
		}
		
	public static void getPageArray(UserContext context,JObject jo,TransactionSetRow row) {
		JArray ja = new JArray();
		jo.set("SubmittalDBID",row.getTransactionSet().getSubmittal().getDBID());
		jo.set("SubmittalID",row.getTransactionSet().getSubmittal().getSubmittalID());
		// The array is attached before it is filled, so pages added in the loop appear in the
		// output.
		jo.set("Pages",ja);
		for (CHSC_PAGE page:row.getPages()) {
			try {
				// Null and option pages are skipped, so the array can be shorter than the row's
				// page list.
				if (page == null || page.isOption()) continue;
				JObject joPage = new JObject();
				// The entry is added before it is filled. If a SQLException is thrown partway, a
				// partly filled object stays in the array and the loop moves to the next page.
				ja.add(joPage);
				joPage.set("Landscape",page.isLandscape());
				// Viewed is true only when the action code equals 3.
				joPage.set("Viewed",page.getActionCode() == 3);
				// A page with no image counts as not archived. Otherwise either archive check
				// returning true marks it archived.
				if (page.getCHSCImage() == null) joPage.set("Archived",false);
				else {
					if (page.getCHSCImage().isArchived() || page.getCHSCImage().isVirtualArchived(context))
						joPage.set("Archived",true);
					else joPage.set("Archived",false);
					}
				
				joPage.set("SetNumber",page.getSetNumber());
				joPage.set("PageNumber",page.getPageNumber());
				joPage.set("HighlightCount",page.getHighlightCount());
				// Folio is written only when true, so a missing key means a non-folio row.
				if (row.isFolio()) joPage.set("Folio",true);
				}
			catch (SQLException ex) {Debug.getInstance().log(ex);}
			}
		}
		
	public void setCellValue(TransactionSetRow row,String strValue) {
		}
	}
