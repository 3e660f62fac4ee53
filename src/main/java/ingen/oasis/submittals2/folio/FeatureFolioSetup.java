/*
 * Registers the "Folio setup" feature, which gets a user context from UserLogin for the invoking
 * component and opens FolioSetup with it. Any exception, including a failed login, is shown to the
 * user in a message rather than thrown. getClassForLegacy supplies the class name string given to
 * FeatureWrapper.
 */
package ingen.oasis.submittals2.folio;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class FeatureFolioSetup extends FeatureWrapper {


  public FeatureFolioSetup() {
    super(getClassForLegacy(), "Folio setup", "1.0", "Setup Folio subscription", "o5a:SubmittalsApp");
  }


  /**
   * Returns this class's fully qualified name as a literal, so a rename or move must update it
   * too.
   */
  final static String getClassForLegacy() {
    return "ingen.oasis.submittals2.folio.FeatureFolioSetup";
  }


  @Override
  public void action(FeatureAction action) {
    try {
      UserContext context = UserLogin.getContext(action.getComponent(), 1024, 1);
      FolioSetup.activate(action.getComponent(), context);
    } catch (Exception e) {
      Message.msg(action.getComponent(), "Unable to map folio brands.", e);
    }
  }
}
