/*
 * Bundles what a feature needs when it runs: the feature, the component it started from, the
 * listing holding it, and its parameter.
 */
package ingen.oasis.core;

import java.awt.Component;

/** One use of a feature: from which component and listing, with which parameter. */
public class FeatureAction {
    FeatureWrapper feature;
    Component cmp;
    IPanelListing list;
    String strParameter;

    public FeatureAction(FeatureWrapper feature, Component cmp, IPanelListing list, String strParameter) {
        this.feature = feature;
        this.cmp = cmp;
        this.list = list;
        this.strParameter = strParameter;
    }

    public Component getComponent() {
        return cmp;
    }

    public IPanelListing getPanelListing() {
        return list;
    }

    public boolean isParameter(String str) {
        // Null matches only null, so no parameter is told apart from any text, even empty text.
        return str == null ? strParameter == null : str.equals(strParameter);
    }
}
