/*
 * List panel for submittals that fills its "table" control along one of three paths, chosen by the
 * action event. A null event means the panel is opening and may carry a "Find=" request in its
 * URI. "Ok" runs the criteria search from the SubmittalFindPanel control. Any other command is
 * passed as a named search to SubmittalsListPanelFind. Whenever results are non-empty the frame's
 * task bar is hidden, and errors are only logged.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.submittals2.SubmittalListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;

import norian.util.Debug;
import norian.util.NString;

public class SubmittalsListPanel extends ListPanel
{
    public SubmittalsListPanel()
    {
        super("SubmittalsListPanel_AWI.xml");
    }

    public void actionPerformed(ActionEvent  e)
    {
        // A cloned connection is opened for each event and closed when the try block ends, so each
        // search runs on its own connection.
        try (UserContext  newContext = getControlRegistry().getUserContext().cloneNewConnection();)
        {
            ITable     tbl = (ITable)getControlRegistry().getControl("table");
            if (e == null)
            {
                String[]  strs = NString.tokenize(getControlRegistry().getControlData().getURI(), ":");
                // Example: a URI of "x:Find=Today" splits into two parts and runs the Today
                // search.
                if ((strs.length == 2) && (strs[1].startsWith("Find=")))
                {
                    String                    strAction = NString.replace(strs[1], "Find=", "");
                    SubmittalsListPanelFind  plpf      = new SubmittalsListPanelFind();
                    plpf.refresh(newContext, getControlRegistry(), strAction);

                    if (plpf.didFind())
                    {
                        tbl.setModel(plpf.getTableModel());
                        if (plpf.hasData())
                            getControlRegistry().getFrame().showTaskBar(false);
                    }

                    // Resetting the URI means the Find= request is no longer present on the next
                    // null event, so it does not run again.
                    getControlRegistry().getControlData().setURI("SubmittalsIndex");
                }
            }
            else if (e.getActionCommand().equals("Ok"))
            {
                SubmittalFind                                 pof   = new SubmittalFind(newContext.getDBContext());
                // Criteria come from the SubmittalFindPanel control; if it holds none, doSearch
                // throws and the exception is logged below.
                CHSC_SUBMITTAL[]                              subs  = pof.doSearch(getControlRegistry().getControl("SubmittalFindPanel"), newContext);
                SubmittalListPanel_TableModel                     model = new SubmittalListPanel_TableModel(newContext, subs);
                tbl.setModel(model);

                if ((subs != null) && (subs.length > 0))
                    e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
            }
            else
            {
                SubmittalsListPanelFind plpf = new SubmittalsListPanelFind();
                plpf.refresh(newContext, getControlRegistry(), e.getActionCommand());
                // The URI is cleared whether or not the named search matched.
                getControlRegistry().getControlData().setURI("");
                if (plpf.didFind())
                {
                    tbl.setModel(plpf.getTableModel());
                    if (plpf.hasData())
                        e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
                }
            }
        }
        catch (Exception  ex)
        {
            Debug.getInstance().log(ex);
        }
    }
}
