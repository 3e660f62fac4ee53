package ingen.oasis.catalog2.dc;

import ingen.oasis.catalog2.dc.catalog.Catalog_Attachments;
import ingen.oasis.catalog2.dc.catalog.Catalog_FoundSection;
import ingen.oasis.catalog2.dc.catalog.Catalog_Manufacturer;
import ingen.oasis.catalog2.dc.catalog.Catalog_Templates;
import ingen.oasis.catalog2.dc.catalog.SelectionModel;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.util.SubmittalEvent;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.specialization.event.Broadcaster;
import istad.chs.specialization.event.Event;
import istad.chs.specialization.event.EventListener;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Catalog panel listing manufacturers, attachments and templates for a submittal, with a page/part
 * search area below them. It registers with the Broadcaster on construction, so dispose must be
 * called to unregister it.
 */
public class Catalog extends javax.swing.JPanel implements IControl, EventListener
{
	ControlFactory cf;
	UserContext context;
	CHSC_SUBMITTAL submittal;
	SelectionModel sel = new SelectionModel();
	
	public SelectionModel getSelectionModel() {
		return sel;
	}
	
	public void adjust()
	{
	}

	public CHSC_SUBMITTAL getSubmittal()
	{
		return submittal;
	}

	/**
	 * Assign the user context to use with this submittal. If none is set,
	 *  the submittal's own context is used.
	 */
	public void setContext(UserContext c)
	{
		this.context = c;
	}
	public UserContext getContext()
	{
		// With no context assigned this dereferences the submittal, so calling it before bind (or
		// with a non-submittal bind) throws a NullPointerException.
		if (context == null) return submittal.getContext();
		return context;
	}
	
	public boolean isFilterManufacturers()
	{
		return cbFilterManufacturers.isSelected();
	}

	public void bind(DBObject dbo)
	{
		// Objects other than CHSC_SUBMITTAL are ignored, leaving the previous submittal and list
		// in place.
		if (dbo instanceof CHSC_SUBMITTAL)
		{
			submittal = (CHSC_SUBMITTAL) dbo;
			// The filter checkbox stays hidden until a submittal is bound; binding turns it on by
			// default before the list is built.
			cbFilterManufacturers.setVisible(true);
			cbFilterManufacturers.setSelected(true);
			update();
		}
	}

	public void commit()
	{
	}

	
	/**
	 * Starts a background search and always returns null; results arrive later in pnlFindContent.
	 * A call while a search thread is still alive is dropped, not queued.
	 */
	public Object doFind(String strFind, int nP, Object o)
	{
		if (thSearch == null || !thSearch.isAlive())
		{
			thSearch = new Thread(new Finder(strFind), "Catalog Search");
			thSearch.start();
		}
		return null;
	}

	Thread thSearch = null;
	public class Finder implements Runnable
	{
		String strFind;
		public Finder(String str)
		{
			strFind = str;
		}

		/**
		 * Runs on the search thread; the Swing calls are posted to the event dispatch thread.
		 */
		public void run()
		{
			SwingUtilities.invokeLater(new Runnable() { public void run() {
				tfFind.setEnabled(false);
				cmdFind.setEnabled(false);
				cmdFind.setText("looking ...");
			}});
			final List<Catalog_FoundSection> found = new ArrayList<Catalog_FoundSection>();
			boolean bOk = false;
			try
			{
				// A blank or null search string skips the lookup and falls through to "No
				// matches.".
				if (!StringExtras.isBlankNULL(strFind)) for (Catalog_FoundSection cfs : Catalog_FoundSection.getSections(Catalog.this, strFind))
				{
					found.add(cfs);
				}
				bOk = true;
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
			final boolean bSearched = bOk;
			SwingUtilities.invokeLater(new Runnable() { public void run() {
				if (bSearched)
				{
					pnlFindContent.removeAll();
					for (Catalog_FoundSection cfs : found)
					{
						pnlFindContent.add(cfs);
					}
					if (found.isEmpty()) pnlFindContent.add(new JLabel("No matches."));
					// Relayouts the panels and commits the context, the same as after any other model
					// change.
					endModelChange();
				}
				// Controls are re-enabled whether or not the search succeeded.
				tfFind.setEnabled(true);
				cmdFind.setEnabled(true);
				cmdFind.setText("Find");
			}});
		}
	}

