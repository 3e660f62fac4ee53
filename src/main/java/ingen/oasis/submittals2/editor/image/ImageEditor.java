/*
 * Shows one catalog image record in a modal Swing dialog where its base image can be scaled,
 * switched to landscape, rotated, refitted, linked to a URL, printed and saved. activate finds the
 * parent window and user context and loads the record; setValues then fills the labels, builds the
 * page and pre-highlight link lists, and works out whether the record is referenced elsewhere,
 * which locks saving. setScale keeps the scale slider, the scale text and the image's stored scale
 * in step, and the bUpdating flag stops the listener loop between them. The close button, Cancel,
 * Ctrl+W and page navigation all go through closeWindow, which offers to save when the image
 * record is dirty.
 */
package ingen.oasis.submittals2.editor.image;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.editor.PrintIDV;
import ingen.oasis.submittals2.editor.canvas.Canvas;
import ingen.oasis.submittals2.editor.canvas.VisualBaseImage;
import ingen.oasis.submittals2.editor.canvas.VisualObject;
import ingen.oasis.submittals2.util.PDFRotate;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.math.BDMath;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import norian.io.RWFile;
import norian.io.TempFile;

public class ImageEditor extends javax.swing.JDialog
{
	/**
	 * Login context from activate; setValues stores it and the dialog reuses it for queries,
	 * access checks and commits.
	 */
	UserContext context;
	/**
	 * The image record being edited; every scale, landscape, rotate and URL change is written
	 * straight into this object.
	 */
	CHSC_IMAGE image;
	/**
	 * Every image sharing this record's manufacturer and page ID, in query order, handed to
	 * PrintIDV so printing can cover the whole part.
	 */
	Object[] pages;
	/**
	 * Neighbouring records in the page list, found by the scan in setValues; either stays null
	 * when there is no neighbour on that side.
	 */
	CHSC_IMAGE imagePrev = null;
	CHSC_IMAGE imageNext = null;
	/**
	 * Set when a pre-highlight row or a CHSC_PAGE row points at this image; it disables Save and
	 * Close and makes save() refuse.
	 */
	boolean bHasReferences = false;
	
	/**
	 * Opens the editor for one image record and blocks until the user closes it, because the
	 * dialog is modal. An owning JFrame is preferred over an owning JDialog; if cmp has neither,
	 * nothing is shown and no message appears.
	 */
	public static void activate( Component cmp, String strDBID, int nImageID )
	{		
		ImageEditor dlg = null;
		if( GUI.locateJFrame( cmp ) != null )
			dlg = new ImageEditor( GUI.locateJFrame( cmp ) );
		else if( GUI.locateJDialog( cmp ) != null )
			dlg = new ImageEditor( GUI.locateJDialog( cmp ) );
		
		if( dlg != null )
		{
			try
			{
				// Uses the same access arguments (1024, 32) that save() checks later, so a user
				// who can open the editor is checked in the same way when saving.
				UserContext context = UserLogin.getContext( cmp, 1024, 32 );
				// A null result means no row matched the database ID and image ID pair; the user
				// sees both values in the message.
				CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows( context, strDBID, nImageID );
				if( image == null )
					Message.msg( cmp, "Unable to locate image", "Image record not found: " + strDBID + ":" + nImageID );
				else
				{
					// The default button and the ESC binding are set before setValues. If
					// setValues disables cmdOk, Enter still targets it but does nothing.
					dlg.getRootPane().setDefaultButton( dlg.cmdOk );
					GUI.addESCListener( dlg, dlg.cmdCancel );
					dlg.setValues( context, image );
					// Stored window preferences are applied after maximizing, so a saved size and
					// position take precedence over the maximized bounds.
					GUI.maxWindowOnScreen( dlg );
					Preferences.get( "ingen.ImageEditor", dlg );
					dlg.setVisible( true );
				}
			}
			catch( Exception ex )
			{
				// Clearing the local only drops this method's reference; the dialog built above is
				// never made visible on this path.
				dlg = null;
				Message.msg( cmp, "Error activating form", ex );
			}
		}
	}
   
