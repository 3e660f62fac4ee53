/*
 * Registers the cut sheets catalog as an application entry. It supplies the name, display label
 * and icon, checks access through the context's hasAccess with the same 1024 code that
 * CatalogListFrame.activate requests, and builds a new CatalogListPanel on every getPanel call.
 */
package ingen.oasis.catalog2;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public class CutSheets2_Application implements IApplication
{
  @Override
  public String toString()
    {
      return(getDisplayName());
    }

  public String getName()
    {
      return("CutSheets");
    }

  public String getDisplayName()
    {
      return("Cut Sheets");
    }

  public boolean isBold()
    {
      return(false);
    }

  public boolean hasSecurity(UserContext context)
    {
      return(context.hasAccess(1024, -1));
    }

  public ImageIcon getIcon(int nSize)
    {
      return Icon.getIcon(nSize, "o5a:CatalogApp");
    }

  public Panel getPanel()
    {
      Panel pnl = new CatalogListPanel();
      return(pnl);
    }
}
