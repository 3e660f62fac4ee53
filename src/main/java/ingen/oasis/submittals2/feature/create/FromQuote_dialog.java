/*
 * Shows a modal Swing dialog that builds a submittal from a quote's bill of material and returns
 * it. activate finds a parent window and calls setValues, which loads the selected distributor's
 * quantity overrides into qlq, restores the filter checkboxes from Preferences and calls update.
 * update fills pnlContent with option panels, built either from quote lines or from part lines of
 * matching orders. Toggling most filter checkboxes calls updateEC, which clears pnlContent and
 * rebuilds it. On Create, saveAndClose creates the submittal lazily through getSubmittal, has each
 * selected panel add its lines, saves the filters and disposes; activate then returns the
 * submittal field, which is null after Cancel.
 */
package ingen.oasis.submittals2.feature.create;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.math.BDMath;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import norian.swing.JScrollPaneUtil;

/**
 * Creates submittel from quote BOM
 */
public class FromQuote_dialog extends JDialog {
    
	/**
	 * Supplies database connections and the final commit in setValues, and is passed to every item
	 * added to an option panel.
	 */
	UserContext context;
    CHSC_QUOTE quote;
	/**
	 * Quantity overrides for the selected distributor, matched to quote lines in getQuantity;
	 * stays null when no distributor is selected or no overrides are returned.
	 */
	CHSC_QUOTELINEQUANTITY qlq[]; // quote line quantities
	/**
	 * Stays null until saveAndClose calls getSubmittal; activate reads it after the modal dialog
	 * closes.
	 */
	CHSC_SUBMITTAL submittal;

    /**
     * Returns null if the component has neither a frame nor a dialog ancestor, if the user cancels
     * or closes the window, or if setup throws. setVisible blocks here because both constructors
     * make the dialog modal.
     */
    public static CHSC_SUBMITTAL activate(Component cmp, UserContext context, CHSC_QUOTE quote) 
    {
        CHSC_SUBMITTAL submittal = null;
        FromQuote_dialog dlg = null;
        // A frame ancestor is preferred; a dialog ancestor is used only when no frame is found.
        if (GUI.locateJFrame(cmp) != null) dlg = new FromQuote_dialog(GUI.locateJFrame(cmp));
        else if (GUI.locateJDialog(cmp) != null) dlg = new FromQuote_dialog(GUI.locateJDialog(cmp));
        if (dlg != null) {
            try {
            	// Pressing ESC acts like the Cancel button.
            	GUI.addESCListener(dlg, dlg.cmdCancel);
            	dlg.setValues(context, quote);
            	MainFontAdjust.setSize( dlg, 640, 480 ); 
            	GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
                // Runs only after the dialog has been disposed and setVisible has returned, so
                // this picks up whatever saveAndClose built.
                submittal = dlg.submittal;
            }
            catch (Exception ex) {
            	dlg = null;
                // Setup errors are shown to the user and the method returns null.
                Message.msg( cmp, "Error activating form", ex);
            }
        }
        return submittal;
    }

