/*
 * Inserts catalog pages or blank pages into one transaction-set row and returns the row's updated
 * page list. The request's Source object picks what to insert: a single image by DBID and ID, a
 * whole image set by manufacturer, catalog, section and page, or a blank page. Target and DropType
 * pick where it goes. Once something is found, cached page backgrounds are deleted, the pages are
 * placed and the changes are saved. In every case Pages.getPageArray then writes the row's pages
 * into the response.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Pages;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.util.BlankPage;

import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.ImageDataView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import norian.json.JObject;
import norian.util.NString;

public class AddPage implements IAction {

	@Override
	public String getName() {
		return "AddPage";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		
		act.getTransactionSet();
		
		JObject joSource = actG.getRequestJSON().getObjectForKey("Source");
		String strManufacturerID = joSource.getStringForKey("ManufacturerID");
		String strCatalogID = joSource.getStringForKey("CatalogID");
		String strSectionID = joSource.getStringForKey("SectionID");
		String strPageID = joSource.getStringForKey("PageID");
		String strType = joSource.getStringForKey("Type");

		String strUniqueID = actG.getRequestJSON().getStringForKey("UniqueID");
		joSource.getStringForKey("PageNumber");
		
		String strDBID = joSource.getStringForKey("DBID");
		int nID = joSource.getIntegerForKey("ID");

		boolean bActive = joSource.getBooleanForKey("Active");
		
		String strDropType = actG.getRequestJSON().getStringForKey("DropType");
		JObject joTarget = actG.getRequestJSON().getObjectForKey("Target");
		
		// The row is found by the request's UniqueID signature; when no row matches, or Type is
		// missing, nothing is inserted.
		TransactionSetRow row = act.getRowObjectFromSignature(strUniqueID);
		
		if(row != null && strType != null) {
			ArrayList<ImageDataView> al = new ArrayList();
			
			// An unknown Type leaves the list empty, so the row is left unchanged but its pages
			// are still returned.
			switch(strType) {
			case "IMAGE":
				// A non-blank DBID with an ID other than -1 asks for one specific image; otherwise
				// the full set matching the catalog path and Active flag is loaded.
				if(!NString.blank(strDBID) && nID != -1) {
					CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(actG.getContext(), strDBID, nID);
					if(image != null) {
						al.add(image);
					}
				} else {
					CHSC_IMAGE[] images = CHSC_IMAGE.getImageSet(actG.getContext(), strManufacturerID, strCatalogID, strSectionID, strPageID, bActive, true);
					al.addAll(Arrays.asList(images));
				}
				break;
			case "HIMAGE":
				if(!NString.blank(strDBID) && nID != -1) {
					CHSC_HIMAGE image = CHSC_HIMAGE.getHImage(actG.getContext(), strDBID, nID);
					if(image != null) {
						al.add(image);
					}
				} else {
					CHSC_HIMAGE[] himages = CHSC_HIMAGE.getImageSet(actG.getContext(), strManufacturerID, strCatalogID, strSectionID, strPageID, bActive);
					al.addAll(Arrays.asList(himages));
				}
				break;				
			case "BlankPage":
				al.add(new BlankPage(actG.getContext(), 0));
				break;
			case "BOMOnly":
				al.add(new BlankPage(actG.getContext(), 1));
				break;
			}
			
			if(!al.isEmpty()) {
				File fileImageFolder = AImageModel.getImageFolder();

				// Each existing page's cached background PNG and its .xml file are deleted, since
				// their names embed set and page numbers that the insertion can shift.
				for(CHSC_PAGE p : row.getPages()) {
					if(p != null) {
						File imageFile = new File(fileImageFolder, "PAGE_BACKGROUND_" + p.getDBID() + "_" + p.getSubmittalID() + "_" + p.getSetNumber() + "_" + p.getPageNumber() + ".png");
						String strFileName = imageFile.getAbsolutePath();
						imageFile.delete();
						
						File backgroundFile = new File(strFileName + ".xml");
						backgroundFile.delete();
					}
				}
				CHSC_PAGE pageTarget = null;
				if(joTarget != null) {
					int nPageNumber = joTarget.getIntegerForKey("PageNumber");
					// A Target PageNumber of -1 means there is no target page.
					if(nPageNumber != -1) {
						pageTarget = row.getPageByPageNumber(nPageNumber);
					}
				}
				
				// With "before" or "after" but no matching target page nothing is inserted, though
				// saveChanges still runs; any other DropType, including a missing one, replaces
				// all pages of the row with the new ones.
				switch(strDropType == null ? "" : strDropType) {
				case "before":
					if(pageTarget != null) {
						row.addBefore(al, pageTarget);
					}
					break;
				case "after":
					if(pageTarget != null) {
						row.addAfter(al, pageTarget);
					}
					break;
				default:
					row.clear();
					row.add(0, al);
					break;
				}
				
				act.saveChanges(true);
			}
		}		
		Pages.getPageArray(actG.getContext(), actG.getResponseJSON(), row);
	}

}