	/**
	 * Binds the dialog to a record and fills every control from it. It must run once, before the
	 * dialog is shown, because it adds a slider listener and appends page and pre-highlight links
	 * to panels that start empty.
	 */
	void setValues( UserContext context, CHSC_IMAGE image ) throws SQLException
	{
		this.context = context;
		this.image = image;
		// The slider works in whole percent, so slider value 75 becomes scale 0.75 here. The
		// listener's setScale call ends up inside the bUpdating guard whenever setScale itself
		// moved the slider.
		slider.addChangeListener( new ChangeListener() { public void stateChanged(ChangeEvent e) { setScale( new BigDecimal( slider.getValue() / 100.0 ) );}});
		lblBaseImageDate.setText( "  Date: " + Styles.getInstance().DFormat( image.getCreateDate() ) + " by " + image.getCreateUser() ); 
		// The three status checks are exclusive and tried in this order, so an archived record
		// shows only ARCHIVED even if it is also out of date. If none applies, the label keeps its
		// designer text.
		if( image.isArchived() )
		{
			lblBaseImageStatus.setFont( new java.awt.Font("Tahoma", 1, MainFontAdjust.getRatio(11) ) );
			lblBaseImageStatus.setForeground( new java.awt.Color( 255, 0, 0 ) );
			lblBaseImageStatus.setText( "ARCHIVED!" );
		}
		else if( image.isVirtualArchived( context ) )
		{
			lblBaseImageStatus.setFont( new java.awt.Font("Tahoma", 1, MainFontAdjust.getRatio(11) ) );
			lblBaseImageStatus.setForeground( new java.awt.Color( 255, 0, 0 ) );
			lblBaseImageStatus.setText( "Virtual Archived!" );
		}
		else if( image.isWarning( context ) )
		{
			lblBaseImageStatus.setFont( new java.awt.Font("Tahoma", 1, MainFontAdjust.getRatio(11) ) );
			lblBaseImageStatus.setForeground( new java.awt.Color( 255, 255, 0 ) );
			lblBaseImageStatus.setText( "Out of Date!" );
		}
		// A blank or null URL leaves the field at its designer default, and getValues later writes
		// that default into the record on save.
		if( StringExtras.isBlankNULL( image.getURL() ) == false )
			tfURL.setText( image.getURL() );
		
		// Runs before canvas.setValues, so the canvas model may still be null here, and setScale
		// skips its image resize in that case.
		setScale( image.getImageScale() );
		cbLandscape.setSelected( image.isLandscape() );
		
		setTitle( image.getPartNumber() );
		lblCatalog.setText( image.getCatalogID() + " / " + image.getSectionID() + " / " + image.getPageID() );
		// One pass over the page list sorts out the neighbours. Before the current record is
		// matched, imagePrev keeps moving forward; the first record after the match becomes
		// imageNext. With records A, B, C and B current, the result is imagePrev = A and imageNext
		// = C. If nothing matches, imagePrev ends as the last record and imageNext stays null.
		boolean bFound = false;
		CHSC_IMAGE[] images = CHSC_IMAGE.getByPartNumber( context, image.getManufacturerID(), image.getPageID(), false );
		pages = new Object[ images.length ];
		for( int nIndex = 0; nIndex < images.length; nIndex++ )
		{
			CHSC_IMAGE imagePage = images[ nIndex ];
			pages[ nIndex ] = images[ nIndex ];
			if( bFound && imageNext == null )
				imageNext = imagePage;
			// A record is current only when both the image ID and the database ID match, because
			// image IDs are compared across databases.
			if( imagePage.getImageID() == image.getImageID() && imagePage.getDBID().equals( image.getDBID() ))
			{
				JLabel lbl = new javax.swing.JLabel( "  Page " + image.getPageNumber() + " (*)");
				pnlPages.add( lbl );
				bFound = true;
			}
			else
				pnlPages.add( new PageLink( context, this, imagePage ) );
			if( bFound == false )
				imagePrev = imagePage;
		}
		// Keyed by part number, so several pre-highlight rows for the same part produce one link,
		// and a later row replaces an earlier one. The links come out in Hashtable iteration
		// order, not query order.
		Hashtable<String, CHSC_HIMAGE> hsHImages = new Hashtable<String, CHSC_HIMAGE>();
		for( CHSC_HIMAGE hi : CHSC_HIMAGE.getForImage( context, image.getDBID(), image.getImageID() ) )
		{
			// Any returned row counts as a reference, including one that is null or has no part
			// number and so gets no link.
			bHasReferences = true;
			if( hi != null && hi.getPartNumber() != null )
				hsHImages.put( hi.getPartNumber(), hi );
			
		}
		for( CHSC_HIMAGE hi : hsHImages.values() )
			if( hi != null && hi.getPartNumber() != null )
				pnlHImage.add( new HImageLink( this, hi ) );
		
		// A second reference source: any CHSC_PAGE row whose ImageDBID and ImageID point at this
		// image also locks editing.
		int nCount = SQL.getInt( context.getAnyConnection(), "SELECT COUNT(*) " + " FROM CHSC_PAGE " + " WHERE ImageDBID = " + DBObject.quote( image.getDBID() ) + " AND ImageID = " + image.getImageID() );
		if( nCount > 0 )
			bHasReferences = true;		
		// Replaces the title and catalog label set earlier in this method with the versions that
		// include the page number.
		setTitle( "Page Editor: " + image.getPartNumber() + " (page " + image.getPageNumber() + ")" );
		lblCatalog.setText( image.getCatalogID() + " / " + image.getSectionID() + " / " + image.getPageID() + " (page " + image.getPageNumber() + ")" );
		
		canvas.setValues( context, image );
		// Cleared last, after setScale has written the scale back and the canvas has loaded, so
		// loading does not count as an unsaved change for isDirty and closeWindow.
		image.setDirty( false );
		if( bHasReferences )
			cmdOk.setEnabled( false );

		// Commits whatever the lookups above opened on the context, before the user starts
		// editing.
		context.commit();
	}
	
