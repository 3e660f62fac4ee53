/*
 * A submenu that lists the selected row's manufacturer websites, read again from the database each
 * time the menu is selected. It fills itself only when its WasSelected is a SubmittalEditor with a
 * selected BOM row that has a manufacturer; otherwise it stays empty. Each website becomes a
 * WWWMenuItem that opens its URL when chosen.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.editor.bom.BOM;

import istad.chs.specialization.WasSelected;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.util.Debug;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WWWMenu extends JMenu implements MenuListener
  {
  WasSelected ws;

  public WWWMenu(WasSelected ws)
    {
    this.ws=ws;
    addMenuListener(this);

    setText("Website(s)");
    }
  public void menuSelected(MenuEvent e)
    {
    reload();
    }

  public void menuDeselected(MenuEvent e)
    {
    }
  public void menuCanceled(MenuEvent e)
    {
    }

  void reload()
    {
    JMenuItem mi=null;
    // Old items are removed first so repeated openings never stack entries.
    removeAll();

    if (ws instanceof SubmittalEditor)
      {
      SubmittalEditor ed=(SubmittalEditor)ws;
      BOM bom=ed.getControls().getBOM();
      TransactionSetRow row=bom.getSelectedModelRow();
      if (row!=null)
        {
        CHSC_MANUFACTURERS mfg=row.getManufacturer();
        if (mfg!=null)
          {
          try
            {
            removeAll();
            CHSC_MANUFACTURER_PHONE []phones=CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(bom.getData().getContext().getAnyConnection(), mfg, "WWW%");
            // No matches give one disabled placeholder item. One match gives a single item
            // relabelled "Website". Several matches give one item per record, labelled with its
            // kind.
            if (phones==null || phones.length==0)
              {
              mi=new JMenuItem("(no website");
              mi.setEnabled(false);
              add(mi);
              }
            else if (phones.length==1)
              {
              mi=new WWWMenuItem(phones[0]);
              mi.setText("Website");
              add(mi);
              }
            else
              {
              for (CHSC_MANUFACTURER_PHONE p: phones)
                {
                add(new WWWMenuItem(p));
                }
              }
            }
          catch (Exception ex)
            {
            // Query errors are only logged and leave the menu empty, because it was cleared
            // beforehand.
            Debug.log(ex);
            }
          }
        }
      }
    }  // end method
  } // end class
