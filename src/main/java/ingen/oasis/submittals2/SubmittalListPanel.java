/*
 * Submittal list screen: wraps rows in the submittal table model and runs open, find, delete and
 * print commands on the selection. Open goes through SubmittalEditor and find through
 * SubmittalFind. Delete removes every selected row in one context and commits once.
 */
package ingen.oasis.submittals2;

import ingen.oasis.core.PanelListing;
import ingen.oasis.submittals2.editor.Print;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;

public class SubmittalListPanel extends PanelListing {
    public SubmittalListPanel() {
        super("SubmittalListPanel_Configuration.xml");
    }

    public void setData(DBObject[] dbos, String strContent) {
        // Each new data set gets a fresh table model bound to this panel's context.
        super.setData(new SubmittalListPanel_TableModel(getContext(), dbos), strContent);
    }

    public void CMDOpen() {
        DBObject[] dbos = getSelected();
        if (dbos != null
                && dbos.length > 0
                && dbos[0] instanceof CHSC_SUBMITTAL) {
            CHSC_SUBMITTAL submittal = ((CHSC_SUBMITTAL) dbos[0]);
            try {
                SubmittalEditor.edit(this, getContext(), submittal.getDBID(), submittal.getSubmittalID());
            } catch (Exception ex) {
                Message.msg(this, "Error creating submittal", ex);
            }
        }
    }

    public void CMDFind() {
        // The find dialog's result, null when cancelled, is passed straight to setData.
        setData(SubmittalFind.activate(this), "Showing search results");
    }

    public void CMDDelete() {
        try {
            DBObject[] dbos = getSelected();
            if (dbos != null
                    && dbos.length > 0) {
                String strList = null;
                for (int nIndex = 0; nIndex < dbos.length; nIndex++) {
                    CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL) dbos[nIndex];
                    // The confirmation text lists project names; projects A and B give "Submittal
                    // A, Submittal B".
                    String str = "Submittal " + sub.getProject();
                    if (strList == null) {
                        strList = str;
                    } else {
                        strList += ", " + str;
                    }
                }
                String strRC = Question.question(this,
                        "Delete the following submittal(s)?",
                        "Ok to delete: " + strList,
                        "Cancel", "Delete");
                // Only the exact "Delete" answer proceeds; Cancel or a null answer does nothing.
                if (strRC != null
                        && strRC.equals("Delete")) {
                    // Deletes use a context obtained for the 1024/8 check and are committed
                    // together. Any failure rolls back every delete, and the outer catch reports
                    // it.
                    UserContext context = UserLogin.getContext(this, 1024, 8);
                    try {
                        for (int nIndex = 0; nIndex < dbos.length; nIndex++) {
                            CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL) dbos[nIndex];
                            sub.delete(context.getAnyConnection());
                        }
                        context.commit();
                    } catch (Exception ex) {
                        context.rollback();
                        throw ex;
                    }
                }
            }
        } catch (Exception ex) {
            Message.msg(this, "Error deleting submittals", ex);
        }
    }

    public void CMDPrint() {
        DBObject[] dbos = getSelected();
        // Each selected submittal gets its own print window; other rows are skipped.
        for (int nIndex = 0; nIndex < dbos.length; nIndex++) {
            if (dbos[nIndex] instanceof CHSC_SUBMITTAL) {
                CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL) dbos[nIndex];
                Print.activate(this, submittal.getDBID(), submittal.getSubmittalID());
            }
        }
    }


    protected boolean hasReportsAccess() {
        return (getContext().hasAccess(1024, 64));
    }

    protected boolean hasAdminAccess() {
        return (getContext().hasAccess(1024, 32));
    }
}
