/*
 * Pairs a user context with a territory so a document template can read both; both values are
 * fixed in the constructor and never change.
 */
package ingen.oasis.documents;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

/** Template data "WorkgroupAttachments": the workgroup (territory) a document is printed for. */
public class TerritoryAttachments {
    private final UserContext context;
    private final CHSC_TERRITORY territory;

    public TerritoryAttachments(UserContext context, CHSC_TERRITORY territory) {
        this.context = context;
        this.territory = territory;
    }

    public UserContext getContext() {
        return context;
    }

    public CHSC_TERRITORY getTerritory() {
        return territory;
    }
}
