/*
 * Builds the controls and actions of a submittal editor and binds them to one transaction set. The
 * constructor registers the editor's feature actions first. It then creates named controls through
 * the inherited add helpers: the BOM table, catalog, project and location fields, audit labels,
 * dates, a customer picker and two specifier pickers. Getters hand the main controls back to the
 * editor. bind is called after construction; it binds the inherited controls to the submittal
 * record, fills the BOM table from the whole transaction set and points the attachment panel at
 * the submittal.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.interapp.supervisor.DC;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.editor.bom.BOM;
import ingen.oasis.submittals2.editor.feature.AddRowAtSelectted;
import ingen.oasis.submittals2.editor.feature.EditQuote;
import ingen.oasis.submittals2.editor.feature.FolioScope;
import ingen.oasis.submittals2.editor.feature.LearnAll;
import ingen.oasis.submittals2.editor.feature.MoveSelectedDown;
import ingen.oasis.submittals2.editor.feature.MoveSelectedUp;
import ingen.oasis.submittals2.editor.feature.O4Project;
import ingen.oasis.submittals2.editor.feature.RemoveHighlights;
import ingen.oasis.submittals2.editor.feature.RemoveSelected;
import ingen.oasis.submittals2.editor.feature.RowLayoutPreferences;
import ingen.oasis.submittals2.editor.feature.SaveAndClose;
import ingen.oasis.submittals2.editor.feature.ScanCatalog;
import ingen.oasis.submittals2.editor.feature.WWW;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;
import ingen.oasis.swing.dc.LabeledCustomer;
import ingen.oasis.swing.dc.LabeledTextField;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;

import java.sql.SQLException;

public class ControlFactory extends  ingen.oasis.swing.dc.ControlFactory {
    /**
     * Editor handed to every feature; its context is used for the user labels and the user combo
     * box.
     */
    SubmittalEditor ed;
    /**
     * The table, catalog, project field and attachment panel are built as field initializers,
     * which run before the constructor body, so they already exist when the constructor registers
     * them.
     */
    BOM table = new BOM();
    Catalog catalog = new Catalog();
    LabeledTextField tfProject = new LabeledTextField();
    /**
     * Assigned only in the constructor; tfCustomer is the only one of the three pickers with a
     * getter.
     */
    LabeledCustomer tfCustomer;
    LabeledCustomer tfSpecifier1;
    LabeledCustomer tfSpecifier2;
    IAttachmentPanel pnlAttachments = AttachmentPanelFactory.getInstance().newPanel();

    public LabeledTextField getProject() {
        return tfProject;

    }

    public LabeledCustomer getCustomer() {
        return tfCustomer;
    }

    public IAttachmentPanel getAttachments() {
        return pnlAttachments;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public BOM getBOM() {
        return table;
    }


    /**
     * Features are registered before any control, and each feature receives the same editor
     * instance. ed.getContext() is read here, so the editor must already have a context when it
     * creates this factory.
     */
    public ControlFactory(SubmittalEditor ed) {
        this.ed = ed;
        addFeature(new SaveAndClose(ed));
        addFeature(new RowLayoutPreferences(ed));
        addFeature(new EditQuote(ed));
        addFeature(new AddRowAtSelectted(ed));
        addFeature(new MoveSelectedDown(ed));
        addFeature(new MoveSelectedUp(ed));
        addFeature(new RemoveSelected(ed));
        addFeature(new ScanCatalog(ed));
        addFeature(new LearnAll(ed));
        addFeature(new WWW(ed));
        addFeature(new RemoveHighlights(ed));
        addFeature(new O4Project(ed));
        addFeature(new FolioScope((ed)));

        add("table", table);
        add("catalog", catalog);
        {
            tfProject.setup("Project", "Project");
            // Only the project field is given a back reference to this factory.
            tfProject.setControlFactory(this);
            tfProject.setColumns(20);
            add("Project", tfProject);
        }
        add("attachments", pnlAttachments);
        addTextField("Location", "Location");
        LabeledTextField tfLocationState = new LabeledTextField();
        {
            tfLocationState.setup("", "LocationState");
            tfLocationState.setColumns(4);
            add("LocationState", tfLocationState);
        }
        // Footer and Remarks use the repeat-entry text field variant with its layout collapsed.
        addTextFieldRepeatEntry("SubmittalFooter", "SubmittalFooter").colapseLayout();
        addLabel("CreateTerritoryID", "CreateTerritoryID");
        addLabel("CreateDate", "CreateDate");
        add("CreateUser", DC.getInstance().newUserDisplayIDLabel(ed.getContext(),"CreateUser", "Create User"));
        addLabel("UpdateDate", "UpdateDate");
        add("UpdateUser", DC.getInstance().newUserDisplayIDLabel(ed.getContext(),"UpdateUser", "Update User"));
        addTextFieldRepeatEntry("Remarks", "Remarks").colapseLayout();
        addTextArea("Notes", "Notes");
        {
            addDateField("BidDate", "BidDate");
            addDateField("Submitted On", "SubmitedOn");
            add("SubmittedBy", DC.getInstance().newLabeledUserComboBox(ed.getContext(), "SubmittedBy", "SubmittedBy", true));
        }

        // The customer picker takes its coerce role from the application specialization's
        // configured direct customer. The specifiers below pass null as their coerce role and also
        // enable the popup.
        tfCustomer = new LabeledCustomer("Customer", "DistributorID", "CustomerContact");
        {
            tfCustomer.setAllowContact(true);
            tfCustomer.setCoerceRole(Specialization.getApplication().getDirectCustomerConfigured());
            tfCustomer.setContactAlwaysSelectable(true);
            tfCustomer.setShowOrderEntryNotes(false);
            add("Customer", tfCustomer);
        }

        {
            tfSpecifier1 = new LabeledCustomer("Specifier1", "Specifier1DistributorID", "Specifier1");
            tfSpecifier1.setAllowContact(true);
            tfSpecifier1.setCoerceRole(null);
            tfSpecifier1.setContactAlwaysSelectable(true);
            tfSpecifier1.setEnablePopup(true);
            tfSpecifier1.setShowOrderEntryNotes(false);
            add("Specifier1", tfSpecifier1);
        }
        {
            tfSpecifier2 = new LabeledCustomer("Specifier2", "Specifier2DistributorID", "Specifier2");
            tfSpecifier2.setAllowContact(true);
            tfSpecifier2.setCoerceRole(null);
            tfSpecifier2.setContactAlwaysSelectable(true);
            tfSpecifier2.setEnablePopup(true);
            tfSpecifier2.setShowOrderEntryNotes(false);
            add("Specifier2", tfSpecifier2);
        }

    }

    /**
     * The inherited controls are bound with a null context to the submittal record. The BOM table
     * gets the whole transaction set, and the attachment panel gets the caller's context. Any
     * SQLException from these steps propagates to the caller.
     */
    public void bind(UserContext context, TransactionSet ts) throws SQLException {
        super.bind(null, ts.getSubmittal());
        table.setValues(ts);         // this is the submital table.
        pnlAttachments.setup(context, null, ts.getSubmittal(), false);
    }
}
