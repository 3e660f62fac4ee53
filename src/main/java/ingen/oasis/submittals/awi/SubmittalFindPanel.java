/*
 * Panel whose layout comes entirely from SubmittalFindPanel_AWI.xml; it adds no behaviour.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.Panel;

public class SubmittalFindPanel extends Panel
{
    public SubmittalFindPanel()
    {
        super("SubmittalFindPanel_AWI.xml");
    }

}