	/**
	 * Re-entry guard shared by setScale and landscapeUpdating. slider.setValue fires the
	 * ChangeListener, which calls setScale again, and this flag makes that nested call return
	 * straight away.
	 */
	boolean bUpdating = false;
	/**
	 * Applies a new scale as a fraction (1.00 is 100%) to the text field, slider, image record and
	 * canvas. A null scale moves the slider to 100 but is still stored as null in the record.
	 */
	public void setScale( BigDecimal bd )
	{
		if( bUpdating == false )
		{
			bUpdating = true;
			double d = bd == null ? 1 : bd.doubleValue();
			// Truncates to whole percent, so a scale of 0.755 puts the slider at 75. The slider's
			// range is 0 to 200, so a larger scale pins it at 200 while the text field and record
			// keep the full value.
			int nSlider = (int)( 100.0 * d );
			tfScale.setText( Styles.getInstance().P2Format( bd ) );
			slider.setValue( nSlider );
			image.setImageScale( bd );

			if( canvas.getModel() != null )
			{
				// Each base-image object on the canvas resizes itself from the new scale before
				// the canvas redraws.
				for( VisualObject vo : canvas.getModel().getVisualObjects() )
				{
					if( vo instanceof VisualBaseImage )
					{
						VisualBaseImage vbi = ( VisualBaseImage )vo;
						vbi.syncSize();
					}
				}
			}
			canvas.updateImageAndRedrawEdits();
    	    bUpdating = false;
		}
	}

	/**
	 * Copies the Landscape checkbox into the record as "Y" or "N", then flushes the canvas and
	 * redraws it with the new orientation. It shares bUpdating with setScale, so it does nothing
	 * while a scale change is being applied.
	 */
	public void landscapeUpdating()
	{
		if( bUpdating == false )
		{
			bUpdating = true;
     	    image.setLandscape( cbLandscape.isSelected() ? "Y" : "N" );
			canvas.flush();
			canvas.updateImageAndRedrawEdits();
    	    bUpdating = false;
		}
	}

	
	/**
	 * Reads the percent text and applies it as a fraction with two decimals, rounded half up: "75"
	 * gives 0.75 and "33.333" gives 0.33. Runs when the scale field loses focus.
	 */
	void updateScaleText()
	{
		setScale( BDMath.convert( tfScale.getText() ).divide( istad.math.Constants.bd100, 2, BigDecimal.ROUND_HALF_UP ) );
	}
	
