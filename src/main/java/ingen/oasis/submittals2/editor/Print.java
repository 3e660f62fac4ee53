/*
 * A modal dialog that gathers print or send options for one submittal and starts the output job on
 * a background thread. A static activate call finds an owning window, builds the dialog and calls
 * setValues. setValues loads remembered options from Preferences and the transmittal flags from
 * the submittal, then binds the page-type and contact tables. Pressing Print runs print(), which
 * first saves the transmittal flags back through the shared TransactionSet and commits. It then
 * checks the chosen options and passes them to a Print_thread. setValues must run before print,
 * save, updateTypeCount or the table buttons, because they all use the context, ts and model
 * fields it sets.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.submittals2.TransactionSet;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.math.Intenger;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Holds a session context, a TransactionSet and two table models, all set by setValues. The Swing
 * controls are created in initComponents.
 */
public class Print extends JDialog {

  /**
   * The user context from setValues. save commits through its connection, and Add Contact passes
   * it to the contact model.
   */
  UserContext context;
  /**
   * The model behind the Selected Pages table. It supplies the counts shown by updateTypeCount.
   */
  Print_SelectionModel modelSelection;
  /**
   * The model behind the Addressed To table. print reads its selected contacts to check the
   * customer-logo option.
   */
  Print_ContactModel modelContacts;
  /**
   * Wraps the submittal being printed. save writes the transmittal flags into its submittal and
   * then calls ts.save.
   */
  TransactionSet ts;

