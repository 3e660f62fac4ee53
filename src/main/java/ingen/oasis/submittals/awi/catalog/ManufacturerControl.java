/*
 * Supplies the manufacturer control for the web widget toolkit: no Swing component is offered, and
 * each web call builds a new widget.
 */
package ingen.oasis.submittals.awi.catalog;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class ManufacturerControl
   implements IControlUIFactory
{
   public ManufacturerControl()
   {
   }

   public Component getSwingComponent()
   {
      return null;
   }

   public norian.web.widgets.Component getNWWComponent()
   {
      return new ingen.oasis.submittals.awi.catalog.nww.ManufacturerControl();
   }
}
