package ingen.oasis.core.awi.nww;

import norian.web.widgets.Page;

/** The control factory of one page (null without one), leaving out the controls suppressed for its user. */
public class ContentFactory extends AControlFactory {
    /**
     * Null suppresses nothing.
     */
    final ControlSuppression suppression;

    public ContentFactory(ControlSuppression suppression, Page page) {
        this.suppression = suppression;
    }

    @Override
    protected boolean isSuppressed(String strName) {
        // Only named controls reach this check.
        return suppression != null && suppression.isSuppressed(strName);
    }
}
