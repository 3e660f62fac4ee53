/*
 * Opens the catalog listing in its own window. activate obtains a user context, builds the frame,
 * fills it through setValues, centres it on the calling component and shows it with
 * setVisibleIfUnique. setValues restores size and position from stored preferences, embeds a
 * CatalogListPanel with its menu bar and toolbar, runs the panel's first refresh and then commits
 * the context. windowClosing writes the size and position back under the same four preference
 * keys, so the keys in both methods must stay identical.
 */
package ingen.oasis.catalog2;

import ingen.oasis.images.Icon;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;

import javax.swing.JMenuBar;

public class CatalogListFrame extends Frame
{
  UserContext context;
  CatalogListPanel pnl;

  public static void activate(Component cmp)
    {
      try
        {
          UserContext context = UserLogin.getContext(cmp, 1024, 2);
          CatalogListFrame frm = new CatalogListFrame();
          frm.setValues(context);
          GUI.centerWindowOnWindow(frm, cmp);
          frm.setVisibleIfUnique();
        }
      catch(Exception ex)
        {
          // Any failure while getting the context or building the frame is shown to the user
          // against the calling component instead of being thrown.
          Message.msg(cmp,"Error opening catalog",ex);
        }
    }

  public String getFrameID()
    {
      return "CatlogFrame:";
    }

  public void setValues(UserContext context) throws Exception
    {
      this.context = context;

      this.setSize(Preferences.get("istad.chs.CatalogFrame.width", 640),
                   Preferences.get("istad.chs.CatalogFrame.height", 400));

      // The saved X and Y default to the frame's current location, so with no stored values the
      // position is left as it is.
      this.setLocation(Preferences.get("istad.chs.CatalogFrame.X", this.getX()),
                       Preferences.get("istad.chs.CatalogFrame.Y", this.getY()));

      pnl = new CatalogListPanel();

      JMenuBar mbar = pnl.getNewMenuBar();
      this.setJMenuBar(mbar);

      getContentPane().add(pnl,"Center");
      // The toolbar is only added when the panel built one; a failed configuration in the panel
      // leaves it null.
      if (pnl.getNewToolBar() != null)
      {
        getContentPane().add(pnl.getNewToolBar(),"North");
      }

      this.setTitle("OASIS Catalog");
      pnl.panelInitialize();
      pnl.CMDRefresh();
      pnl.requestFocus();

      // The commit comes after panelInitialize and CMDRefresh, so it covers what the first load
      // did with this context.
      context.commit();

      setIconImage(Icon.getIcon(32, "o5a:CatalogApp").getImage());
    }

  void windowClosing()
    {
      Preferences.set("istad.chs.CatalogFrame.width", ""+this.getWidth());
      Preferences.set("istad.chs.CatalogFrame.height", ""+this.getHeight());
      Preferences.set("istad.chs.CatalogFrame.X", ""+this.getX());
      Preferences.set("istad.chs.CatalogFrame.Y", ""+this.getY());
      Preferences.save();
    }
}
