/*
 * Taskbar feature for finding manufacturers in a catalog list panel. It keeps one Find_Controls
 * for the most recent CatalogListPanel it was asked to render and replaces it when a different
 * panel appears. Actions are forwarded only when they target that same panel.
 */
package ingen.oasis.catalog2.feature;

import ingen.oasis.catalog2.CatalogListPanel;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;

import istad.chs.Icon;
import istad.util.StringExtras;

import java.awt.Component;

import javax.swing.ImageIcon;

public class Find extends FeatureWrapper 
{
  Find_Controls ctrl = null;

  
  public Find() 
  {
	  super( "ingen.oasis.catalog2.feature.Find", 
	          "Find", "1.0", "Find manufacturers", "o5:binoculars" );
	  
  }

  /**
   * A blank parameter is labelled "Find"; any other parameter is shown as its own text.
   */
  public String getText( String strParameters )
  {
    if( StringExtras.isBlankNULL( strParameters ) )
      return "Find";
    return strParameters;
  }

  @Override
  public String getToolTip( String strParameters )
  {
    return super.getToolTip( strParameters );
  }

  @Override
  public ImageIcon getImage( String strParameters )
  {
	  // Only the "Refresh" parameter gets its own icon; others fall back to the feature's default
	  // image.
	  if( StringExtras.isEqualNULL( strParameters, "Refresh" ) )
	    return Icon.get("Refresh16.gif");
    
	  return super.getImage( strParameters );
  }
    

  public void action( FeatureAction action )
  {
    IPanelListing list = action.getPanelListing();
    if( ctrl != null && ctrl.getCatalogPanel() == list )
      ctrl.action(action);

  }

  @Override
  public Component getComponent( Component cmpPanel, String strParameter, int nIndent )
  {
    Component cmp = null;
    // Components from other panel types yield null; "Find" is rendered by the superclass, and
    // every other name by the controls.
    if( cmpPanel instanceof CatalogListPanel )
    {
      CatalogListPanel clp = (CatalogListPanel)cmpPanel;
      if( ctrl == null || ctrl.getCatalogPanel() != clp )
      {
        ctrl = new Find_Controls( clp );
      }
      if( strParameter.equals("Find") )
        cmp = super.getComponent( cmpPanel, strParameter, nIndent );
      else
        cmp = ctrl.getComponent( strParameter, nIndent );
    }

    return cmp;

  }


}
