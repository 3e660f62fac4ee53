/*
 * Opens the panel from its XML layout, then captions the include controls the layout made for each
 * group and row of the source submittal, using the registry's control data. A group shows its name
 * and a row shows "QTY Type MFG CatalogNumber". Last, Create and Cancel are re-inserted into the
 * control map.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.Control;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.submittals.awi.editor.model.BOM_group;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

/**
 * The new-like page (NewSubmittalLike_AWI.xml): the include box of each group and row of the source
 * submittal (editor.create.NewSubmittalLike.getFromSubmittal), before the Create and Cancel buttons.
 */
public class NewSubmittalLike extends Panel {

    public NewSubmittalLike() {
        super("NewSubmittalLike_AWI.xml");
    }

    @Override
    public ControlRegistry open(UserContext context, String strURI, Page page, PageContext pc) throws Exception {
        ControlRegistry cr = super.open(context, strURI, page, pc);
        // The full name is needed because the data class has the same simple name as this panel.
        ingen.oasis.submittals.awi.editor.create.NewSubmittalLike data = (ingen.oasis.submittals.awi.editor.create.NewSubmittalLike) cr.getControlData();
        // Controls are looked up by the names "SubmittalOptionGroupInclude_<groupID>" and
        // "SubmittalOptionInclude_<groupID>:<lineUID>".
        for (BOM_group group : data.getFromSubmittal()) {
            ((Control) cr.getControl("SubmittalOptionGroupInclude_" + group.getID())).setCaption(group.getName());
            for (TransactionSetRow row : group.getRows()) {
                ((Control) cr.getControl("SubmittalOptionInclude_" + group.getID() + ":" + row.getLineUID())).setCaption(
                        data.getSubmittalRowValue(row, "QTY") + " " + data.getSubmittalRowValue(row, "Type") + " "
                        + data.getSubmittalRowValue(row, "MFG") + " " + data.getSubmittalRowValue(row, "CatalogNumber"));
            }
        }
        for (String strButton : new String[] {"Create", "Cancel"}) {
            // In an insertion-ordered map, removing and re-putting each key moves it to the end,
            // so the buttons follow the row controls, Create before Cancel; an absent button is
            // put back with a null value.
            cr.getControls().put(strButton, cr.getControls().remove(strButton));
        }
        return cr;
    }
}
