/*
 * Dialog built from SubmittalFindDialog_AWI.xml whose Ok action runs a submittal search on its
 * "find" control and puts the results into the "table" control of the base page. Other commands
 * and a null event do nothing. Any failure, including a search with no criteria, is only logged.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.submittals2.SubmittalListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class SubmittalFindDialog extends Dialog
{
    public SubmittalFindDialog()
    {
        super("SubmittalFindDialog_AWI.xml");
    }

    public void actionPerformed(ActionEvent  e)
    {
        try
        {
            if (e != null && NString.equals(e.getActionCommand(), "Ok"))
            {
                UserContext      context   = getControlRegistry().getUserContext();
                IControl         ctrlFind  = getControlRegistry().getControl("find");
                // The table lives on the base page, so it is looked up through the find control's
                // base-page registry rather than this dialog's.
                ITable           tbl       = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
                SubmittalFind    find      = new SubmittalFind(context.getDBContext());

                tbl.setModel(new SubmittalListPanel_TableModel(context, find.doSearch(ctrlFind, context)));
            }
        }
        catch (Exception  ex)
        {
            Debug.getInstance().log(ex);
        }
    }
}
