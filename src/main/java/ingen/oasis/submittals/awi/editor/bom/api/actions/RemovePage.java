/*
 * Removes one page, chosen by set number and page number, from a transaction-set row. It deletes
 * the page's cached background files, saves, and returns the row's remaining pages. Nothing is
 * written to the response when either the row or the page is not found.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Pages;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.util.BlankPage;

import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.ImageDataView;

import java.io.File;
import java.util.ArrayList;

public class RemovePage implements IAction {

	@Override
	public String getName() {
		return "RemovePage";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		
		int nSetNumber = act.getRequestJSON().getIntegerForKey("SetNumber");
		int nPageNumber = act.getRequestJSON().getIntegerForKey("PageNumber");
		
		TransactionSetRow row =  act.getTransactionSet().getRowBySetNumber(nSetNumber);
		
		if(row != null) {
			File fileImageFolder = AImageModel.getImageFolder();

			CHSC_PAGE page = row.getPageByPageNumber(nPageNumber);
			if(page != null) {
				// The background PNG and its .xml file are named from DBID, submittal ID, set
				// number and page number, the same scheme AddPage clears.
				File imageFile = new File(fileImageFolder, "PAGE_BACKGROUND_" + page.getDBID() + "_" + page.getSubmittalID() + "_" + page.getSetNumber() + "_" + page.getPageNumber() + ".png");
				String strFileName = imageFile.getAbsolutePath();
				imageFile.delete();

				File backgroundFile = new File(strFileName + ".xml");
				backgroundFile.delete();

				
				// The action code toggles before the page is removed from the row: a page at 3
				// goes back to 0, and any other value becomes 3.
				if(page.getActionCode() == 3) {
					page.setActionCode(0);
				} else {
					page.setActionCode(3);
				}

				row.remove(page);
				
				// If no page is left, a blank page is inserted at the front so the row
				// still has a page.
				if(row.getPages().size() < 1) {
					ArrayList<ImageDataView> al = new ArrayList();
					al.add(new BlankPage(actG.getContext(), 0));
					row.add(0, al);
				}
								
				act.saveChanges(true);
				
				Pages.getPageArray(actG.getContext(), actG.getResponseJSON(), row);
			}
		}
	}

}