	/**
	 * Get the contents of the control on a control-specific basis.
	 * @return String
	 */
	public String getValue()
	{
		return "Catalog";
	}
	/**
	 * Copy the value(s) from an object to the control(s). The method
	 * <code>setup ()</code> must be called before this method.
	 */
	public void getValues()
	{
	}
	/**
	 * Return whether the value is valid for saves.
	 * @return True if the data is valid; false otherwise
	 */
	public boolean isDataValid()
	{
		return true;
	}
	/**
	 * Specify a control factory
	 * @param cf ControlFactory
	 */
	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}
	/**
	 * Set whether the control is editable by the user.
	 * @param n int; EDITABLE or NOTEDITABLE
	 */
	public void setEditable(int n)
	{
	}
	/**
	 * Set the parameters for the control. This is called immediately after
	 * <code>setup</code> (this should be thought of as a continuation of
	 * <code>setup</code>.
	 * @param strParameters String
	 */
	public void setParameters(String strParameters)
	{
	}
	/**
	 * Copy the object values to the control(s). This does not assume that the
	 * control's <code>setup</code> method has already been called.
	 */
	public void setValues()
	{
	}
	/**
	 *  Setup basic control info.
	 * @param strCaption String The caption for the control
	 * @param strFieldName String The field name for the control
	 */
	public void setup(String strCaption, String strFieldName)
	{
	}
	/**
	 * Set the caption
	 * @param str String The caption for the control
	 */
	public void setCaption(String str)
	{
	}
	
	
	
	/**
	 * Pair each call with endModelChange, which restores the cursors.
	 */
	public void beginModelChange()
	{
		GUI.setWaitCursors(this);
	}
	
	/**
	 * Revalidates the view and scroll pane so added or removed rows show, then commits the user
	 * context; a commit failure is only logged.
	 */
	public void endModelChange()
	{
		GUI.setDefaultCursors(this);
		pnlView.invalidate();
		pnlView.validate();
		sp.invalidate();
		sp.validate();
		try { getContext().commit(); } catch (Exception ex) { Debug.log(ex); }
	}
	
	/**
	 * Switch the images for the manufacturers
	 */
	public void updateImages()
	{
		for (Component cmp : pnlContent.getComponents())
		{
			if (cmp instanceof Catalog_Manufacturer)
			{
				Catalog_Manufacturer cat = (Catalog_Manufacturer) cmp;
				cat.updateImages();
			}
		}
	}
	
	/**
	 * Does the current catalog data contain the specified manufacturer?
	 */
	public boolean hasManufacturer(String strManufacturerID)
	{
		// Compares IDs with isEqualNULL, so a null ID matches a row whose manufacturer ID is also
		// null.
		boolean bFound = false;
		for (Component c : pnlContent.getComponents())
		{
			if (c instanceof Catalog_Manufacturer)
			{
				Catalog_Manufacturer cm = (Catalog_Manufacturer) c;
				if (StringExtras.isEqualNULL(cm.getManufacturerID(), strManufacturerID))
				{
					return true;
				}
			}
		}
		return bFound;
	}
	
	/**
	 * Full rebuild: clears both the search results and the catalog list, then reloads
	 * manufacturers. Attachments and templates are added only when a submittal is bound.
	 */
	public void update()
	{
		try
		{
			beginModelChange();
			pnlFindContent.removeAll();
			pnlContent.removeAll();
			for (Catalog_Manufacturer cm : Catalog_Manufacturer.getManufacturers(this))
			{
				pnlContent.add(cm);
			}
			if (submittal != null)
			{
				pnlContent.add(new Catalog_Attachments(this, submittal));
				pnlContent.add(new Catalog_Templates(this, submittal));
			}
			endModelChange();
		}
		catch (SQLException ex)
		{ 
			// On SQL failure endModelChange is skipped, so the wait cursor is not reset here.
			Message.msg(this, "Error  building manufacturer list", ex); 
		}		
	}
	
	/**
	 * Faster version of update that only adds the submittal's manufacturers
	 * 	that are not listed yet
	 */
	public void updateAddOnly()
	{
		try
		{
			beginModelChange();
			if (getSubmittal() != null)
			{
				// The result of this call is discarded; the loop below fetches its own copy.
				getSubmittal().getPageListCopy();
				// The set removes duplicate manufacturer IDs across pages, so each missing
				// manufacturer is looked up once.
				HashSet<String> hs = new HashSet<String>();
				for (CHSC_PAGE pg : getSubmittal().getPageListCopy())
				{
					if (!StringExtras.isBlankNULL(pg.getManufacturerID())) 
						hs.add(pg.getManufacturerID());
				}
				for (String strManufacturerID : hs)
				{
					if (!hasManufacturer(strManufacturerID))
					{
						Catalog_Manufacturer cm = Catalog_Manufacturer.getManufacturer(this, strManufacturerID);
						// A null from getManufacturer is skipped rather than added.
						if (cm != null) pnlContent.add(cm);
					}
				}
			}
			endModelChange();
		}
		catch (SQLException ex)
		{ 
			Message.msg(this, "Error  building manufacturer list", ex); 
		}		
	}

