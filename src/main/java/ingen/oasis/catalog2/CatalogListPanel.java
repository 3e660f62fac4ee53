/*
 * Shows the catalog browser as a listing panel, with a Catalog component in the centre and a
 * search side panel to the east. The constructor lays out the widgets and then builds the menu
 * bar, popup, toolbar and task bar from an XML window configuration, which the enclosing frame
 * collects through getNewMenuBar and getNewToolBar. A selection is turned into database objects by
 * expanding the selected catalog set or page into its image pages, and printing uses those
 * objects. The first CMDRefresh runs the Find feature's Refresh implementation once. Later calls
 * only switch the catalog to its find view.
 */
package ingen.oasis.catalog2;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.catalog2.dc.catalog.Catalog_Page;
import ingen.oasis.catalog2.dc.catalog.Catalog_Set;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.submittals2.editor.PrintIDV;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.WasSelected;
import istad.chs.submittals.ImageDataView;
import istad.sql.DBObject;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.swing.GUI;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import norian.swing.images.Icon;

public class CatalogListPanel extends Panel implements IPanelListing, DBTableListener, WasSelected
{
  String strConfigurationFile = "CatalogListPanel_Configuration.xml";

  String strHelpURL = "";
  JMenuBar mbar;
  JPopupMenu popup;
  JToolBar toolbar;

  String strContent = "";

  Catalog catalog = new Catalog();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlSearch = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton cmdHelp = new JButton();
  JToggleButton tbSearch = new JToggleButton();
  JLabel lblPopupSide = new JLabel();

  /**
   * Order matters here. jbInit must create the buttons before the toolbar gets tbSearch,
   * lblPopupSide and cmdHelp appended after its configured items. Any exception is only logged, so
   * a failure part way through can leave mbar, popup or toolbar null.
   */
  public CatalogListPanel()
    {
      try
        {
          jbInit();

          WindowConfiguration wc = new WindowConfiguration(getContext(), this.getClass(), strConfigurationFile);
          mbar = wc.newMenuBar(this, this);
          popup = wc.newPopup(this, this);
          strHelpURL = wc.getHelpURL();

          toolbar = wc.newToolbar(this, this);
          // An empty panel sits between the configured toolbar items and the three fixed controls.
          toolbar.add(new JPanel());
          toolbar.add(tbSearch);
          toolbar.add(lblPopupSide);
          toolbar.add(cmdHelp);

          // The saved toggle state overrides the selected default set in jbInit. Calling the
          // handler with a null event then applies that state to pnlSearch and stores it again.
          Preferences.get(getPreferencesTag()+".tbSearch", tbSearch);
          tbSearch_actionPerformed(null);

          pnlSearch.add(wc.newTaskbar(this, this),BorderLayout.CENTER);

          // The catalog shares the panel's context, which is the current login context.
          this.catalog.setContext(getContext());
          getContext().commit();

        }
      catch (Exception ex)
        {
          Debug.log(ex);
        }
    }

  public String getHelpURL()
    {
      return strHelpURL;
    }

  /**
   * The tag is the simple class name, so the toggle is stored under "CatalogListPanel.tbSearch".
   */
  public String getPreferencesTag()
    {
      return getClass().getSimpleName();
    }

  /**
   * The context is fetched from UserLogin on every call rather than kept in a field.
   */
  public UserContext getContext()
    {
      return UserLogin.getContext();
    }

  public String getContentDescription()
    {
      return (strContent);
    }

  public JMenuBar getNewMenuBar()
    {
      return mbar;
    }

  public JPopupMenu getNewPopup()
    {
      return popup;
    }

  public JToolBar getNewToolBar()
    {
      return (toolbar);
    }

  /**
   * Returns the image pages of the selected catalog set or page. It returns null when the
   * selection is neither, when getPages returns null, or when an exception is logged before the
   * array is built. Each page is cast to DBObject, so a page that is not a DBObject raises
   * ClassCastException, and that exception is only logged.
   */
  @Override
  public DBObject[] getSelected()
    {
      DBObject[] dbos = null;

      Component cmp = catalog.getSelectionModel().getSelected();
      try{
      ArrayList<ImageDataView> aIDV = null;
      if (cmp instanceof Catalog_Set)
        {
          Catalog_Set set = (Catalog_Set)cmp;
          aIDV = set.getPages(this.getContext());
        }
      if (cmp instanceof Catalog_Page)
        {
          Catalog_Page page = (Catalog_Page)cmp;
          aIDV = page.getPages(this.getContext());
        }

      if (aIDV != null)
        {
          dbos = new DBObject[aIDV.size()];
          for (int nIndex = 0; nIndex < dbos.length; nIndex++)
            {
              dbos[nIndex] = (DBObject)aIDV.get(nIndex);
            }
        }
      }
      catch (Exception ex)
      {
        Debug.log(ex);
      }
      return(dbos);
    }