    /**
     * Sets values into the dialog form
     * @throws Exception
     */
    void setValues( UserContext context, CHSC_QUOTE quote ) throws Exception
    {
    	this.context = context;
    	this.quote = quote;
		// Tries the supplier-style distributor selection, which carries two distributor IDs,
		// first.
		CHSC_QUOTEDISTRIBUTORSUPPLYER qds = CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
		if (qds != null)qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities( context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), qds.getDistributorID1(), qds.getDistributorID2() );
		// Falls back to the single-distributor selection, passing null as the second ID. This runs
		// when no supplier-style selection exists or when that lookup gave no quantities.
		if (qlq == null) {
			CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor( context, quote );
			if (qd != null) qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities( context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), qd.getDistributorID(), null );
		}
    	setTitle( "Create submittal for " + quote.getProject() );
    	// Saved checkbox states must be restored before update() so that the first build of the
    	// panels already uses the user's last filters.
    	Preferences.get("cbAccessories", cbAccessories);
    	Preferences.get("cbCQ", cbCQ);
    	Preferences.get("cbLamps", cbLamps);
    	Preferences.get("cbRollUpAccessories", cbRollUpAccessories);
    	Preferences.get("cbRollUpKits", cbRollUpKits);
    	Preferences.get("cbZeroQuantity", cbZeroQuantity);
    	Preferences.get("cbDropDescriptions", cbDropDescriptions);
    	Preferences.get("cbDropLineNotes", cbDropLineNotes);
    	update();
    	// Commits after the read-only lookups above.
    	context.commit();
    }

    /**
     * Gets the submittal option panel, creating the panel if it does not
     * currently exist.
     */
    FromQuote_dialog_option getOption( FromQuote_dialog_option option )
    {
    	// The first item of a group creates a generic "bom" panel. Callers keep the returned
    	// reference so later items land in the same panel until an option line starts a new one.
    	if (option == null) {
    		option = new FromQuote_dialog_option( this, "bom", true );
            pnlContent.add(option);
    	}
    	return option;
    }
    
    /**
     * Recreate the BOM conversion option panels
     */
    void updateEC()
    {
        try {
        	// update() only appends panels, so the old ones must be removed first or every toggle
        	// would duplicate the list.
        	pnlContent.removeAll();
        	update();
        	pnlOuter.invalidate();
        	pnlOuter.validate();
        }
        catch (Exception ex) {
            Message.msg( this, "Error updating submittal conversion preview", ex);
        }
    }
    
    /**
     * Gets the adjusted quote line quantity
     * @param line the quote line to examine
     * @return the adjuste quantity; returns the list quantity if no overrides exist
     */
    BigDecimal getQuantity( CHSC_QUOTELINE line )
    {
    	// Starts from the base quantity and replaces it with the override whose line number equals
    	// the line's UID; if several match, the last one wins.
    	BigDecimal bd = line.getBaseQuantity();
    	if (qlq == null) return bd;
    	// Accessories, kit components and lamps keep their base quantity because their callers
    	// multiply it by the kit's quantity. For example, a component with base 2 in a kit
    	// overridden to 3 gives 6.
    	if (line.isAcc() || line.isKitComponentOrLamp(true)) return bd; // not needed
    	for (CHSC_QUOTELINEQUANTITY q : qlq) {
    		if (q.getLineNumber() == line.getLineUID()) {
    			bd = q.getQuantity();
    		}
    	}
    	return bd;
    }

    /**
     * Updates the BOM item panels.
     * @throws Exception
     */
    void update() throws Exception
    {
    	// The From Orders checkbox chooses between the two sources; both append to pnlContent.
    	if (cbFromOrders.isSelected() ) updateFromQuoteOrders();
    	else updateFromQuote();
    }
    
    /**
     * Updates the panel to include quote orders items
     * @throws Exception
     */
    void updateFromQuoteOrders() throws Exception
    {
    	FromQuote_dialog_option option = null;
    	// Every part line of every matching order goes into a single "bom" panel at the order
    	// line's quantity, so distributor overrides and the lamp, accessory and kit filters play
    	// no part in this path.
    	CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows( context, 1, quote.getDBID(), quote.getQuoteID() );
	    for (CHSC_PO po : pos) {
    		for (int nIndex=0; nIndex<po.getRowCount(); nIndex++) {
    			CHSC_POLINE line = po.getLine(nIndex);
				if(line.isPart()) {
					option = getOption( option );
					option.addItem(context, line, new BigDecimal(line.getQuantity()));
				}
    		}
	    }
    }

    /**
     * Updates hte panel to include quote items
     * @throws Exception
     */
    void updateFromQuote() throws Exception
    {
    	FromQuote_dialog_option option = null;
    	// Walks the quote lines in order. Option lines start a new named panel, and the lines
    	// after it go into that panel until the next option line.
    	for (int nIndex=0; nIndex<quote.getRowCount(); nIndex++) {
    		CHSC_QUOTELINE line = quote.getLine(nIndex);
    		BigDecimal bdQuantity = getQuantity( line );
    		// Blank lines are skipped.
    		if (line.isBlank()) {
    		}
    		else if (line.isOptionAny()) {
     			// A spacer label separates groups, but only once a panel already exists.
     			if (option != null) pnlContent.add(new JLabel("  "));
                option = new FromQuote_dialog_option( this, line.getPartNumber(), false );
	            pnlContent.add(option);
    		}
    		else if (cbZeroQuantity.isSelected() || (bdQuantity != null && bdQuantity.intValue() != 0)) {
				if (line.isPart() || (cbCQ.isSelected() && line.isCourtesyQuote()) ) {
					option = getOption( option );
					FromQuote_dialog_item i = option.addItem(context, line, bdQuantity);
					// Rolls trailing lines into the part number. The scan goes over the following
					// accessory and lamp lines and stops at the first other line. With both boxes
					// checked, part A followed by accessory B, lamp L and part C becomes "A B L".
					// With only Lamps checked nothing is appended.
					if (cbRollUpAccessories.isSelected() || cbLamps.isSelected()) {
						String strPart = line.getPartNumber();
						for (int nStart=quote.getLineIndex(line)+1; nStart>=0 && nStart<quote.getRowCount(); nStart++) {
				    		CHSC_QUOTELINE lineT = quote.getLine(nStart);
				    		if (lineT.isAcc()) {
				    			if (cbRollUpAccessories.isSelected()) strPart = strPart + " " + lineT.getPartNumber();
				    			continue;
				    		}
				    		if (lineT.isLamp( true )) {
				    			if (cbLamps.isSelected() && cbRollUpAccessories.isSelected()) strPart = strPart + " " + lineT.getPartNumber(); 
								continue;
				    		}
				    		break;
						}
						i.setPartNumber(strPart);
					}
				}
				else if (line.isKit()) {
					// Kit lines appear only when kits are rolled up, using a part number decorated
					// according to the Lamps box; their components are then skipped by the next
					// branch.
					if (cbRollUpKits.isSelected()) {
						option = getOption( option );
						FromQuote_dialog_item i = option.addItem(context, line, bdQuantity);
						i.setPartNumber( line.getPartNumberWAdornments(cbLamps.isSelected(),  false ));
					}
				}
				else if (line.isKitComponentOnly()) {
					// Components are listed separately only when kits are not rolled up and the
					// line belongs to a kit. Their quantity is scaled by the kit's quantity.
					CHSC_QUOTELINE lineKit = line.getKit();
					if (lineKit != null && (! cbRollUpKits.isSelected())) {
						option = getOption( option );
						BigDecimal bd = BDMath.multiply(bdQuantity, getQuantity(lineKit));
						option.addItem(context, line, bd) ;
					}
				}		
				else if (line.isLamp( true ) && cbLamps.isSelected() && (! cbRollUpAccessories.isSelected()) ) {
					CHSC_QUOTELINE lineKit = line.getKit();
					if (lineKit != null && (! cbRollUpKits.isSelected())) {
						option = getOption( option );
						BigDecimal bd = BDMath.multiply(bdQuantity, getQuantity(lineKit));
						option.addItem(context, line, bd) ;
					}
				}		
				else if (line.isAcc()) {
					// Accessories are added only when they belong to a kit, at a quantity scaled
					// by the kit's quantity. The Accessories box is forced off while accessories
					// are rolled up.
					if (cbAccessories.isSelected()) {
						CHSC_QUOTELINE lineKit = line.getKit();
						if (lineKit != null) {
							option = getOption( option );
							BigDecimal bd = BDMath.multiply(bdQuantity, getQuantity(lineKit));
							option.addItem(context, line, bd) ;
						}
					}
				}		
    		}
    	}
    }
    
    /**
     * Gets the submittal
     * @return the submittal
     */
    CHSC_SUBMITTAL getSubmittal() throws SQLException
    {
    	// Created once and then shared, so every selected option panel in saveAndClose adds its
    	// lines to the same submittal.
    	if (submittal == null) {
    		submittal = new CHSC_SUBMITTAL(context);
    		submittal.setSubmittalFooter( context.getSubmittalTag() );
    		// Project, location, bid date and territory are copied from the quote, and the quote's
    		// DBID and ID are recorded as the parent.
    		submittal.setProject(quote.getCleanJobName(false));
    		submittal.setLocation( quote.getLocation() );
    		submittal.setLocationState( quote.getLocationState() );
    		submittal.setParentType( 1 );
    		submittal.setParentDBID( quote.getDBID() );
    		submittal.setParentID( quote.getQuoteID() );
    		submittal.setCreateTerritoryID( quote.getCreateTerritoryID());
    		submittal.setBidDate( quote.getBidDate() );
    		CHSC_QUOTECONTACT[] cnts = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID() );
    		int nSpec = 0;
    		// Only contacts with a non-blank distributor ID count. The first two of these fill
    		// specifier slots 1 and 2, and any further ones are ignored.
    		for (CHSC_QUOTECONTACT cnt : cnts) {
    			if (!StringExtras.isBlankNULL( cnt.getDistributorID() )) {
		    		switch (++ nSpec) {
		    		case 1:
		                submittal.setSpecifier1Role( cnt.getRole() );
		                submittal.setSpecifier1DistributorID( cnt.getDistributorID() );
		    			break;
		    		case 2:
		                submittal.setSpecifier2Role( cnt.getRole() );
		                submittal.setSpecifier2DistributorID( cnt.getDistributorID() );
		    			break;
		    		}
    			}
    		}
    	}
    	return submittal;
    }
    
    /**
     * The Drop checkboxes have no action listeners, so toggling them does not rebuild the panels;
     * their state is only read through these getters.
     */
    public boolean isDropDescriptions()
    {
    	return cbDropDescriptions.isSelected();
    }

    public boolean isDropLineNotes()
    {
    	return cbDropLineNotes.isSelected();
    }

    /**
     * Saves the dialog filters and closes the dialog
     */
    void saveAndClose()
    {
    	try {
    		// Walks the panels in display order and skips the spacer labels between groups.
    		for (Component cmp : pnlContent.getComponents()) {
    			if (cmp instanceof FromQuote_dialog_option) {
    				FromQuote_dialog_option opt = (FromQuote_dialog_option)cmp;
    				if (opt.isSelected()) {
    					// getSubmittal is called only when a selected panel exists, so if nothing
    					// is selected the submittal stays null.
    					opt.addLines( getSubmittal() );
    				}
    			}
    		}
    		// With nothing selected the dialog stays open and the filters are not saved.
    		if (submittal != null) {
    			Preferences.set("cbAccessories", cbAccessories);
    			Preferences.set("cbCQ", cbCQ);
    			Preferences.set("cbLamps", cbLamps);
    			Preferences.set("cbRollUpAccessories", cbRollUpAccessories);
    			Preferences.set("cbRollUpKits", cbRollUpKits);
    			Preferences.set("cbZeroQuantity", cbZeroQuantity);
    			Preferences.set("cbDropDescriptions", cbDropDescriptions);
    			Preferences.set("cbDropLineNotes", cbDropLineNotes);
    			dispose();
    		}
    	}
	    catch (Exception ex) {
	        // On failure the dialog stays open. Any submittal already created is kept and reused
	        // by getSubmittal on the next Create.
	        Message.msg( this, "Error creating submittal", ex);
	    }
    }
    
    /** Creates new form */
    public FromQuote_dialog( JFrame parent ) {
        // Modal, which is what makes activate block until the dialog closes.
        super(parent, true);
        initComponents();
        // A parent-only item serves as a column header row that stays fixed while the item list
        // scrolls.
        sp.setColumnHeaderView( new FromQuote_dialog_item( this ));
        JScrollPaneUtil.setup( sp );
    }

    /** Creates new form */
    public FromQuote_dialog( JDialog parent ) {
        super(parent, true);
        initComponents();
        sp.setColumnHeaderView( new FromQuote_dialog_item( this ));
        JScrollPaneUtil.setup( sp );
    }

    /**
     * Selects or clears every option panel; spacer labels are ignored.
     */
    void selectAll( boolean b ) {
		for (Component cmp : pnlContent.getComponents()) {
			if (cmp instanceof FromQuote_dialog_option) {
				FromQuote_dialog_option opt = (FromQuote_dialog_option)cmp;
				opt.selectAll(b);
			}
		}
    }
    
    /**
     * Rolling up accessories unchecks and disables the separate Accessories box, since accessory
     * numbers are then appended to part numbers. Turning roll-up off re-enables the box but leaves
     * it unchecked.
     */
    void adjustAccessories()
    {
    	if (this.cbRollUpAccessories.isSelected()) {
    		cbAccessories.setSelected(false);
    		cbAccessories.setEnabled(false);
    	}
    	else {
    		cbAccessories.setEnabled(true);
    	}
    }
    
    /**
     * Builds the layout: filter rows at the top, the Create and Cancel buttons at the bottom, and
     * the scrolling item list with its select buttons in the centre. Lamps, Accessories, Roll up
     * kits and Zero Quantity start checked, but setValues may override these from Preferences.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        cbLamps = new JCheckBox();
        cbAccessories = new JCheckBox();
        cbCQ = new JCheckBox();
        cbFromOrders = new JCheckBox();
        jPanel6 = new JPanel();
        cbRollUpKits = new JCheckBox();
        cbRollUpAccessories = new JCheckBox();
        cbZeroQuantity = new JCheckBox();
        jPanel9 = new JPanel();
        cbDropDescriptions = new JCheckBox();
        cbDropLineNotes = new JCheckBox();
        jPanel5 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        jPanel7 = new JPanel();
        sp = new JScrollPane();
        pnlOuter = new JPanel();
        pnlContent = new JPanel();
        jPanel8 = new JPanel();
        cmdSelectAll = new JButton();
        cmdSelectNone = new JButton();

        // Closing the window disposes it without saving, so activate returns null just as with
        // Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Create submittal");
        // 0 is FlowLayout.LEFT, so the filter rows are left-aligned.
        jPanel1.setLayout(new FlowLayout(0));

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel4.setLayout(new FlowLayout(0, 0, 0));

        jLabel1.setText("Create submittal from the quote bill of material");
        jPanel4.add(jLabel1);

        jPanel2.add(jPanel4);

        jPanel3.setLayout(new FlowLayout(0, 0, 0));

        cbLamps.setSelected(true);
        cbLamps.setText("Lamps");
        cbLamps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLampsActionPerformed(evt);
            }
        });

        jPanel3.add(cbLamps);

        cbAccessories.setSelected(true);
        cbAccessories.setText("Accessories");
        cbAccessories.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAccessoriesActionPerformed(evt);
            }
        });

        jPanel3.add(cbAccessories);

        cbCQ.setText("CQ");
        cbCQ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCQActionPerformed(evt);
            }
        });

        jPanel3.add(cbCQ);

        cbFromOrders.setText("From Orders");
        cbFromOrders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbFromOrders(evt);
            }
        });

        jPanel3.add(cbFromOrders);

        jPanel2.add(jPanel3);

        jPanel6.setLayout(new FlowLayout(0, 0, 0));

        cbRollUpKits.setSelected(true);
        cbRollUpKits.setText("Roll up kits");
        cbRollUpKits.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbRollUpKitsActionPerformed(evt);
            }
        });

        jPanel6.add(cbRollUpKits);

        cbRollUpAccessories.setText("Roll up Accessories");
        cbRollUpAccessories.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbRollUpAccessoriesActionPerformed(evt);
            }
        });

        jPanel6.add(cbRollUpAccessories);

        cbZeroQuantity.setSelected(true);
        cbZeroQuantity.setText("Zero Quantity Items");
        cbZeroQuantity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbZeroQuanty(evt);
            }
        });

        jPanel6.add(cbZeroQuantity);

        jPanel2.add(jPanel6);

        // This row holds the two Drop checkboxes, which affect only the getters and not the
        // preview.
        jPanel9.setLayout(new FlowLayout(0, 0, 0));

        cbDropDescriptions.setText("Drop Descriptions");
        jPanel9.add(cbDropDescriptions);

        cbDropLineNotes.setText("Drop Line Notes");
        jPanel9.add(cbDropLineNotes);

        jPanel2.add(jPanel9);

        jPanel1.add(jPanel2);

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel5.setLayout(new FlowLayout(0));

        cmdOk.setText("Create");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel5.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel5.add(cmdCancel);

        getContentPane().add(jPanel5, BorderLayout.SOUTH);

        jPanel7.setLayout(new BorderLayout());

        // A left-aligned FlowLayout wrapper keeps the content panel at its preferred width in the
        // top-left corner instead of stretched across the viewport.
        pnlOuter.setLayout(new FlowLayout(0));

        pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));

        pnlOuter.add(pnlContent);

        sp.setViewportView(pnlOuter);

        jPanel7.add(sp, BorderLayout.CENTER);

        // 2 is FlowLayout.RIGHT, so the select buttons sit at the right.
        jPanel8.setLayout(new FlowLayout(2));

        cmdSelectAll.setText("Select All");
        cmdSelectAll.setMargin(new Insets(0, 0, 0, 0));
        cmdSelectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectAllActionPerformed(evt);
            }
        });

        jPanel8.add(cmdSelectAll);

        cmdSelectNone.setText("Select None");
        cmdSelectNone.setMargin(new Insets(0, 0, 0, 0));
        cmdSelectNone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectNoneActionPerformed(evt);
            }
        });

        jPanel8.add(cmdSelectNone);

        jPanel7.add(jPanel8, BorderLayout.SOUTH);

        getContentPane().add(jPanel7, BorderLayout.CENTER);

        // The packed size is later replaced by MainFontAdjust.setSize in activate.
        pack();
    }//GEN-END:initComponents

    private void cmdOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
    	saveAndClose();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    	// Cancel disposes without saving the filters, leaving the submittal null.
    	dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cbLampsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbLampsActionPerformed
    	updateEC();
    }//GEN-LAST:event_cbLampsActionPerformed

    private void cbRollUpKitsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbRollUpKitsActionPerformed
    	updateEC();
    }//GEN-LAST:event_cbRollUpKitsActionPerformed

    private void cbAccessoriesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbAccessoriesActionPerformed
    	updateEC();
    }//GEN-LAST:event_cbAccessoriesActionPerformed

    private void cmdSelectAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelectAllActionPerformed
    	selectAll( true );
    }//GEN-LAST:event_cmdSelectAllActionPerformed

    private void cmdSelectNoneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelectNoneActionPerformed
    	selectAll( false );
    }//GEN-LAST:event_cmdSelectNoneActionPerformed

    private void cbZeroQuanty(ActionEvent evt) {//GEN-FIRST:event_cbZeroQuanty
    	updateEC();
    }//GEN-LAST:event_cbZeroQuanty

    private void cbRollUpAccessoriesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbRollUpAccessoriesActionPerformed
    	// Must run before updateEC so the rebuild already sees the Accessories box cleared.
    	adjustAccessories();
    	updateEC();
    }//GEN-LAST:event_cbRollUpAccessoriesActionPerformed

    private void cbCQActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbCQActionPerformed
    	updateEC();
    }//GEN-LAST:event_cbCQActionPerformed

	private void cbFromOrders(ActionEvent evt) {//GEN-FIRST:event_cbFromOrders

		// Switches update() between the quote lines and the order lines.
		updateEC();
	}//GEN-LAST:event_cbFromOrders

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JCheckBox cbAccessories;
	private JCheckBox cbCQ;
	private JCheckBox cbDropDescriptions;
	private JCheckBox cbDropLineNotes;
	private JCheckBox cbLamps;
	private JCheckBox cbRollUpAccessories;
	private JCheckBox cbRollUpKits;
	private JCheckBox cbZeroQuantity;
	private JCheckBox cbFromOrders;
	private JButton cmdCancel;
	private JButton cmdOk;
	private JButton cmdSelectAll;
	private JButton cmdSelectNone;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	/**
	 * Holds the option panels and spacer labels; updateEC empties it before each rebuild, and
	 * saveAndClose and selectAll walk its children.
	 */
	private JPanel pnlContent;
	private JPanel pnlOuter;
	private JScrollPane sp;
	// End of variables declaration//GEN-END:variables
    
}