	/**
	 * Replaces the list with the given manufacturers; entries that are not CHSC_MANUFACTURERS are
	 * skipped, and a null array just leaves the list empty.
	 */
	public void update(DBObject[] dbos)
	{
		beginModelChange();
		pnlContent.removeAll();
		pnlFindContent.removeAll();
		if (dbos != null) for (DBObject dbo : dbos)
		{
			if (dbo instanceof CHSC_MANUFACTURERS)
			{
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) dbo;
				Catalog_Manufacturer cm = new Catalog_Manufacturer(this, mfg.getManufacturerID(), mfg.getManufacturerName(), mfg.getActive());
				pnlContent.add(cm);
			}
		}
		endModelChange();
	}
	
	/**
	 * Empties both the catalog list and the search results.
	 */
	public void showFindOnly()
	{
		beginModelChange();
		pnlContent.removeAll();
		pnlFindContent.removeAll();
		
		endModelChange();
	}
	
	/**
	* Handle events. Can throw an exception if the event is bad.
	* @param event Event
	*/
	public void event(Event event)
	{
		if (event instanceof SubmittalEvent)
		{
			SubmittalEvent se = (SubmittalEvent) event;
			// Image events only refresh icons in place; manufacturer additions use the incremental
			// update instead of a full rebuild.
			if (se.isAddImage())
			{
				updateImages();
			}
			else
			if (se.isAddSubmittalManufacturer())
			{
				updateAddOnly();			
			}
		}
	}	
	
    /** Creates new form Catalog */
    public Catalog() 
    {
        initComponents();
        MainFontAdjust.adjustFont(jLabel1);
        cbFilterManufacturers.setVisible(false);
        // Scrolls by 16 pixels per wheel or arrow step instead of the default single pixel.
        sp.getVerticalScrollBar().setUnitIncrement(16);
		Broadcaster.addListener(this);
    }

    public void doFind()
	{
		// The page number -1 and null object are not used by doFind.
		doFind(tfFind.getText(), -1, null);
		// Selects the text so the next typed search replaces it.
		tfFind.selectAll();
		tfFind.requestFocus();		
	}
    
	public void dispose()
	{
		Broadcaster.removeListener(this);		
	}

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        cbFilterManufacturers = new JCheckBox();
        sp = new JScrollPane();
        pnlView = new JPanel();
        pnlOuter = new JPanel();
        pnlContent = new JPanel();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        tfFind = new JTextField();
        cmdFind = new JButton();
        pnlFindContent = new JPanel();

        setLayout(new BorderLayout());

        cbFilterManufacturers.setText("Filter manufacturers");
        cbFilterManufacturers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filter(evt);
            }
        });
        add(cbFilterManufacturers, BorderLayout.PAGE_END);

        pnlView.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                stopHover(evt);
            }
        });
        pnlView.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlOuter.setLayout(new BoxLayout(pnlOuter, BoxLayout.Y_AXIS));

        pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));
        pnlOuter.add(pnlContent);

        jPanel2.setBackground(new Color(153, 153, 255));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        jLabel1.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("  Page / Part:  ");
        jPanel1.add(jLabel1, BorderLayout.WEST);

        tfFind.setColumns(10);
        tfFind.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                Catalog.this.focusGained(evt);
            }
        });
        tfFind.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                findPress(evt);
            }
        });
        jPanel1.add(tfFind, BorderLayout.CENTER);

        cmdFind.setText("Find!");
        cmdFind.setMargin(new Insets(0, 5, 0, 5));
        cmdFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFindActionPerformed(evt);
            }
        });
        jPanel1.add(cmdFind, BorderLayout.EAST);

        jPanel2.add(jPanel1);

        pnlOuter.add(jPanel2);

        pnlFindContent.setLayout(new BoxLayout(pnlFindContent, BoxLayout.Y_AXIS));
        pnlOuter.add(pnlFindContent);

        pnlView.add(pnlOuter);

        sp.setViewportView(pnlView);

        add(sp, BorderLayout.CENTER);
    }// </editor-fold>                        

    private void cmdFindActionPerformed(ActionEvent evt) 
    {                                        
        doFind();
    }                                       

    /**
     * Toggling the filter rebuilds the whole list.
     */
    private void filter(ActionEvent evt) {                                        
        update();
    }                                       

    private void stopHover(MouseEvent evt) 
    {                                           
    }                                          

    private void findPress(KeyEvent evt) 
    {                                           
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			doFind();
		}
    }                                          

    private void focusGained(FocusEvent evt) {                                             
        tfFind.selectAll();
    }       

    // Variables declaration - do not modify                     
    private JCheckBox cbFilterManufacturers;
    private JButton cmdFind;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel pnlContent;
    private JPanel pnlFindContent;
    private JPanel pnlOuter;
    private JPanel pnlView;
    private JScrollPane sp;
    private JTextField tfFind;
    // End of variables declaration                   
}