	/**
	 * Copies the only form-edited field, the URL, into the record; save() calls it before checking
	 * dirtiness.
	 */
	void getValues()
	{
		image.setURL( tfURL.getText() );
	}

	/**
	 * Writes edits to the database and returns true only when they were committed. A referenced
	 * image and a user without access are each refused with a message and return false, and so
	 * does an SQLException. The canvas is saved only when it or the record is dirty, but the
	 * context is committed either way.
	 */
	public boolean save()
	{
		boolean bSaved = false;
		try
		{
			if( bHasReferences )
				Message.msg( this, "Image in use", "Image has been used in a submittal. Edits not allowed to the base image." );
			else if( context.hasAccess( 1024, 32 ) == false )
				Message.msg( this, "No access", "Not allowed to update image" );
			else
			{
				getValues();
				if( canvas.isDirty() || image.isDirty())
					canvas.save();
				context.commit();				
				bSaved = true;
			}
		}
		catch( SQLException ex )
		{
			Message.msg( this, "Error saving image", ex );
		}
		return bSaved;
	}
	
	 public void saveAndClose()
	 {
		 if( save() )
			 closeWindow();
	 }

	 
	 
	 /**
	  * Looks only at the image record's flag. A change held only by the canvas (canvas.isDirty)
	  * does not trigger the close prompt.
	  */
	 public boolean isDirty()
	 {
		return image.isDirty();
	 }
	 
	 
	 /**
	  * Closes the dialog and returns whether it was closed. Window preferences are stored first,
	  * even if the user then cancels. When the record is dirty, "Save" closes only if save()
	  * succeeds, "Close" discards the changes, and "Cancel" or a dismissed question (null) leaves
	  * the window open.
	  */
	 public boolean closeWindow()
	 {
		 boolean bClosed = false;
		 Preferences.set( "ingen.ImageEditor", this );
		 if( isDirty() )
		 {
				String strRC = Question.question( this, "Save changes?", "Save changes / work before closing window?", "Save", "Close", "Cancel" );
				if( strRC != null && strRC.equals( "Cancel" ) == false )
				{
					if( strRC.equals( "Save" ))
					{
						if( save() )
						{	
							dispose();
							bClosed = true;
						}
					}
					else
					{
						this.dispose();
						bClosed = true;
					}
				}
		 }
		 else
		 {
			 dispose();
			 bClosed = true;
		 }
		 return bClosed;
	 }
	
	 
	 /**
	  * Moves to another page record by closing this editor and opening a fresh one for it. A null
	  * target (no neighbour) or a cancelled close leaves this editor as it is. The new editor
	  * finds its parent window through this disposed dialog.
	  */
	 void next( CHSC_IMAGE i )
	 {
		 if( i != null )
		 {
			 if( closeWindow() )
				 activate( this, i.getDBID(), i.getImageID() );
		 }
	 }
	 
    /**
     * Creates a modal editor owned by a frame; activate then has to call setValues before showing
     * it.
     */
    public ImageEditor( JFrame parent ) 
    {
        super( parent, true );
        initComponents();
        MainFontAdjust.adjustFont(lblCatalog);
        initBasics();
    }

    /**
     * Shared setup for both constructors: installs the menu bar and makes the canvas scroll 20
     * pixels per arrow step and 200 pixels per page step.
     */
    void initBasics()
    {
        setJMenuBar( mbar );
        sp.getVerticalScrollBar().setBlockIncrement( 200 );
        sp.getHorizontalScrollBar().setBlockIncrement( 200 );
        sp.getVerticalScrollBar().setUnitIncrement( 20 );
        sp.getHorizontalScrollBar().setUnitIncrement( 20 );
    }

    /**
     * Creates a modal editor owned by another dialog, for callers that are themselves inside a
     * dialog.
     */
    public ImageEditor( JDialog parent ) 
    {
        super( parent, true );
        initComponents();
        MainFontAdjust.adjustFont(lblCatalog);
        initBasics();
    }
   