  /**
   * Gives the first page of the current selection, or null when nothing can be expanded.
   */
  public DBObject getSelectedItem()
    {
      DBObject dbo = null;
      DBObject[] dbos = getSelected();
      if ( (dbos != null) && (dbos.length > 0) )
        dbo = dbos[0];
      return(dbo);
    }

  public void altered(DBObject dbo, String strAction)
    {
    }

  /**
   * Only a count of 2 is acted on, and it routes to CMDOpen. Other counts are ignored.
   */
  public void action(DBTableModel model, int nRow, int nCount)
    {
      if (nCount == 2)
        {
          CMDOpen();
        }
    }

  public void CMDClose()
    {
      istad.swing.GUI.disposeof(this);
    }

  public void CMDOpen()
    {
    }

  public void CMDSave()
    {
    }

  public void CMDDelete()
    {
    }

  public void CMDCopy()
    {
    }

  public void CMDPaste()
    {
    }

  /**
   * Guards the one-time load in CMDRefresh. Nothing resets it, so the Find feature's Refresh runs
   * at most once per panel.
   */
  boolean bFirst = true;

  public void CMDRefresh()
    {
      catalog.showFindOnly();
      if (this.bFirst)
      {
        this.bFirst = false;
        // The wait cursor covers the synchronous Refresh call and is restored afterwards.
        Frame.setWaitCursor();
        FeatureAction action = new FeatureAction(null, this, this, "LoadMFGs");
        FeatureRegistry.getInstance().getFeature("ingen.oasis.catalog2.feature.Find").getImplementation("Refresh").action(action);
        Frame.setDefaultCursor();
      }
    }

  /**
   * Passes every selected page together with the first one, cast to ImageDataView, as the page to
   * start from.
   */
  public void CMDPrint()
    {
      DBObject[] dbos = getSelected();
      if ( (dbos != null) && (dbos.length > 0))
      {
        PrintIDV.activate(this, this.getContext(), dbos, (ImageDataView)dbos[0]);
      }
    }

  public void CMDPrintListing()
    {
    }

  public void CMDPreferences()
    {
    }

  private void jbInit() throws Exception
    {
      this.setLayout(borderLayout1);
      pnlSearch.setLayout(new BorderLayout());
      pnlSearch.setBackground(new Color(14609663));
      pnlSearch.setOpaque(true);
      flowLayout1.setVgap(0);
      cmdHelp.setMaximumSize(new Dimension(23, 23));
      cmdHelp.setMinimumSize(new Dimension(23, 23));
      cmdHelp.setPreferredSize(new Dimension(23, 23));
      cmdHelp.setToolTipText("Help!");
      // The icon size follows the main font adjustment, so larger fonts get larger toolbar icons.
      cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24 + MainFontAdjust.getMainFontAdjust(), "o5:help"));
      cmdHelp.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          cmdHelp_actionPerformed(e);
        }
      });
      tbSearch.setPreferredSize(new Dimension(23, 23));
      tbSearch.setToolTipText("Show Search");
      tbSearch.setIcon(ingen.oasis.images.Icon.getIcon(24 + MainFontAdjust.getMainFontAdjust(), "o5:action_bar"));
      // This default only holds until the constructor loads the saved state.
      tbSearch.setSelected(true);
      tbSearch.setMargin(new Insets(0, 0, 0, 0));
      tbSearch.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          tbSearch_actionPerformed(e);
        }
      });
      lblPopupSide.setIcon(ingen.oasis.images.Icon.getIcon(24 + MainFontAdjust.getMainFontAdjust(), "action_bar_split"));
      lblPopupSide.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          lblPopupSide_mouseClicked(e);
        }
      });

      this.add(catalog, java.awt.BorderLayout.CENTER);
      this.add(pnlSearch, java.awt.BorderLayout.EAST);
    }

  void cmdHelp_actionPerformed(ActionEvent e)
    {
      Help.showHelp(this, this.getHelpURL());
    }

  /**
   * Called by the toggle button and once from the constructor with a null event. Each call both
   * shows or hides the search panel and saves the toggle state.
   */
  void tbSearch_actionPerformed(ActionEvent e)
    {
      pnlSearch.setVisible(tbSearch.isSelected());
      Preferences.set(getPreferencesTag()+".tbSearch", tbSearch);
    }

  /**
   * Shows the search panel without selecting tbSearch, so the toggle can look off while the panel
   * is visible.
   */
  void lblPopupSide_mouseClicked(MouseEvent e)
    {
      pnlSearch.setVisible(true);
    }

    public String getView() {
        return null;
    }

    public void setView(String strXML) {
    }

    /**
     * strAction is ignored; the objects go straight to the catalog's update.
     */
    @Override
    public void setData(DBObject[] dbos, String strAction) {
      this.catalog.update(dbos);
    }

    public void setData(TableModel tm, String strAction) {
      throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPreferencesFlavor(String strFlavor, String strValue) {
      throw new UnsupportedOperationException("Not supported yet.");
    }
}
