/*
 * Runs one named submittal search and holds its results and a caption for a list panel. refresh
 * must run first: it stores the context, reads the Project and NDays controls, picks a factory
 * query by name and writes a status line back to the registry. didFind, hasData, getTableModel and
 * getContent then read the stored array.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.submittals2.SubmittalListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.math.Intenger;
import istad.util.StringExtras;

import norian.util.NString;

public class SubmittalsListPanelFind
{
    UserContext           context;
    String               strContent = "";
    /**
     * Stays null until refresh runs a query, which lets didFind tell "no search ran" apart from an
     * empty result.
     */
    CHSC_SUBMITTAL[]        submittals;

    public boolean didFind()
    {
        return submittals != null;
    }

    public boolean hasData()
    {
        return (submittals != null) && (submittals.length > 0);
    }

    public Object getTableModel()  throws Exception
    {
        return new SubmittalListPanel_TableModel(context, submittals);
    }

    public String getContent()
    {
        String  str;
        // Example: five results after a Today search give "Showing today's submittals (5)".
        if (hasData())
            str = strContent + " (" + submittals.length + ")";
        else
            str = strContent + "(nothing found)";

        return str;
    }

    public void    refresh(UserContext context, IControlRegistry  cr, String  strSearch)  throws Exception
    {
        this.context = context;

        String  strProject = NString.trim(cr.getControlValueString("Project"));
        String  strNDays   = NString.trim(cr.getControlValueString("NDays"));

        // strSearch must not be null, because switching on a null String throws
        // NullPointerException; unknown names change nothing.
        switch(strSearch)
        {
            // The two user-based searches leave strContent unchanged, so the status line shows
            // whatever caption was set before.
            case "MySubmittals":
                submittals   = CHSC_SUBMITTAL_Factory.getInstance().getUsersSubmittals(context);
                break;

            case "MyBids": submittals = CHSC_SUBMITTAL_Factory.getInstance().getByUsersBids(context); break;

            case "go":
                if (!StringExtras.isBlankNULL(strProject))
                {
                    // '*' is the user's wildcard; turn it into the SQL one
                    strProject = strProject.replace('*', '%');

                    String  strQuote = null;
                    // Any '#' switches to the other pattern: the text minus '#' becomes strQuote
                    // and the project pattern is emptied. Example: "#45*" becomes "#45%", then
                    // strQuote "45%%" and strProject "".
                    if (strProject.contains("#"))
                    {
                        strQuote = NString.removeChars(strProject, "#");
                        if (strQuote.length() > 0)
                            strQuote = strQuote + "%";
                        strProject = "";
                    }

                    // A remaining project pattern gets a trailing '%', so "AB" becomes "AB%".
                    if (strProject.length() > 0)
                        strProject = strProject + "%";
                    submittals   = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, null, null, null, null, null, strProject, strQuote);
                }

                // A blank project skips the query and leaves submittals as it was, but the caption
                // is still set.
                strContent = "Showing search results";
                break;

            case "Today":
                submittals   = CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, 0);
                strContent = "Showing today's submittals";
                break;

            case "2days":
                submittals   = CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, 2);
                strContent = "Showing 2 days of submittals";
                break;

            case "7days":
                submittals   = CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, 7);
                strContent = "Showing 7 days of submittals";
                break;

            case "days":
                int  n = Intenger.parse(strNDays);
                // Negative day counts run nothing and leave both the results and the caption
                // unchanged.
                if (n >= 0)
                {
                    submittals = CHSC_SUBMITTAL_Factory.getInstance().getForDays(context, n);
                    strContent = "Showing " + n + " days of submittals";
                }
                break;
            default:
                break;
        }

        // Example: after Today this writes Searching "Showing today's submittals" into the Search:
        // control.
        cr.setControlValue("Search:", "Searching \"" + strContent + "\"");
    }
}