    /**
     * Passes the canvas content area to the record, converting pixels to image units by dividing
     * by the canvas density and truncating (1700 pixels at density 2 gives 850). The record picks
     * a scale that fills the height, and setScale then pushes that scale to the controls and the
     * canvas.
     */
    public void maxVertically()
    {
        image.maxVertically( ( int )( canvas.getContentWidth() / canvas.getDensity() ), ( int )( canvas.getContentHeight() / canvas.getDensity() ) );	
        setScale( image.getImageScale() );
    }
    
    /**
     * Same as maxVertically, except that the record picks a scale that fills the width.
     */
    public void maxHorizontally()
    {
        image.maxHorizontally( ( int )( canvas.getContentWidth() / canvas.getDensity() ), ( int )( canvas.getContentHeight() / canvas.getDensity() ) );
        setScale( image.getImageScale() );
    }
    
    /**
     * Opens the replace-image dialog. If it reports that it is acting, this editor is disposed
     * directly, with no save prompt and no preference save.
     */
    void updateImage()
    {
		boolean bTakingAction = UpdateImage_dialog.activate( this, context, image );
		if( bTakingAction )
			dispose();

    }
    
    /**
     * Rotates the stored image by nRot degrees (-90 left, 90 right). The bytes go through a
     * temporary .pdf file for PDFRotate, and the rotated result replaces the record's full image.
     * maxVertically follows so the turned page is refitted to the canvas. Any failure is shown as
     * a message, and the record keeps its earlier image unless setFullImage was already reached.
     */
    public void rotate( int nRot )
    {
       try
       {
    	   File fileTemp = TempFile.createTempFile( "pdf", ".pdf" );
    	   RWFile.writeBytes( fileTemp, image.getFullImage( context ));
    	   PDFRotate rot = new PDFRotate( fileTemp );
    	   rot.setRotate( nRot );
    	   rot.process();
    	   image.setFullImage( RWFile.readBytes( rot.getRotated() ) );
    	   maxVertically();
    	   rot.dispose();
    	   fileTemp.delete();
       }
       catch( Exception ex )
       {
    	   Message.msg(  this, "Error rotating image", ex );
       }
    }
 
    /**
     * A referenced image is printed as stored, because it cannot be saved. Otherwise edits are
     * saved first, and printing only happens if that save succeeds.
     */
    void print()
    {
    	if( bHasReferences || save() )
    		PrintIDV.activate( this, context, pages, image );
    }
    
