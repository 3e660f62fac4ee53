/*
 * Supplies the catalog control for the web widget toolkit: the Swing accessor returns null, and
 * each web call builds a fresh widget.
 */
package ingen.oasis.submittals.awi.catalog;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class CatalogControl
   implements IControlUIFactory
{

   public Component getSwingComponent()
   {
      return null;
   }

   public norian.web.widgets.Component getNWWComponent()
   {
      return new ingen.oasis.submittals.awi.catalog.nww.CatalogControl();
   }
}
