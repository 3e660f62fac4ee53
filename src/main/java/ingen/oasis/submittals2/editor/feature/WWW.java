/*
 * Opens a manufacturer's website, either from the BOM's selected row when the feature fires or
 * through a WWWMenu submenu. Websites are manufacturer phone records whose kind matches "WWW%",
 * with the URL held in the phone number. A single entry is opened at once, and several are offered
 * in a popup of WWWMenuItem entries. A static overload does the same from a list of label/URL
 * pairs.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.editor.bom.BOM;

import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.util.Debug;
import istad.util.Internet;

import java.awt.Component;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *
 * When selected surf to the manufacturer's website.
 *
 */
public class WWW extends FeatureWrapper
  {

  SubmittalEditor ed;

  /**
  *
  * Constructor.
  *
  */
  public WWW(SubmittalEditor ed)
    {
    super(WWW.class.getName(), "Website", "1.0", "Open manufacturer's website.", null);
    this.ed=ed;
    }  // end constructor

  /**
  *
  * Opens the website of the selected row's manufacturer.
  *
  */
  public void action(FeatureAction action)
    {
    BOM bom=ed.getControls().getBOM();
    // Nothing happens when there is no BOM or no selected row.
    if (bom!=null)
      {
      TransactionSetRow row=bom.getSelectedModelRow();
      if (row!=null)
        {
        surfURL(action.getComponent(), bom.getData().getContext(), row.getManufacturerID());
        }
      }
    }  // end action method

  /**
  *
  * Menu item that will make this work.
  *
  */
  public JMenuItem newCustomMenuItem(Component cmpParent, WasSelected ws, String strFeature, String strParameters)
    {
    // Returns a WWWMenu instead of a plain item so the website list is rebuilt each time the menu
    // opens. The other arguments are not used.
    return new WWWMenu(ws);
    }  // end newCustomMenuItem method

  //-------------------------------------------------------------------------

  //-------------------------------------------------------------------------
  public static void surfURL(Component cmp, UserContext context, String strManufacturerID)
    {
    try
      {
      CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
      if (mfg!=null)
        {
        // Each record whose kind matches "WWW%" is treated as a website, and its phone number is
        // used as the URL.
        CHSC_MANUFACTURER_PHONE []phones=CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(context.getAnyConnection(), mfg, "WWW%");
        if (phones!=null && phones.length!=0)
          {
          if (phones.length==1)
            {
            istad.util.Internet.surfURL(phones[0].getPhoneNumber());
            }
          else
            {
            JPopupMenu popup=new JPopupMenu("Manufcturer Websites ..."); 
            for (CHSC_MANUFACTURER_PHONE p: phones)
              {
              popup.add(new WWWMenuItem(p));
              }
            int nX=0;
            int nY=0;
            // The popup's position within cmp is taken from the component's own x and y values.
            nX=cmp.getX();
            nY=cmp.getY();
            popup.show(cmp, nX, nY);
            }
          }
        }
      }
    catch (Exception ex)
      {
      // Lookup and browser errors are only logged, so the user sees no message when this fails.
      Debug.log(ex);
      }
    }  // end method
  //-------------------------------------------------------------------------

  //-------------------------------------------------------------------------
  public static void surfURL(Component cmp, UserContext context, List<String[]> al)
    {
    // Index 0 of each array is the menu label and index 1 is the URL, matching WWWMenuItem's array
    // constructor. An empty list does nothing, and a null list throws a NullPointerException.
    if (!al.isEmpty())
      {
      if (al.size()==1)
        {
        istad.util.Internet.surfURL(al.get(0)[1]);
        }
      else
        {
        JPopupMenu popup=new JPopupMenu("Manufcturer Websites ..."); 
        for (String ar[]: al)
          {
          popup.add(new WWWMenuItem(ar));
          }
        int nX=0;
        int nY=0;
        // This popup is shown at the top-left corner of cmp.
        popup.show(cmp, nX, nY);
        }
      }
    }  // end method
  //-------------------------------------------------------------------------

  } // end class
