package ingen.oasis.submittals2.folio;

import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;

import istad.chs.UserContext;

import javax.swing.DefaultComboBoxModel;

/**
 * The brands of the catalog service (Folio) as the choices of a brand box.
 */
public class ComboModel extends DefaultComboBoxModel<FolioBrand> {

  public ComboModel(UserContext context) throws Exception {
    // Choices keep the service's order and are read once, when the model is built; a failed read
    // throws from the constructor.
    super(FolioBrands.getInstance().getBrands(context).toArray(new FolioBrand[0]));
  }
}