    /**
     * Builds the menus, toolbar, canvas area and side panel, and connects each control to a
     * handler method further down.
     */
    private void initComponents()
    {
        mbar = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        miNextPage = new javax.swing.JMenuItem();
        miPrevPage = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        miPrint = new javax.swing.JMenuItem();
        miClose = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        jMenu3 = new javax.swing.JMenu();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        jToolBar1 = new javax.swing.JToolBar();
        cmdPointer = new javax.swing.JButton();
        cmdPrint = new javax.swing.JButton();
        cmdZoomIn = new javax.swing.JButton();
        cmdZoomOut = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        tfScale = new javax.swing.JTextField();
        slider = new javax.swing.JSlider();
        jLabel2 = new javax.swing.JLabel();
        cbLandscape = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        lblCatalog = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        sp = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        canvas = new Canvas();
        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        tfURL = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblBaseImageStatus = new javax.swing.JLabel();
        lblBaseImageDate = new javax.swing.JLabel();
        lblUpdate = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lblMaxVertically = new javax.swing.JLabel();
        lblMaxHorizontally = new javax.swing.JLabel();
        lblRotateLeft = new javax.swing.JLabel();
        lblRotateRight = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        pnlPages = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        pnlHImage = new javax.swing.JPanel();

        jMenu1.setText("File");

        // F12 and F11 move to the next and previous page through imageNext and imagePrev.
        miNextPage.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, 0));
        miNextPage.setText("Next Page");
        miNextPage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                nextPage(evt);
            }
        });
        jMenu1.add(miNextPage);

        miPrevPage.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F11, 0));
        miPrevPage.setText("Prev Page");
        miPrevPage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                prevPage(evt);
            }
        });
        jMenu1.add(miPrevPage);
        jMenu1.add(jSeparator2);

        miPrint.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        miPrint.setText("Print");
        miPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                print(evt);
            }
        });
        jMenu1.add(miPrint);

        miClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        miClose.setText("Close");
        miClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                close(evt);
            }
        });
        jMenu1.add(miClose);

        mbar.add(jMenu1);

        jMenu2.setText("Edit");
        mbar.add(jMenu2);

        jMenu3.setText("Tools");

        // F7 and F8 are shortcuts for the same fitting actions as the side-panel links.
        jMenuItem2.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F7, 0));
        jMenuItem2.setText("Max Horizontally");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                miMaxHorizontally(evt);
            }
        });
        jMenu3.add(jMenuItem2);

        jMenuItem1.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F8, 0));
        jMenuItem1.setText("Max Vertically");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                miMaxVertically(evt);
            }
        });
        jMenu3.add(jMenuItem1);

        jMenuItem3.setText("Rotate Left");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mi_rotateLeft(evt);
            }
        });
        jMenu3.add(jMenuItem3);

        jMenuItem4.setText("Rotate Right");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mi_rotateRight(evt);
            }
        });
        jMenu3.add(jMenuItem4);

        mbar.add(jMenu3);

        // The close box does nothing by itself. windowClosing routes it through closeWindow so
        // unsaved edits trigger the prompt.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                ImageEditor.this.windowClosing(evt);
            }
        });

        jToolBar1.setRollover(true);

        cmdPointer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/submittals2/editor/page/Pointer.gif"))); // NOI18N
        cmdPointer.setToolTipText("Select tool");
        cmdPointer.setFocusable(false);
        cmdPointer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPointer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdPointer.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(cmdPointer);

        cmdPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/submittals2/editor/page/Print16.gif"))); // NOI18N
        cmdPrint.setToolTipText("Print");
        cmdPrint.setFocusable(false);
        cmdPrint.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPrint.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdPrint.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdPrintActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPrint);

        cmdZoomIn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/submittals2/editor/page/ZoomIn16.gif"))); // NOI18N
        cmdZoomIn.setToolTipText("Zoom in");
        cmdZoomIn.setFocusable(false);
        cmdZoomIn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdZoomIn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdZoomIn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdZoomIn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdZoomInActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdZoomIn);

        cmdZoomOut.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/submittals2/editor/page/ZoomOut16.gif"))); // NOI18N
        cmdZoomOut.setToolTipText("Zoom out");
        cmdZoomOut.setFocusable(false);
        cmdZoomOut.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdZoomOut.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdZoomOut.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdZoomOut.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdZoomOutActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdZoomOut);

        jPanel7.setMinimumSize(new java.awt.Dimension(100, 10));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel9.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel9.setLayout(new java.awt.BorderLayout());

        tfScale.setColumns(5);
        tfScale.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        tfScale.setText("50%");
        tfScale.setMargin(new java.awt.Insets(0, 0, 0, 0));
        tfScale.setMaximumSize(new java.awt.Dimension(40, 2147483647));
        // Gaining focus reloads the text from the canvas model's scale and selects it for typing
        // over. Losing focus applies what was typed.
        tfScale.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                loadScale(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                updateScaleText(evt);
            }
        });
        jPanel9.add(tfScale, java.awt.BorderLayout.EAST);

        // The minimum stays at its default of 0, so the slider covers 0% to 200%.
        slider.setMaximum(200);
        slider.setMaximumSize(new java.awt.Dimension(200, 23));
        jPanel9.add(slider, java.awt.BorderLayout.CENTER);

        jLabel2.setText("    Scale:  ");
        jPanel9.add(jLabel2, java.awt.BorderLayout.WEST);

        jPanel7.add(jPanel9, java.awt.BorderLayout.WEST);

        cbLandscape.setText("Landscape");
        cbLandscape.setFocusable(false);
        cbLandscape.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        cbLandscape.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cbLandscape.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                setLandscape(evt);
            }
        });
        jPanel7.add(cbLandscape, java.awt.BorderLayout.CENTER);

        jToolBar1.add(jPanel7);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // This is the default Enter button; setValues disables it for referenced images.
        cmdOk.setText("Save and Close");
        cmdOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdOkActionPerformed(evt);
            }
        });
        jPanel4.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel4.add(cmdCancel);

        lblCatalog.setFont(new java.awt.Font("Tahoma", 0, 18));
        lblCatalog.setText("Catalog: CFR6V13Q/");
        jPanel4.add(lblCatalog);

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(204, 204, 204));
        // The canvas sits in a left-aligned flow panel with 10 pixel gaps, and that panel scrolls
        // in sp, whose increments initBasics sets.
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 10));
        jPanel3.add(canvas);

        sp.setViewportView(jPanel3);

        jPanel5.add(sp, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("URL:  ");
        jPanel6.add(jLabel1, java.awt.BorderLayout.WEST);

        tfURL.setText("http://");
        jPanel6.add(tfURL, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        // The side panel on the right edge holds the status and date labels, the update and edit
        // links, the page list and the pre-highlighted list, filled top to bottom in the order
        // they are added.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(140, 166));

        jPanel1.setBackground(new java.awt.Color(222, 236, 255));

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        lblBaseImageStatus.setText("Base Image");
        jPanel2.add(lblBaseImageStatus);

        // The status, date and catalog label texts here are designer defaults; setValues replaces
        // the date and catalog text, and replaces the status only when the record is archived or
        // out of date.
        lblBaseImageDate.setText("  Date: 3/1/2007");
        jPanel2.add(lblBaseImageDate);

        lblUpdate.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblUpdate.setForeground(new java.awt.Color(0, 0, 153));
        lblUpdate.setText("  Update");
        lblUpdate.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblUpdate.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                updateImage(evt);
            }
        });
        jPanel2.add(lblUpdate);

        jLabel4.setText(" ");
        jPanel2.add(jLabel4);

        jLabel6.setText("Edit");
        jPanel2.add(jLabel6);

        lblMaxVertically.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblMaxVertically.setForeground(new java.awt.Color(0, 0, 153));
        lblMaxVertically.setText("  Max Vertically");
        lblMaxVertically.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblMaxVertically.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                maxVertically(evt);
            }
        });
        jPanel2.add(lblMaxVertically);

        lblMaxHorizontally.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblMaxHorizontally.setForeground(new java.awt.Color(0, 0, 153));
        lblMaxHorizontally.setText("  Max Horizontally");
        lblMaxHorizontally.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblMaxHorizontally.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                maxHorizontally(evt);
            }
        });
        jPanel2.add(lblMaxHorizontally);

        lblRotateLeft.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblRotateLeft.setForeground(new java.awt.Color(0, 0, 153));
        lblRotateLeft.setText("  Rotate Left");
        lblRotateLeft.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblRotateLeft.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lblRotateLeft(evt);
            }
        });
        jPanel2.add(lblRotateLeft);

        lblRotateRight.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblRotateRight.setForeground(new java.awt.Color(0, 0, 153));
        lblRotateRight.setText("  Rotate Right");
        lblRotateRight.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblRotateRight.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lblRotateRight(evt);
            }
        });
        jPanel2.add(lblRotateRight);

        jLabel9.setText(" ");
        jPanel2.add(jLabel9);

        jLabel5.setText("Page Edit / View");
        jPanel2.add(jLabel5);

        // setValues fills this with one entry per page record: a plain "(*)" label for the current
        // one and a PageLink for each of the others.
        pnlPages.setOpaque(false);
        pnlPages.setLayout(new javax.swing.BoxLayout(pnlPages, javax.swing.BoxLayout.Y_AXIS));
        jPanel2.add(pnlPages);

        jLabel7.setText(" ");
        jPanel2.add(jLabel7);

        jLabel8.setText("Pre-highlighted");
        jPanel2.add(jLabel8);

        // setValues fills this with one HImageLink per distinct part number among the
        // pre-highlight rows.
        pnlHImage.setOpaque(false);
        pnlHImage.setLayout(new javax.swing.BoxLayout(pnlHImage, javax.swing.BoxLayout.Y_AXIS));
        jPanel2.add(pnlHImage);

        jPanel1.add(jPanel2);

        jScrollPane1.setViewportView(jPanel1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.LINE_END);

        pack();
    }

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
    	closeWindow();
    }

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)
    {
    	saveAndClose();
    }

    private void windowClosing(java.awt.event.WindowEvent evt)
    {
    	this.closeWindow();
    }

    private void updateScaleText(java.awt.event.FocusEvent evt)
    {
    	updateScaleText();
    }

    private void setLandscape(java.awt.event.ActionEvent evt)
    {
    	landscapeUpdating();
    }

    private void nextPage(java.awt.event.ActionEvent evt)
    {
    	next( imageNext );
    }

    private void prevPage(java.awt.event.ActionEvent evt)
    {
    	next( imagePrev );
    }

    private void close(java.awt.event.ActionEvent evt)
    {
    	closeWindow();
    }

    private void cmdZoomInActionPerformed(java.awt.event.ActionEvent evt)
    {
    	canvas.zoomIn();
    }

    private void cmdZoomOutActionPerformed(java.awt.event.ActionEvent evt)
    {
    	canvas.zoomOut();
    }

    private void maxVertically(java.awt.event.MouseEvent evt)
    {
        maxVertically();
    }

    private void maxHorizontally(java.awt.event.MouseEvent evt)
    {
        maxHorizontally();
    }

    private void miMaxHorizontally(java.awt.event.ActionEvent evt)
    {
    	maxHorizontally();
    }

    private void miMaxVertically(java.awt.event.ActionEvent evt)
    {
    	maxVertically();
    }

    /**
     * Left rotations from the menu and from the side-panel label both pass -90, and right
     * rotations pass 90.
     */
    private void mi_rotateLeft(java.awt.event.ActionEvent evt)
    {
    	rotate( -90 );
    }

    private void mi_rotateRight(java.awt.event.ActionEvent evt)
    {
    	rotate( 90 );
    }

    private void lblRotateLeft(java.awt.event.MouseEvent evt)
    {
    	rotate( -90 );
    }

    private void lblRotateRight(java.awt.event.MouseEvent evt)
    {
    	rotate( 90 );
    }

    /**
     * Requires the canvas model to be loaded, which setValues does before the dialog is shown.
     */
    private void loadScale(java.awt.event.FocusEvent evt)
    {
    	setScale( canvas.getModel().getImageScale() );
    	tfScale.selectAll();
    }

    private void updateImage(java.awt.event.MouseEvent evt)
    {
    	updateImage();
    }

    private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt)
    {
    	print();
    }

    /**
     * The menu Print item and the toolbar Print button share the same print logic.
     */
    private void print(java.awt.event.ActionEvent evt)
    {
    	print();
    }


    // Variables declaration
    private Canvas canvas;
    private javax.swing.JCheckBox cbLandscape;
    private javax.swing.JButton cmdCancel;
    /**
     * Disabled by setValues when the image is referenced, so only Cancel and the close box remain
     * for leaving.
     */
    private javax.swing.JButton cmdOk;
    private javax.swing.JButton cmdPointer;
    private javax.swing.JButton cmdPrint;
    private javax.swing.JButton cmdZoomIn;
    private javax.swing.JButton cmdZoomOut;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblBaseImageDate;
    private javax.swing.JLabel lblBaseImageStatus;
    private javax.swing.JLabel lblCatalog;
    private javax.swing.JLabel lblMaxHorizontally;
    private javax.swing.JLabel lblMaxVertically;
    private javax.swing.JLabel lblRotateLeft;
    private javax.swing.JLabel lblRotateRight;
    private javax.swing.JLabel lblUpdate;
    private javax.swing.JMenuBar mbar;
    private javax.swing.JMenuItem miClose;
    private javax.swing.JMenuItem miNextPage;
    private javax.swing.JMenuItem miPrevPage;
    private javax.swing.JMenuItem miPrint;
    /**
     * Holds the pre-highlight links, one for each distinct part number.
     */
    private javax.swing.JPanel pnlHImage;
    private javax.swing.JPanel pnlPages;
    /**
     * Shows the current scale in whole percent; its ChangeListener is added in setValues, not
     * here.
     */
    private javax.swing.JSlider slider;
    private javax.swing.JScrollPane sp;
    /**
     * Shows the scale as text through P2Format and accepts typed percent values, which are applied
     * on focus loss.
     */
    private javax.swing.JTextField tfScale;
    private javax.swing.JTextField tfURL;
    // End of variables declaration

}
