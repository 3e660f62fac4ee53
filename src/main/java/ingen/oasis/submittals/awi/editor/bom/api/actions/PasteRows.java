/*
 * Looks up the row signatures SaveCopyRows stored for this user and submittal and inserts one new
 * row for each signature that still resolves. Each new row gets a new page for every non-null
 * source page, with the CELLS values copied onto it. Changes are saved once after the loop, and
 * the lines are returned whether or not anything was pasted.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.submittals.CHSC_PAGE;

import java.util.LinkedHashSet;

import norian.json.JArray;

/**
 * Inserts copies of the rows kept by SaveCopyRows (their cells and pages, with highlights) at the
 * row of the lead cell ("PasteCell"), then returns the refreshed lines.
 */
public class PasteRows implements IAction {

	/**
	 * The cell values copied by name from each source page onto its new page.
	 */
	static final String[] CELLS = {"Quantity", "Type", "ManufacturerID", "PartNumber", "Description", "Notes", "LeadTime",
		"ActionCode", "Voltage", "Finish", "WLamp", "SpecifierStatus"};

	@Override
	public String getName() {
		return "PasteRows";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		JArray jaPaste = act.getRequestJSON().getArrayForKey("PasteCell");
		// With no stored copy for this user and submittal, hsRows is null and the paste is
		// skipped.
		LinkedHashSet<String> hsRows = SaveCopyRows.hmRows.get(SaveCopyRows.getKey(act));

		if (jaPaste != null && hsRows != null) {
			TransactionSet ts = act.getTransactionSet();
			// Only the first "PasteCell" signature sets the insert position.
			int nIndex = act.getRowIndexFromSignature(jaPaste.getString(0));
			for (String strRow : hsRows) {
				TransactionSetRow row = act.getRowObjectFromSignature(strRow);
				// A signature that no longer resolves is skipped without using up an index.
				if (row != null) {
					// The post-increment keeps copy order: from index 5, three copied rows call
					// addRow with 5, 6 and 7.
					TransactionSetRow tsr = ts.addRow(nIndex++);
					tsr.clear();
					for (CHSC_PAGE pg : row.getPages()) {
						if (pg != null) {
							CHSC_PAGE pgNew = new CHSC_PAGE(ts.getSubmittal(), pg, 0, 0);
							for (String strCell : CELLS)
								pgNew.setByName(strCell, pg.get(strCell));
							tsr.add(pgNew);
						}
					}
				}
			}
			act.saveChanges(true);
		}

		// Runs even when nothing was pasted, so the client always receives the current lines.
		act.getLines(true);
	}
}