  /**
   * Entry point when only the database id and submittal number are known. It gets a user context,
   * looks the submittal up through the factory and then calls the object-based activate overload.
   */
  public static void activate(Component cmp, String strDBID, int nSubmittalID) {
    try {
      UserContext context = UserLogin.getContext(cmp, 1024, 2);
      CHSC_SUBMITTAL sub = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, strDBID, nSubmittalID);
      if (sub==null) {
        // A null lookup is reported to the user with the id pair joined by a colon, for example
        // "DB1:42". No dialog is opened in that case.
        Message.msg(cmp, "Unable to locate submittal", "Image record not found: " + strDBID + ":" + nSubmittalID);
      }else {
        activate(cmp, sub);
      }
    }catch (Exception ex) {
      // Any failure in the context or the lookup is shown as a message, not thrown, so callers of
      // activate never see an exception.
      Message.msg(cmp, "Error activating form", ex);
    }
  }

  /**
   * Builds and shows the dialog for a submittal that is already loaded. A JFrame owner is
   * preferred over a JDialog owner. If cmp is in neither, dlg stays null and the method returns
   * without showing anything or reporting it.
   */
  public static void activate(Component cmp, CHSC_SUBMITTAL sub) {
    Print dlg = null;
    if (GUI.locateJFrame(cmp)!=null) {
      dlg = new Print(GUI.locateJFrame(cmp));
    }else if (GUI.locateJDialog(cmp)!=null) {
      dlg = new Print(GUI.locateJDialog(cmp));
    }
    if (dlg!=null) {
      try {
        // The context is fetched again here because this overload can be called directly, without
        // the id-based overload.
        UserContext context = UserLogin.getContext(cmp, 1024, 2);
        // Enter triggers Print, and the ESC listener routes Escape to Cancel. Both are wired
        // before setVisible because a modal dialog blocks in setVisible until it closes.
        dlg.getRootPane().setDefaultButton(dlg.cmdOk);
        GUI.addESCListener(dlg, dlg.cmdCancel);
        // setValues must finish before setVisible. It fills every control and model, and
        // setVisible on this modal dialog does not return until the window is closed.
        dlg.setValues(context, sub);
        GUI.centerWindowOnWindow(dlg, cmp);
        dlg.setVisible(true);
      }catch (Exception ex) {
        Message.msg(cmp, "Error activating form", ex);
      }
    }
  }

  /**
   * The order matters here. ts is created first because Print_SelectionModel is built from it, and
   * modelSelection must exist before updateTypeCount runs. Remembered options are restored from
   * Preferences, but the transmittal flags always come from the submittal itself, so they follow
   * the record and not the last session.
   */
  void setValues(UserContext context, CHSC_SUBMITTAL sub) throws Exception {
    this.context = context;
    ts = new TransactionSet(sub);
    setTitle("Print submittal: " + sub.getProject());
    // The link option is shown only when the SUBMITTALS_SEND_LINK preference equals "Y". The
    // default "N" keeps it hidden.
    rbSendMessageAsLink.setVisible(CHSC_PREFERENCES.getPreference("SUBMITTALS_SEND_LINK", "N").equals("Y"));
    modelSelection = new Print_SelectionModel(ts);
    tableSelected.setModel(modelSelection);
    // rightSize is called after setModel so the columns are sized from the new model.
    tableSelected.rightSize();
    modelContacts = new Print_ContactModel(sub);
    tableContacts.setModel(modelContacts);
    tableContacts.rightSize();
    // Each Preferences.get with a component restores that button's remembered state. The keys
    // match the ones closeWindow writes.
    Preferences.get("SubmittalPrint.rbPDF", rbPDF);
    Preferences.get("SubmittalPrint.rbSendMessage", rbSendMessage);
    Preferences.get("SubmittalPrint.rbSendMessageAsLink", rbSendMessageAsLink);
    // The cap field falls back to the text "none" when no value is stored. getCapValue also writes
    // "none" for zero or negative caps.
    tfCap.setText(Preferences.get("SubmittalPrint.tfCap", "none"));
    Preferences.get("SubmittalPrint.cbCoverLetter", cbCoverLetter);
    Preferences.get("SubmittalPrint.cbTransmittal", cbTransmittal);
    Preferences.get("SubmittalPrint.cbSubmittalLetter", cbSubmittalLetter);
    Preferences.get("SubmittalPrint.cbPages", cbPages);
    Preferences.get("SubmittalPrint.cbTypeCoverPage", cbTypeCoverPage);
    Preferences.get("SubmittalPrint.cbLabels", cbLabels);
    Preferences.get("SubmittalPrint.cbShowQuantities", cbShowQuantities);
    Preferences.get("SubmittalPrint.cbHideDescriptions", cbHideDescriptions);
    Preferences.get("SubmittalPrint.cbHideNotes", cbHideNotes);
    Preferences.get("SubmittalPrint.cbSaveAsAttachment", cbSaveAsAttachment);
    Preferences.get("SubmittalPrint.cbShowEstimates", cbShowEstimates);
    Preferences.get("SubmittalPrint.cbUseCustomerLogo", cbUseCustomerLogo);
    Preferences.get("SubmittalPrint.cbFrontAndBack", cbFrontAndBack);
    // Copies is not remembered between sessions. It resets to 1 every time the dialog opens.
    tfCopies.setText("1");
    
    // populate transmittal check boxes from the submittal
    cbAttachedDrawings.setSelected(sub.isAttachedDrawings());
    cbAttachedPrints.setSelected(sub.isAttachedPrints());
    cbAttachedPlans.setSelected(sub.isAttachedPlans());
    cbAttachedSpecifications.setSelected(sub.isAttachedSpecifications());
    cbAttachedInformation.setSelected(sub.isAttachedInformation());
    cbAttachedSubmittals.setSelected(sub.isAttachedSubmittals());
    // These getters pair one-for-one with the setters in save. A new transmittal flag has to be
    // added in both places, or it will load without being saved, or the other way round.
    tfAttachedOther.setText(sub.getAttachedOther());
    cbForPriorApproval.setSelected(sub.isForPriorApproval());
    cbForApproval.setSelected(sub.isForApproval());
    cbForApprovalAsSubmitted.setSelected(sub.isForApprovalAsSubmitted());
    cbForApprovalAsNoted.setSelected(sub.isForApprovalAsNoted());
    cbForResubmittalForApproval.setSelected(sub.isForResubmittalForApproval());
    cbForCorrections.setSelected(sub.isForCorrections());
    cbForYourUse.setSelected(sub.isForYourUse());
    cbForReviewAndComment.setSelected(sub.isForReviewAndComment());
    cbForRecord.setSelected(sub.isForRecord());
    cbForBidsDueOn.setSelected(sub.isForBidsDueOn());
    tfForOther.setText(sub.getForOther());
    
    
    // This replaces the "0/0" placeholder with the real counts. It needs modelSelection, which was
    // set above.
    updateTypeCount();
    // Commits on the context once loading is done.
    context.commit();
  }
  /**
   * Shows how many page types are selected out of the total, for example "Types 3 of 8" when 3 of
   * 8 rows are ticked. The Select All and Select None handlers call it after changing the model.
   */
  public void updateTypeCount() {
    lblSelectedTypes.setText("Types " + modelSelection.getSelectedCount() + " of " + modelSelection.getTotalCount());
  }

  /**
   * Saves first, so the transmittal flags reach the database even if the checks below stop the
   * print. A failing save throws into the catch, so no thread starts. There are two checks: the
   * customer logo needs at least one selected contact, and at least one of the five Include boxes
   * must be ticked. The job starts only after both pass.
   */
  void print() {
    try {
      save(); // save before print
      // The logo is chosen from a selected contact, so an empty selection with this option ticked
      // is rejected before any work starts.
      if (cbUseCustomerLogo.isSelected()&&modelContacts.getSelected().isEmpty()) {
        Message.msg(this, "No contact selected.", "The 'Use Customer Logo' is checked, but no contact is selected to indicate which logo to use. Either add a contact or de-select the 'Use Customer Logo' check box.");
      } else if (!cbCoverLetter.isSelected()&&!cbTransmittal.isSelected()&&!cbSubmittalLetter.isSelected()&&!cbPages.isSelected()&&!cbLabels.isSelected()) {
        Message.msg(this, "Nothing to do ...", "Please select something in the 'include' box and try again");
      }else {
        Print_thread pt = new Print_thread(this);
        
        // getCopies and getCapValue also normalize their text fields. For example, copies "-2"
        // becomes 0 and the field then shows "0".
        pt.setPrintOptions(getCopies(), cbShowQuantities.isSelected(), cbHideDescriptions.isSelected(), cbHideNotes.isSelected(), cbShowEstimates.isSelected(), cbFrontAndBack.isSelected(), getCapValue(), cbSaveAsAttachment.isSelected(), cbUseCustomerLogo.isSelected());
        pt.setPrintPages(cbCoverLetter.isSelected(), cbTransmittal.isSelected(), cbSubmittalLetter.isSelected(), cbPages.isSelected(), cbTypeCoverPage.isSelected());
        // Only one of the three radio buttons can be selected because they share bgOutputTo. PDF
        // is checked first, then link. Any other state, including none selected, falls through to
        // a plain message.
        if (rbPDF.isSelected()) {
          pt.setPDF();
        }else if (rbSendMessageAsLink.isSelected()) {
          pt.setSendMessageAsLink();
        }else {
          pt.setSendMessage();
        }
        // The job runs on its own named thread, so this event-dispatch call returns at once and
        // the dialog stays responsive. The thread was given this dialog when it was built.
        Thread th = new Thread(pt, "Submittal Print Thread");
        th.start();
        // Print is disabled once the thread starts, so the same dialog cannot launch a second job.
        // Nothing in this class enables it again.
        cmdOk.setEnabled(false);
      }
    } catch (Exception ex) {
      Message.msg(this, "Error printing document", ex);
    }
  }

  /**
   * Writes every remembered option back under the same keys setValues reads, then disposes the
   * dialog. Copies and the transmittal flags are not stored here. The cap is stored as its current
   * text, so "none" is saved as "none".
   */
  void closeWindow() {
    Preferences.set("SubmittalPrint.rbPDF", rbPDF);
    Preferences.set("SubmittalPrint.rbSendMessage", rbSendMessage);
    Preferences.set("SubmittalPrint.rbSendMessageAsLink", rbSendMessageAsLink);
    Preferences.set("SubmittalPrint.tfCap", tfCap.getText());
    Preferences.set("SubmittalPrint.cbCoverLetter", cbCoverLetter);
    Preferences.set("SubmittalPrint.cbTransmittal", cbTransmittal);
    Preferences.set("SubmittalPrint.cbSubmittalLetter", cbSubmittalLetter);
    Preferences.set("SubmittalPrint.cbPages", cbPages);
    Preferences.set("SubmittalPrint.cbLabels", cbLabels);
    Preferences.set("SubmittalPrint.cbTypeCoverPage", cbTypeCoverPage);
    Preferences.set("SubmittalPrint.cbShowQuantities", cbShowQuantities);
    Preferences.set("SubmittalPrint.cbHideDescriptions", cbHideDescriptions);
    Preferences.set("SubmittalPrint.cbHideNotes", cbHideNotes);
    Preferences.set("SubmittalPrint.cbSaveAsAttachment", cbSaveAsAttachment);
    Preferences.set("SubmittalPrint.cbShowEstimates", cbShowEstimates);
    Preferences.set("SubmittalPrint.cbUseCustomerLogo", cbUseCustomerLogo);
    Preferences.set("SubmittalPrint.cbFrontAndBack", cbFrontAndBack);
    // Disposal comes after every Preferences.set, so all values are read while the controls still
    // exist.
    dispose();
  }
  
  /**
   * Copies the Attached and For check boxes and the two Other text fields into the submittal held
   * by ts. It then saves the transaction set and commits on the context's connection. A
   * SQLException goes to the caller, and print turns it into an error message.
   */
  void save() throws SQLException {
    
    CHSC_SUBMITTAL sub = ts.getSubmittal();
    
    // Save submit info ...
    sub.setAttachedDrawings(cbAttachedDrawings.isSelected());
    sub.setAttachedPrints(cbAttachedPrints.isSelected());
    sub.setAttachedPlans(cbAttachedPlans.isSelected());
    sub.setAttachedSpecifications(cbAttachedSpecifications.isSelected());
    sub.setAttachedInformation(cbAttachedInformation.isSelected());
    sub.setAttachedSubmittals(cbAttachedSubmittals.isSelected());
    sub.setAttachedOther(tfAttachedOther.getText());
    sub.setForPriorApproval(cbForPriorApproval.isSelected());
    sub.setForApproval(cbForApproval.isSelected());
    sub.setForApprovalAsSubmitted(cbForApprovalAsSubmitted.isSelected());
    sub.setForApprovalAsNoted(cbForApprovalAsNoted.isSelected());
    sub.setForResubmittalForApproval(cbForResubmittalForApproval.isSelected());
    sub.setForCorrections(cbForCorrections.isSelected());
    sub.setForYourUse(cbForYourUse.isSelected());
    sub.setForReviewAndComment(cbForReviewAndComment.isSelected());
    sub.setForRecord(cbForRecord.isSelected());
    sub.setForBidsDueOn(cbForBidsDueOn.isSelected());
    sub.setForOther(tfForOther.getText());
    
    // ts.save writes the changes and the commit after it makes them durable. If ts.save throws,
    // the commit is skipped.
    ts.save();
    context.getAnyConnection().commit();
    
  }

  /**
   * Parses the cap in MB and writes it back in normal form. A positive value is shown as plain
   * digits, for example " 12" gives 12 and displays "12". Zero or below displays "none" but is
   * still returned as parsed, for example "-3" shows "none" and returns -3.
   */
  int getCapValue() {
    int cap = Intenger.parse(tfCap.getText());
    if (cap<=0) {
      tfCap.setText("none");
    }else {
      tfCap.setText("" + cap);
    }
    return cap;
  }

  /**
   * A modal dialog owned by a frame. The status panel stays hidden until setStatus gets non-null
   * text, and the Labels box is hidden from the user.
   */
  public Print(JFrame parent) {
    super(parent, true);
    initComponents();
    pnlStatus.setVisible(false);
    cbLabels.setVisible(false);
  }

  /**
   * Same setup as the frame constructor, for a dialog owner, since JDialog needs the owner type at
   * construction.
   */
  public Print(JDialog parent) {
    super(parent, true);
    initComponents();
    pnlStatus.setVisible(false);
    cbLabels.setVisible(false);
  }
  
  /**
   * Status hook: null text hides the panel. Otherwise the label and progress bar are updated. For
   * example, ("Page", 3, 10) shows the text with the bar at 3 of a maximum 10. The maximum is set
   * before the value so the value is measured against the new range.
   */
  public void setStatus(String text, int nCount, int nTotalCount) {
    if (text==null) {
      pnlStatus.setVisible(false);
    }else {
      pnlStatus.setVisible(true);
      lblStatus.setText(text);
      pb.setMaximum(nTotalCount);
      pb.setValue(nCount);
    }
  }
  
  /**
   * Parses the copies count, raises negatives to 0 and writes the result back. For example, "5"
   * stays 5 and "-1" becomes 0 with the field showing "0". Zero is accepted as is.
   */
  int getCopies() {
    int copies = Intenger.parse(tfCopies.getText());
    if (copies<0) {
      copies = 0;
    }
    tfCopies.setText("" + copies);
    return copies;
  }

  /**
   * Builds four tabs (General, Transmittal, Selected Pages, Addressed To) in the center. The south
   * area holds the hidden status panel above the Print and Cancel row. The controls exist only
   * after this runs, so the constructors call it before touching any of them.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    bgOutputTo = new javax.swing.ButtonGroup();
    jTabbedPane1 = new javax.swing.JTabbedPane();
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    rbPDF = new javax.swing.JRadioButton();
    rbSendMessage = new javax.swing.JRadioButton();
    rbSendMessageAsLink = new javax.swing.JRadioButton();
    jPanel6 = new javax.swing.JPanel();
    jPanel5 = new javax.swing.JPanel();
    jPanel8 = new javax.swing.JPanel();
    cbCoverLetter = new javax.swing.JCheckBox();
    jPanel9 = new javax.swing.JPanel();
    cbTransmittal = new javax.swing.JCheckBox();
    jPanel10 = new javax.swing.JPanel();
    cbSubmittalLetter = new javax.swing.JCheckBox();
    jPanel7 = new javax.swing.JPanel();
    cbPages = new javax.swing.JCheckBox();
    cbLabels = new javax.swing.JCheckBox();
    cbTypeCoverPage = new javax.swing.JCheckBox();
    jPanel32 = new javax.swing.JPanel();
    jLabel13 = new javax.swing.JLabel();
    jPanel11 = new javax.swing.JPanel();
    jPanel12 = new javax.swing.JPanel();
    cbShowQuantities = new javax.swing.JCheckBox();
    jPanel13 = new javax.swing.JPanel();
    cbHideDescriptions = new javax.swing.JCheckBox();
    cbHideNotes = new javax.swing.JCheckBox();
    jPanel14 = new javax.swing.JPanel();
    cbSaveAsAttachment = new javax.swing.JCheckBox();
    jPanel26 = new javax.swing.JPanel();
    cbShowEstimates = new javax.swing.JCheckBox();
    jPanel31 = new javax.swing.JPanel();
    cbUseCustomerLogo = new javax.swing.JCheckBox();
    jPanel19 = new javax.swing.JPanel();
    jPanel25 = new javax.swing.JPanel();
    cbFrontAndBack = new javax.swing.JCheckBox();
    jPanel15 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    tfCap = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    jPanel16 = new javax.swing.JPanel();
    jPanel20 = new javax.swing.JPanel();
    jPanel21 = new javax.swing.JPanel();
    cbAttachedDrawings = new javax.swing.JCheckBox();
    cbAttachedSpecifications = new javax.swing.JCheckBox();
    jPanel22 = new javax.swing.JPanel();
    jLabel4 = new javax.swing.JLabel();
    tfAttachedOther = new javax.swing.JTextField();
    cbAttachedPrints = new javax.swing.JCheckBox();
    cbAttachedInformation = new javax.swing.JCheckBox();
    jLabel5 = new javax.swing.JLabel();
    cbAttachedPlans = new javax.swing.JCheckBox();
    cbAttachedSubmittals = new javax.swing.JCheckBox();
    jLabel6 = new javax.swing.JLabel();
    jPanel23 = new javax.swing.JPanel();
    cbForPriorApproval = new javax.swing.JCheckBox();
    cbForResubmittalForApproval = new javax.swing.JCheckBox();
    cbForRecord = new javax.swing.JCheckBox();
    cbForApproval = new javax.swing.JCheckBox();
    cbForCorrections = new javax.swing.JCheckBox();
    cbForBidsDueOn = new javax.swing.JCheckBox();
    cbForApprovalAsSubmitted = new javax.swing.JCheckBox();
    cbForYourUse = new javax.swing.JCheckBox();
    jPanel24 = new javax.swing.JPanel();
    jLabel7 = new javax.swing.JLabel();
    tfForOther = new javax.swing.JTextField();
    cbForApprovalAsNoted = new javax.swing.JCheckBox();
    cbForReviewAndComment = new javax.swing.JCheckBox();
    jLabel8 = new javax.swing.JLabel();
    jPanel29 = new javax.swing.JPanel();
    jLabel11 = new javax.swing.JLabel();
    tfCopies = new javax.swing.JTextField();
    jLabel12 = new javax.swing.JLabel();
    jPanel17 = new javax.swing.JPanel();
    jLabel9 = new javax.swing.JLabel();
    tableSelected = new IntegratedTable();
    jPanel28 = new javax.swing.JPanel();
    lblSelectedTypes = new javax.swing.JLabel();
    cmbSelectAl = new javax.swing.JButton();
    cmbSelectNone = new javax.swing.JButton();
    jPanel18 = new javax.swing.JPanel();
    jLabel10 = new javax.swing.JLabel();
    tableContacts = new IntegratedTable();
    jPanel27 = new javax.swing.JPanel();
    cmbAddContact = new javax.swing.JButton();
    cmbSelectNone1 = new javax.swing.JButton();
    cmbSelectAl1 = new javax.swing.JButton();
    jPanel30 = new javax.swing.JPanel();
    pnlStatus = new javax.swing.JPanel();
    pb = new javax.swing.JProgressBar();
    lblStatus = new javax.swing.JLabel();
    jPanel4 = new javax.swing.JPanel();
    cmdOk = new javax.swing.JButton();
    cmdCancel = new javax.swing.JButton();

    // Closing the window from its frame only disposes the dialog.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

    jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jLabel1.setText("Output to:  ");
    jPanel3.add(jLabel1);

    // The three output radio buttons share bgOutputTo, so choosing one clears the others. PDF
    // starts selected until setValues restores the remembered choice.
    bgOutputTo.add(rbPDF);
    rbPDF.setSelected(true);
    rbPDF.setText("PDF");
    jPanel3.add(rbPDF);

    bgOutputTo.add(rbSendMessage);
    rbSendMessage.setText("Send Message (email)");
    jPanel3.add(rbSendMessage);

    bgOutputTo.add(rbSendMessageAsLink);
    rbSendMessageAsLink.setText("Send Message (email as link)");
    jPanel3.add(rbSendMessageAsLink);

    jPanel2.add(jPanel3);

    jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Include"));
    jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

    jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbCoverLetter.setText("Cover letter (title page)");
    jPanel8.add(cbCoverLetter);

    jPanel5.add(jPanel8);

    jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbTransmittal.setText("Transmittal");
    jPanel9.add(cbTransmittal);

    jPanel5.add(jPanel9);

    jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbSubmittalLetter.setText("Submittal Letter");
    jPanel10.add(cbSubmittalLetter);

    jPanel5.add(jPanel10);

    jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbPages.setText("Pages");
    jPanel7.add(cbPages);

    cbLabels.setText("Labels");
    jPanel7.add(cbLabels);

    cbTypeCoverPage.setText("Type Cover Page");
    jPanel7.add(cbTypeCoverPage);

    jPanel5.add(jPanel7);

    jPanel32.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    // A one-character label that pads the Include box so it lines up with the Options box beside
    // it.
    jLabel13.setText("-"); // spacer
    jPanel32.add(jLabel13);

    jPanel5.add(jPanel32);

    jPanel6.add(jPanel5);

    jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
    jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

    jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbShowQuantities.setText("Show Quantities");
    jPanel12.add(cbShowQuantities);

    jPanel11.add(jPanel12);

    jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbHideDescriptions.setText("Hide Descriptions");
    jPanel13.add(cbHideDescriptions);

    cbHideNotes.setText("Hide Notes");
    jPanel13.add(cbHideNotes);

    jPanel11.add(jPanel13);

    jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbSaveAsAttachment.setText("Save as attachment");
    jPanel14.add(cbSaveAsAttachment);

    jPanel11.add(jPanel14);

    jPanel26.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbShowEstimates.setText("Show Lead Times (shipping estimates)");
    jPanel26.add(cbShowEstimates);

    jPanel11.add(jPanel26);

    jPanel31.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbUseCustomerLogo.setText("Use Customer Logo");
    jPanel31.add(cbUseCustomerLogo);

    jPanel11.add(jPanel31);

    jPanel6.add(jPanel11);

    jPanel2.add(jPanel6);

    jPanel19.setBorder(javax.swing.BorderFactory.createTitledBorder("Finishing"));
    jPanel19.setLayout(new javax.swing.BoxLayout(jPanel19, javax.swing.BoxLayout.Y_AXIS));

    jPanel25.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    cbFrontAndBack.setText("Print front and back (duplex on)");
    jPanel25.add(cbFrontAndBack);

    jPanel19.add(jPanel25);

    jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    jLabel2.setText("Cap file size to  ");
    jPanel15.add(jLabel2);

    tfCap.setColumns(5);
    tfCap.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    tfCap.setText("none");
    // On focus the whole cap text is selected so typing replaces it. On focus loss getCapValue
    // normalizes it, so "none" or digits are shown before print reads it.
    tfCap.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        cap_focusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        cap_focusLost(evt);
      }
    });

    jPanel15.add(tfCap);

    jLabel3.setText("  MB");
    jPanel15.add(jLabel3);

    jPanel19.add(jPanel15);

    jPanel2.add(jPanel19);

    jPanel1.add(jPanel2);

    jTabbedPane1.addTab("General", jPanel1);

    jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel20.setLayout(new javax.swing.BoxLayout(jPanel20, javax.swing.BoxLayout.Y_AXIS));

    jPanel21.setBorder(javax.swing.BorderFactory.createTitledBorder("Attached"));
    // A 3x3 grid filled row by row: Drawings, Specifications, Other; Prints, Information, blank;
    // Plans, Submittals, blank. The blank labels fill the empty cells so the grid keeps its shape.
    jPanel21.setLayout(new java.awt.GridLayout(3, 3));

    cbAttachedDrawings.setText("Drawings");
    jPanel21.add(cbAttachedDrawings);

    cbAttachedSpecifications.setText("Specifications");
    jPanel21.add(cbAttachedSpecifications);

    jPanel22.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

    jLabel4.setText("Other:  ");
    jPanel22.add(jLabel4);

    tfAttachedOther.setColumns(10);
    jPanel22.add(tfAttachedOther);

    jPanel21.add(jPanel22);

    cbAttachedPrints.setText("Prints");
    jPanel21.add(cbAttachedPrints);

    cbAttachedInformation.setText("Information");
    jPanel21.add(cbAttachedInformation);

    jLabel5.setText(" ");
    jPanel21.add(jLabel5);

    cbAttachedPlans.setText("Plans");
    jPanel21.add(cbAttachedPlans);

    cbAttachedSubmittals.setText("Submittals");
    jPanel21.add(cbAttachedSubmittals);

    jLabel6.setText(" ");
    jPanel21.add(jLabel6);

    jPanel20.add(jPanel21);

    jPanel23.setBorder(javax.swing.BorderFactory.createTitledBorder("For"));
    // A 4x3 grid filled row by row with eleven options and one blank label, giving twelve cells.
    // Adding or removing a box changes where every later box sits.
    jPanel23.setLayout(new java.awt.GridLayout(4, 3));

    cbForPriorApproval.setText("Prior Approval");
    jPanel23.add(cbForPriorApproval);

    cbForResubmittalForApproval.setText("Resubmittal for Approval");
    jPanel23.add(cbForResubmittalForApproval);

    cbForRecord.setText("Record");
    jPanel23.add(cbForRecord);

    cbForApproval.setText("Approval");
    jPanel23.add(cbForApproval);

    cbForCorrections.setText("Corrections");
    jPanel23.add(cbForCorrections);

    cbForBidsDueOn.setText("Bids Due On");
    jPanel23.add(cbForBidsDueOn);

    cbForApprovalAsSubmitted.setText("Approval as Submitted");
    jPanel23.add(cbForApprovalAsSubmitted);

    cbForYourUse.setText("Your Use");
    jPanel23.add(cbForYourUse);

    jPanel24.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

    jLabel7.setText("Other:  ");
    jPanel24.add(jLabel7);

    tfForOther.setColumns(10);
    jPanel24.add(tfForOther);

    jPanel23.add(jPanel24);

    cbForApprovalAsNoted.setText("Approval as Noted");
    jPanel23.add(cbForApprovalAsNoted);

    cbForReviewAndComment.setText("Review and Comment");
    jPanel23.add(cbForReviewAndComment);

    jLabel8.setText("  ");
    jPanel23.add(jLabel8);

    jPanel20.add(jPanel23);

    jPanel29.setBorder(javax.swing.BorderFactory.createTitledBorder("Copies"));
    jPanel29.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jLabel11.setText("Copies:  ");
    jPanel29.add(jLabel11);

    tfCopies.setColumns(7);
    // Same focus pattern as the cap field: select all on entry, and normalize through getCopies on
    // exit.
    tfCopies.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        copies_focusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        copies_focusLost(evt);
      }
    });

    jPanel29.add(tfCopies);

    // The copies value is still passed to Print_thread in setPrintOptions. This label tells the
    // user it appears only on the transmittal.
    jLabel12.setText("  (prints on the transmittal only - does not affect printing)");
    jPanel29.add(jLabel12);

    jPanel20.add(jPanel29);

    jPanel16.add(jPanel20);

    jTabbedPane1.addTab("Transmittal", jPanel16);

    jPanel17.setLayout(new java.awt.BorderLayout());

    jLabel9.setText("Only print these pages");
    jPanel17.add(jLabel9, java.awt.BorderLayout.PAGE_START);

    jPanel17.add(tableSelected, java.awt.BorderLayout.CENTER);

    jPanel28.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    // A placeholder. updateTypeCount replaces it once setValues has a model.
    lblSelectedTypes.setText("0/0");
    jPanel28.add(lblSelectedTypes);

    cmbSelectAl.setText("Select All");
    // The Select All and Select None buttons for page types change modelSelection and then refresh
    // the count label.
    cmbSelectAl.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSelectAlActionPerformed(evt);
      }
    });

    jPanel28.add(cmbSelectAl);

    cmbSelectNone.setText("Select None");
    cmbSelectNone.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSelectNoneActionPerformed(evt);
      }
    });

    jPanel28.add(cmbSelectNone);

    jPanel17.add(jPanel28, java.awt.BorderLayout.PAGE_END);

    jTabbedPane1.addTab("Selected Pages", jPanel17);

    jPanel18.setLayout(new java.awt.BorderLayout());

    jLabel10.setText("Address a copy to ...");
    jPanel18.add(jLabel10, java.awt.BorderLayout.PAGE_START);

    jPanel18.add(tableContacts, java.awt.BorderLayout.CENTER);

    jPanel27.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    cmbAddContact.setText("Add Contact");
    // Add Contact passes this dialog and the context to the contact model, then resizes the table
    // for the new row.
    cmbAddContact.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbAddContactActionPerformed(evt);
      }
    });

    jPanel27.add(cmbAddContact);

    cmbSelectNone1.setText("Select None");
    cmbSelectNone1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSelectNone1ActionPerformed(evt);
      }
    });

    jPanel27.add(cmbSelectNone1);

    cmbSelectAl1.setText("Select All");
    cmbSelectAl1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSelectAl1ActionPerformed(evt);
      }
    });

    jPanel27.add(cmbSelectAl1);

    jPanel18.add(jPanel27, java.awt.BorderLayout.PAGE_END);

    jTabbedPane1.addTab("Addressed To", jPanel18);

    getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

    jPanel30.setLayout(new javax.swing.BoxLayout(jPanel30, javax.swing.BoxLayout.Y_AXIS));

    pnlStatus.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    pnlStatus.add(pb);

    // A placeholder. setStatus sets the real text before it makes pnlStatus visible.
    lblStatus.setText("jLabel13");
    pnlStatus.add(lblStatus);

    jPanel30.add(pnlStatus);

    jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    cmdOk.setText("Print");
    cmdOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdOkActionPerformed(evt);
      }
    });

    jPanel4.add(cmdOk);

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdCancelActionPerformed(evt);
      }
    });

    jPanel4.add(cmdCancel);

    jPanel30.add(jPanel4);

    getContentPane().add(jPanel30, java.awt.BorderLayout.SOUTH);

    // pack sizes the dialog to its tabs. GUI.centerWindowOnWindow in activate then places it using
    // that size.
    pack();
  }//GEN-END:initComponents

  /**
   * Print button and Enter key, through the default button set in activate.
   */
  private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
    print();
  }//GEN-LAST:event_cmdOkActionPerformed

  /**
   * Cancel, and Escape through the listener added in activate, only dispose the dialog. They do
   * not save the transmittal flags or write preferences.
   */
  private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    dispose();
  }//GEN-LAST:event_cmdCancelActionPerformed

  private void cap_focusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cap_focusGained
    tfCap.selectAll();
  }//GEN-LAST:event_cap_focusGained

  /**
   * Normalizes the cap text when focus leaves. The return value is not needed here.
   */
  private void cap_focusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cap_focusLost
    getCapValue();
  }//GEN-LAST:event_cap_focusLost

  /**
   * Select All on the page-types table. The count label is refreshed because the model does not
   * update it.
   */
  private void cmbSelectAlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSelectAlActionPerformed
    modelSelection.selectAll();
    updateTypeCount();
  }//GEN-LAST:event_cmbSelectAlActionPerformed

  private void cmbSelectNoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSelectNoneActionPerformed
    modelSelection.selectNone();
    updateTypeCount();
  }//GEN-LAST:event_cmbSelectNoneActionPerformed

  /**
   * Contact selection buttons change only modelContacts. The type-count label is not affected, so
   * it is not refreshed.
   */
  private void cmbSelectNone1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSelectNone1ActionPerformed
    modelContacts.selectNone();
  }//GEN-LAST:event_cmbSelectNone1ActionPerformed

  private void cmbSelectAl1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSelectAl1ActionPerformed
    modelContacts.selectAll();
  }//GEN-LAST:event_cmbSelectAl1ActionPerformed

  private void cmbAddContactActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbAddContactActionPerformed
    // The model is given this dialog and the session context. The table is resized afterward so a
    // new contact row fits.
    modelContacts.addContact(this, context);
    tableContacts.rightSize();
  }//GEN-LAST:event_cmbAddContactActionPerformed

  private void copies_focusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_copies_focusGained
    tfCopies.selectAll();
  }//GEN-LAST:event_copies_focusGained

  /**
   * Normalizes the copies text when focus leaves. The same rule runs again inside print.
   */
  private void copies_focusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_copies_focusLost
    getCopies();
  }//GEN-LAST:event_copies_focusLost
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup bgOutputTo;
  private javax.swing.JCheckBox cbAttachedDrawings;
  private javax.swing.JCheckBox cbAttachedInformation;
  private javax.swing.JCheckBox cbAttachedPlans;
  private javax.swing.JCheckBox cbAttachedPrints;
  private javax.swing.JCheckBox cbAttachedSpecifications;
  private javax.swing.JCheckBox cbAttachedSubmittals;
  private javax.swing.JCheckBox cbCoverLetter;
  private javax.swing.JCheckBox cbForApproval;
  private javax.swing.JCheckBox cbForApprovalAsNoted;
  private javax.swing.JCheckBox cbForApprovalAsSubmitted;
  private javax.swing.JCheckBox cbForBidsDueOn;
  private javax.swing.JCheckBox cbForCorrections;
  private javax.swing.JCheckBox cbForPriorApproval;
  private javax.swing.JCheckBox cbForRecord;
  private javax.swing.JCheckBox cbForResubmittalForApproval;
  private javax.swing.JCheckBox cbForReviewAndComment;
  private javax.swing.JCheckBox cbForYourUse;
  private javax.swing.JCheckBox cbFrontAndBack;
  private javax.swing.JCheckBox cbHideDescriptions;
  private javax.swing.JCheckBox cbHideNotes;
  private javax.swing.JCheckBox cbLabels;
  private javax.swing.JCheckBox cbPages;
  private javax.swing.JCheckBox cbSaveAsAttachment;
  private javax.swing.JCheckBox cbShowEstimates;
  private javax.swing.JCheckBox cbShowQuantities;
  private javax.swing.JCheckBox cbSubmittalLetter;
  private javax.swing.JCheckBox cbTransmittal;
  private javax.swing.JCheckBox cbTypeCoverPage;
  private javax.swing.JCheckBox cbUseCustomerLogo;
  private javax.swing.JButton cmbAddContact;
  private javax.swing.JButton cmbSelectAl;
  private javax.swing.JButton cmbSelectAl1;
  private javax.swing.JButton cmbSelectNone;
  private javax.swing.JButton cmbSelectNone1;
  private javax.swing.JButton cmdCancel;
  private javax.swing.JButton cmdOk;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel10;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel12;
  private javax.swing.JPanel jPanel13;
  private javax.swing.JPanel jPanel14;
  private javax.swing.JPanel jPanel15;
  private javax.swing.JPanel jPanel16;
  private javax.swing.JPanel jPanel17;
  private javax.swing.JPanel jPanel18;
  private javax.swing.JPanel jPanel19;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel20;
  private javax.swing.JPanel jPanel21;
  private javax.swing.JPanel jPanel22;
  private javax.swing.JPanel jPanel23;
  private javax.swing.JPanel jPanel24;
  private javax.swing.JPanel jPanel25;
  private javax.swing.JPanel jPanel26;
  private javax.swing.JPanel jPanel27;
  private javax.swing.JPanel jPanel28;
  private javax.swing.JPanel jPanel29;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel30;
  private javax.swing.JPanel jPanel31;
  private javax.swing.JPanel jPanel32;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JPanel jPanel9;
  private javax.swing.JTabbedPane jTabbedPane1;
  private javax.swing.JLabel lblSelectedTypes;
  private javax.swing.JLabel lblStatus;
  private javax.swing.JProgressBar pb;
  private javax.swing.JPanel pnlStatus;
  /**
   * Members of bgOutputTo. print checks them in the order PDF, link, message.
   */
  private javax.swing.JRadioButton rbPDF;
  private javax.swing.JRadioButton rbSendMessage;
  private javax.swing.JRadioButton rbSendMessageAsLink;
  /**
   * Both tables get their models in setValues. Until then the selection and contact buttons have
   * no model to act on.
   */
  private istad.sql.IntegratedTable tableContacts;
  private istad.sql.IntegratedTable tableSelected;
  private javax.swing.JTextField tfAttachedOther;
  /**
   * Shows either a positive whole number of MB or the text "none". Both the focus handler and
   * print normalize it through getCapValue.
   */
  private javax.swing.JTextField tfCap;
  /**
   * Holds a non-negative whole number after getCopies runs. setValues resets it to "1" each time.
   */
  private javax.swing.JTextField tfCopies;
  private javax.swing.JTextField tfForOther;
  // End of variables declaration//GEN-END:variables
 
}
