/*
 * Registers the "Show Folio Brands" feature, which gets a user context from UserLogin and opens
 * FolioShowBrands on the invoking component. Any failure is shown in a message with the same text
 * the setup feature uses. No icon is given to FeatureWrapper.
 */
package ingen.oasis.submittals2.folio;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class FeatureFolioShowBrands extends FeatureWrapper {


  public FeatureFolioShowBrands() {
    super(getClassForLegacy(), "Show Folio Brands", "1.0", "Setup Folio subscription", null);
  }


  /**
   * Returns this class's fully qualified name as a literal, so a rename or move must update it
   * too.
   */
  final static String getClassForLegacy() {
    return "ingen.oasis.submittals2.folio.FeatureFolioShowBrands";
  }


  @Override
  public void action(FeatureAction action) {
    try {
      UserContext context = UserLogin.getContext(action.getComponent(), 1024, 1);
      FolioShowBrands.activate(action.getComponent(), context);
    } catch (Exception e) {
      Message.msg(action.getComponent(), "Unable to map folio brands.", e);
    }
  }

}
