/*
 * Backs a form that creates a new submittal from an existing one, copying the pages of the option
 * groups and lines the user ticked. setURI needs the context set first, since it loads the source
 * submittal through it. On "Create", getFromSubmittal splits the source rows into option groups,
 * getSelectedOptions keeps what the include controls mark "Y", and getNewSubmittal copies those
 * pages into new sets. Specifiers 1 and 2 are copied when their checkboxes are on; the copy is
 * then saved and committed, and the editor moves to its items page. "Cancel" returns to the
 * source's items page.
 */
package ingen.oasis.submittals.awi.editor.create;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.submittals.awi.editor.model.BOM_group;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIGHLIGHT;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class NewSubmittalLike implements IControlDataForEditor,ActionListener {

    /**
     * Source submittal loaded by setURI. Copies are built from it, and Cancel returns to it.
     */
    CHSC_SUBMITTAL submittal;
    boolean bDirty;
    String strURI;
    UserContext context;
    /**
     * Transaction rows of the source, built on first use by getTransactionSet and then reused.
     */
    TransactionSet tset;

    public NewSubmittalLike() {
    }

    /**
     * Always returns null; no form values are checked.
     */
    public String isDataValid() {
        return null;
    }

    public boolean isDirty() {
        return bDirty;
    }

    public void startChanges() {
    }

    public void endChanges() {
    }

    /**
     * Returns true without writing anything; the new submittal is saved inside actionPerformed.
     */
    public boolean save() throws Exception {
        return true;
    }

    public void setContext(UserContext userContext) {
        context = userContext;
    }

    public UserContext getContext() {
        return context;
    }

    /**
     * The context must already be set, because the source is loaded through it. The first
     * transaction object of the URI is cast to a submittal, so a URI naming any other kind of
     * object fails with a cast error.
     */
    public void setURI(String uri) throws Exception {
        strURI = uri;

        URIToObject uto = new URIToObject(strURI);
        submittal = (CHSC_SUBMITTAL) uto.getFirstTransactionDBO(context);
    }
    
    public String getURI() {
        return strURI;
    }

    /**
     * Returns null for every name and index.
     */
    public Object getValue(String name, int index) {
        Object o = null;

        return o;
    }

    /**
     * Incoming values are not stored.
     */
    public void setValue(String name, int index, Object value) {
    }

    /**
     * Any exception is logged and swallowed. If saving or committing fails, no next page is set.
     */
    public void actionPerformed(ActionEvent ae) {
        try {
			if (ae != null && ae.getActionCommand() != null) {
				ae.getEnvironment().getControlRegistry().getValues();
				if (ae.getActionCommand().equals("Create")) {
					IControl specifier1 = ae.getEnvironment().getControlRegistry().getControl("specifier1");
					IControl specifier2 = ae.getEnvironment().getControlRegistry().getControl("specifier2");
					CHSC_SUBMITTAL newSubmittal = getNewSubmittal(ae);
					if (newSubmittal != null) {
						// A specifier is copied only when its control exists and its string
						// converts to true. All four of that specifier's fields then come from the
						// source.
						if (specifier1 != null && NString.convertStringToBoolean(specifier1.getStringValue())) {
							newSubmittal.setSpecifier1DistributorID(submittal.getSpecifier1DistributorID());
							newSubmittal.setSpecifier1ContactID(submittal.getSpecifier1ContactID());
							newSubmittal.setSpecifier1ContactDBID(submittal.getSpecifier1ContactDBID());
							newSubmittal.setSpecifier1Role(submittal.getSpecifier1Role());
						}
						if (specifier2 != null && NString.convertStringToBoolean(specifier2.getStringValue())) {
							newSubmittal.setSpecifier2DistributorID(submittal.getSpecifier2DistributorID());
							newSubmittal.setSpecifier2ContactID(submittal.getSpecifier2ContactID());
							newSubmittal.setSpecifier2ContactDBID(submittal.getSpecifier2ContactDBID());
							newSubmittal.setSpecifier2Role(submittal.getSpecifier2Role());
						}
						// Save and commit run after both specifier choices are applied. Only then
						// is the next page set to the new submittal's items view, built from its
						// URI.
						newSubmittal.save(this.getContext().getAnyConnection());
						this.getContext().commit();

						URICreator uric = new URICreator(newSubmittal);
						ae.getEnvironment().setNextPage("SubmittalEditorItems:" + uric.getURI());
					}
				} else if (ae.getActionCommand().equals("Cancel")) {
					// Cancel creates nothing and returns to the source submittal's items page.
					URICreator uric = new URICreator(submittal);
					ae.getEnvironment().setNextPage("SubmittalEditorItems:" + uric.getURI());
				}
			}
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Builds the copy from the context and the source submittal, then walks the selected groups.
     * For each group it copies the option line's own pages, when the group has an ID other than
     * -1, then the pages of each ticked row in the group. Each line's pages go into a fresh set,
     * one past whatever getMaxSet returns at that moment. If getMaxSet returns 4 before a line,
     * that line's pages become set 5. The page numbers are kept.
     */
    CHSC_SUBMITTAL getNewSubmittal(ActionEvent ae) throws Exception {
        CHSC_SUBMITTAL newSubmittal = new CHSC_SUBMITTAL(this.getContext(), submittal);
        if (newSubmittal != null) {
            ArrayList<BOM_group> alOptions = getSelectedOptions(ae);
            if (alOptions.isEmpty() == false) {
                for (BOM_group group : alOptions) {
                    // Other groups carry the option row's line UID as their ID, from
                    // getFromSubmittal, which is how the option line itself is found.
                    if (group.getID() != -1) {
                        TransactionSetRow row = this.getTransactionSet().getRowByLineUID(group.getID());
                        if (row != null) {
                            // The line's pages share one new set, one past the current maximum.
                            int nSet = newSubmittal.getMaxSet() + 1;
                            for (CHSC_PAGE pg : row.getPages()) {
                                // Null entries and pages numbered 0 or below are not copied.
                                if (pg != null && pg.getPageNumber() > 0) {
                                    CHSC_PAGE pgNew = newSubmittal.newPage(nSet, pg.getPageNumber());
                                    // Image reference, position and scale are copied first, then
                                    // the line fields, action code and specifier status, one field
                                    // at a time.
                                    pgNew.setImageDBID(pg.getImageDBID());
                                    pgNew.setImageID(pg.getImageID());
                                    
                                    pgNew.setImageX(pg.getImageX());
                                    pgNew.setImageY(pg.getImageY());
                                    pgNew.setImageScale(pg.getImageScale());
                                    
                                    pgNew.setQuantity(pg.getQuantity());
                                    pgNew.setType(pg.getType());
                                    pgNew.setManufacturerID(pg.getManufacturerID());
                                    pgNew.setPartNumber(pg.getPartNumber());
                                    pgNew.setDescription(pg.getDescription());
                                    pgNew.setNotes(pg.getNotes());
                                    pgNew.setLeadTime(pg.getLeadTime());
                                    pgNew.setActionCode(pg.getActionCode());
                                    pgNew.setVoltage(pg.getVoltage());
                                    pgNew.setFinish(pg.getFinish());  
                                    pgNew.setWLamp(pg.getWLamp());
                                    pgNew.setSpecifierStatus(pg.getSpecifierStatus());
                                    pgNew.getHighlightCount();
                                    // Each source highlight is handed, by index, to
                                    // getNewHighlight on the new page.
                                    for (int nIndex = 0; nIndex < pg.getHighlightCount(); nIndex++) {
                                        CHSC_HIGHLIGHT h = pg.getHighlight(nIndex);
                                        pgNew.getNewHighlight(h);
                                    }

                                }
                            }
                        }
                    }
                    // Each ticked row then gets its own new set, copied the same way as the option
                    // line above. A selected group with no ticked rows adds only its option line's
                    // pages.
                    for (TransactionSetRow row : group.getRows()) {
                        if (row != null) {
                            int nSet = newSubmittal.getMaxSet() + 1;
                            for (CHSC_PAGE pg : row.getPages()) {
                                if (pg != null && pg.getPageNumber() > 0) {
                                    CHSC_PAGE pgNew = newSubmittal.newPage(nSet, pg.getPageNumber());
                                    pgNew.setImageDBID(pg.getImageDBID());
                                    pgNew.setImageID(pg.getImageID());
                                    
                                    pgNew.setImageX(pg.getImageX());
                                    pgNew.setImageY(pg.getImageY());
                                    pgNew.setImageScale(pg.getImageScale());

                                    pgNew.setQuantity(pg.getQuantity());
                                    pgNew.setType(pg.getType());
                                    pgNew.setManufacturerID(pg.getManufacturerID());
                                    pgNew.setPartNumber(pg.getPartNumber());
                                    pgNew.setDescription(pg.getDescription());
                                    pgNew.setNotes(pg.getNotes());
                                    pgNew.setLeadTime(pg.getLeadTime());
                                    pgNew.setActionCode(pg.getActionCode());
                                    pgNew.setVoltage(pg.getVoltage());
                                    pgNew.setFinish(pg.getFinish());
                                    pgNew.setWLamp(pg.getWLamp());
                                    pgNew.setSpecifierStatus(pg.getSpecifierStatus());
                                    pgNew.getHighlightCount();
                                    for (int nIndex = 0; nIndex < pg.getHighlightCount(); nIndex++) {
                                        CHSC_HIGHLIGHT h = pg.getHighlight(nIndex);
                                        pgNew.getNewHighlight(h);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return newSubmittal;
    }

    /**
     * Rebuilds the groups from the source on each call. A group is kept when control
     * "SubmittalOptionGroupInclude_<id>" reads exactly "Y". Within a kept group, a row is kept
     * when "SubmittalOptionInclude_<id>:<lineUID>" reads "Y". A kept group is returned with its
     * name and ID even if no rows are ticked. A missing control counts as not selected.
     */
    public ArrayList<BOM_group> getSelectedOptions(ActionEvent ae) throws Exception {
        ArrayList<BOM_group> alOptions = new ArrayList<BOM_group>();
        ArrayList<BOM_group> bomGroups = getFromSubmittal();
        for (BOM_group group : bomGroups) {
            IControl groupControl = ae.getEnvironment().getControlRegistry().getControl("SubmittalOptionGroupInclude_" + group.getID());
            if (groupControl != null && NString.equals(groupControl.getStringValue(), "Y")) {
                BOM_group g = new BOM_group();
                g.setName(group.getName());
                g.setID(group.getID());
                for (TransactionSetRow row : group.getRows()) {
                    IControl rowControl = ae.getEnvironment().getControlRegistry().getControl("SubmittalOptionInclude_" + group.getID() + ":" + row.getLineUID());
                    if (rowControl != null && NString.equals(rowControl.getStringValue(), "Y")) {
                        g.add(row);
                    }
                }
                alOptions.add(g);
            }
        }
        return alOptions;
    }

    public CHSC_SUBMITTAL getSubmittal() {
        return submittal;
    }

    /**
     * If building fails, the error is logged and null is returned. Since tset stays null, the next
     * call tries again.
     */
    public TransactionSet getTransactionSet() {
        if (tset == null) {
            try {
                tset = new TransactionSet(submittal);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }

        return tset;
    }

    /**
     * Returns null when there is no source submittal, when its specifier 1 distributor ID is
     * blank, or when building the customer throws (the error is logged).
     */
    public ICustomerWithRole getSpecifier1() {
        ICustomerWithRole specifier1 = null;
        if (submittal != null) {
            try {
                if (!NString.blank(submittal.getSpecifier1DistributorID())) {
                    CustomerWithRole cwr = new CustomerWithRole(this.getContext(), submittal.getSpecifier1Role(), submittal.getSpecifier1DistributorID(), "", submittal.getSpecifier1ContactDBID(), submittal.getSpecifier1ContactID(), "", -1);
                    specifier1 = (ICustomerWithRole) cwr;
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return specifier1;
    }

    /**
     * Same as getSpecifier1, but using the source's specifier 2 fields.
     */
    public ICustomerWithRole getSpecifier2() {
        ICustomerWithRole specifier2 = null;
        if (submittal != null) {
            try {
                if (!NString.blank(submittal.getSpecifier2DistributorID())) {
                    CustomerWithRole cwr = new CustomerWithRole(this.getContext(), submittal.getSpecifier2Role(), submittal.getSpecifier2DistributorID(), "", submittal.getSpecifier2ContactDBID(), submittal.getSpecifier2ContactID(), "", -1);
                    specifier2 = (ICustomerWithRole) cwr;
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return specifier2;
    }

    /**
     * Walks the rows in order and skips blank ones. Each option row starts a new group named
     * "OPTION" or "OPTION <part number>", with the row's line UID as its ID; the option row itself
     * is not added. Later non-option rows join the current group. Non-option rows before the first
     * option go into an "Anonymous Option" group whose ID is left unset. Example: rows A, option
     * X, B, C give Anonymous Option [A] and OPTION X [B, C].
     */
    public ArrayList<BOM_group> getFromSubmittal() throws Exception {
        ArrayList<BOM_group> alGroups = new ArrayList<BOM_group>();
        BOM_group g = null;
        for (TransactionSetRow row : this.getTransactionSet().getRows()) {
            if (row.isBlank()) {
                continue;
            }
            if (g == null && row.isOption() == false) {
                g = new BOM_group();
                g.setName("Anonymous Option");
                g.setShown(true);
                g.add(row);
                alGroups.add(g);
            } else if (row.isOption()) {
                // An option row with a blank part number gets the bare name "OPTION".
                String strOption = row.getPartNumber();
                if (NString.blank(strOption)) {
                    strOption = "OPTION";
                } else {
                    strOption = "OPTION " + strOption;
                }
                g = new BOM_group();
                g.setName(strOption);
                g.setID(row.getLineUID());
                g.setName(strOption);
                g.setShown(true);
                alGroups.add(g);
            } else if (row.isOption() == false) {
                g.add(row);
            }
        }
        return alGroups;
    }

    /**
     * Maps a field key to a row value. "QTY" gives the quantity as a BigDecimal. "Type", "MFG" and
     * "CatalogNumber" give the type, manufacturer display ID and part number, with any value
     * NString.blank reports as blank turned into an empty string. Any other key gives null.
     */
    public Object getSubmittalRowValue(TransactionSetRow row, String strField) throws Exception {
        Object o = null;
        switch (strField) {
            case "QTY":
                o = new BigDecimal(row.getQuantity());
                break;
            case "Type":
                String strType = "";
                if (!NString.blank(row.getType())) {
                    strType = row.getType();
                }
                o = strType;
                break;
            case "MFG":
                String strManufacturer = "";
                if (!NString.blank(row.getManufacturerDisplayID())) {
                    strManufacturer = row.getManufacturerDisplayID();
                }
                o = strManufacturer;
                break;
            case "CatalogNumber":
                String strCatalogNumber = "";
                if (!NString.blank(row.getPartNumber())) {
                    strCatalogNumber = row.getPartNumber();
                }
                o = strCatalogNumber;
                break;
            default:
                break;
        }
        return o;
    }

}
