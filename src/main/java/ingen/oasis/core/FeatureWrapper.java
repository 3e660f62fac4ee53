package ingen.oasis.core;

import ingen.oasis.core.taskbar.Link;
import ingen.oasis.images.Icon;

import istad.chs.specialization.WasSelected;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * A feature: a named action that menus, toolbars and taskbars offer, keyed by its class name.
 */
public abstract class FeatureWrapper {
    String strKey;
    String strName;
    String strVersion;
    String strDescription;
    String strIcon;

    public FeatureWrapper(String strKey, String strName, String strVersion, String strDescription, String strIcon) {
        this.strKey = strKey;
        this.strName = strName;
        this.strVersion = strVersion;
        this.strDescription = strDescription;
        this.strIcon = strIcon;
    }

    public String getKey() {
        return strKey;
    }

    public abstract void action(FeatureAction action);

    /** The object that runs the feature for a parameter: the feature itself. */
    public FeatureWrapper getImplementation(String strParameter) {
        // A subclass may return another object per parameter; fire hands the action to it.
        return this;
    }

    public String getText(String strParameter) {
        return strName;
    }

    public String getToolTip(String strParameter) {
        // A missing or empty description falls back to the text.
        return strDescription == null || strDescription.isEmpty() ? getText(strParameter) : strDescription;
    }

    public ImageIcon getImage(String strParameter) {
        // The icon size follows the main font adjustment: 16 plus the adjustment, e.g. 18 for an
        // adjustment of 2.
        return strIcon == null ? null : Icon.getIcon(16 + MainFontAdjust.getMainFontAdjust(), strIcon);
    }

    /** Runs the feature for a component and the listing that holds it. */
    public void fire(Component cmp, IPanelListing list, String strParameter) {
        // The action records this feature even when the implementation is another object.
        getImplementation(strParameter).action(new FeatureAction(this, cmp, list, strParameter));
    }

    /** The taskbar entry of the feature: a link that runs it. */
    public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
        Link link = new Link();
        link.setCaption(getText(strParameter), nIndent);
        link.setIcon(getImage(strParameter));
        link.setToolTipText(getToolTip(strParameter));
        // The listing is looked up on each click, not when the link is made.
        link.addActionListener(e -> fire(cmpPanel, findListing(cmpPanel), strParameter));
        return link;
    }

    /** A menu item of its own for the feature; null gives the plain item. */
    public JMenuItem newCustomMenuItem(Component cmpParent, WasSelected ws, String strFeature, String strParameters) {
        return null;
    }

    /**
     * Walks up the parents to the nearest PanelListing; null when there is none.
     */
    public PanelListing getPanelListing(Component cmp) {
        while (cmp != null && !(cmp instanceof PanelListing)) cmp = cmp.getParent();
        return (PanelListing) cmp;
    }

    /** The listing a component belongs to: itself or its nearest holder. */
    public static IPanelListing findListing(Component cmp) {
        while (cmp != null && !(cmp instanceof IPanelListing)) cmp = cmp.getParent();
        // Matches any IPanelListing, not only PanelListing; null when no ancestor is one.
        return (IPanelListing) cmp;
    }
}
