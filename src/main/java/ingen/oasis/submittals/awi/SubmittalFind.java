/*
 * Builds searches over the CHSC_SUBMITTAL table, aliased "s", from the criteria held in a form
 * control. Each method makes a fresh FindQuery and fills its where clause from the control.
 * hasSearch reports whether any criterion applied, getCount runs the count query, and doSearch
 * loads the matching submittals and then drops any that the query's keeper test rejects.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class SubmittalFind
{
    ICDContext    context;

    public SubmittalFind(ICDContext context)
    {
        this.context = context;
    }

    /**
     * Uses the ICDContext given to the constructor, while getCount and doSearch take the database
     * context from their UserContext argument.
     */
    public boolean hasSearch(IControl ctrl)  throws Exception
    {
        FindQuery  q = new FindQuery(context, ctrl.getControlRegistry(), "CHSC_SUBMITTAL", "s");
        q.buildWhere(ctrl);

        return q.hasWhere();
    }

    public int  getCount(IControl ctrl, UserContext context)  throws Exception
    {
        FindQuery  q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_SUBMITTAL", "s");
        q.buildWhere(ctrl);

        int  n = SQL.getInt(context.getAnyConnection(), q.getCountQuery());
        return n;
    }

    public CHSC_SUBMITTAL[] doSearch(IControl ctrl, UserContext context)  throws Exception
    {
        FindQuery  q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_SUBMITTAL", "s");
        // Only DBID and SubmittalID are selected, and the factory loads full objects from those
        // keys.
        q.setSelectList("DBID, SubmittalID");
        // buildWhere returning false means no usable criteria were found, so the search stops with
        // an exception instead of running a query.
        if (!q.buildWhere(ctrl))
            throw new Exception("Missing Find object or other search criteria");

        CHSC_SUBMITTAL[]                   invoices = CHSC_SUBMITTAL_Factory.getInstance().loadObjectsFromIDs(context, q.getSelectQuery());

        // Keepers are extra per-object tests applied after loading; when there are none, the
        // loaded array is returned as is.
        if (q.hasKeepers())
        {
            ArrayList<CHSC_SUBMITTAL>  alInvoices = new ArrayList<CHSC_SUBMITTAL>();
            for(CHSC_SUBMITTAL  i : invoices)
            {
                if (q.isKeeper(context,i))
                    alInvoices.add(i);
            }

            CHSC_SUBMITTAL[]  invoices2 = new CHSC_SUBMITTAL[alInvoices.size()];
            for(int  nIndex = 0; nIndex < invoices2.length; nIndex++)
                invoices2[nIndex] = alInvoices.get(nIndex);
            invoices = invoices2;
        }

        return invoices;
    }

}
