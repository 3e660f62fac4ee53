/*
 * Shows one quote or purchase-order line as a row in the from-quote dialog: a selection check box
 * plus quantity, type, manufacturer and part number labels. The data constructors copy the source
 * line's values into fields when the row is built. addLine later writes those copies onto a new
 * page of a submittal. At that point the owning dialog's drop-description and drop-line-note flags
 * decide whether description and note text are copied. The check box alone carries the enabled and
 * selected state that the dialog reads.
 */
package ingen.oasis.submittals2.feature.create;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;

import javax.swing.JPanel;


public class FromQuote_dialog_item extends JPanel {

  /**
   * Owning dialog; addLine asks it for the drop flags, so it must be non-null before addLine runs.
   */
  FromQuote_dialog dlg;
  /**
   * UID of the source line; addLine stamps it on the page as its parent line UID.
   */
  int nParentLineUID;
  /**
   * Quantity truncated by intValue, so 2.75 becomes 2, and a null quantity becomes 0.
   */
  int nQuantity;
  String strType;
  String strManufacturerID;
  String strPartNumber;
  String strDescription;
  String strLineNote;
  String strLeadTime;
  /**
   * Set from the quote line's courtesy-quote flag; the purchase-order constructor always leaves it
   * false.
   */
  boolean bIsCQ = false;

  /**
   * Changes only the value addLine writes; lblQty keeps showing the quantity set at construction.
   */
  public void setQuantity(int quantity) {
    this.nQuantity = quantity;
  }

  /**
   * Unlike setQuantity, this updates both the stored value and its label.
   */
  public void setPartNumber(String partNumber) {
    this.strPartNumber = partNumber;
    this.lblPartNumber.setText(partNumber);
  }



  /**
   * Leaves every data field at its default (UID 0, quantity 0, strings null) and the labels on
   * their placeholder text.
   */
  public FromQuote_dialog_item(FromQuote_dialog dlg) {
    this.dlg = dlg;
    initComponents();

    // Must follow initComponents, because it resizes components created there.
    initSizes();
  }

  /**
   * Builds a row from a quote line; the manufacturer lookup can throw SQLException out of the
   * constructor.
   */
  public FromQuote_dialog_item(UserContext context,  FromQuote_dialog dlg, CHSC_QUOTELINE line, BigDecimal bdQuantity) throws SQLException {
    this.dlg = dlg;
    initComponents();
    initSizes();

    this.nParentLineUID = line.getLineUID();
    this.nQuantity = bdQuantity == null? 0 : bdQuantity.intValue();
    this.strType = line.getType();
    this.strManufacturerID = line.getManufacturerID();
    this.bIsCQ = line.isCourtesyQuote();
    this.strPartNumber = line.getPartNumberWFVOptional();
    this.strDescription = line.getDescription();
    this.strLineNote = line.getLineNote();
    this.strLeadTime = line.getLeadTime();

    lblQty.setText("" + nQuantity);
    lblType.setText(strType);
    // The label shows the manufacturer display ID from the factory, while strManufacturerID keeps
    // the raw ID that addLine writes.
    lblManufacturer.setText(
           CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, strManufacturerID, true));
    lblPartNumber.setText(line.getPartNumberWFVOptional());
  }

  /**
   * Builds a row from a purchase-order line; the type comes from the fixture type and there is no
   * lead time or courtesy flag.
   */
  public FromQuote_dialog_item(UserContext context,  FromQuote_dialog dlg, CHSC_POLINE line, BigDecimal bdQuantity) throws SQLException {
    this.dlg = dlg;
    initComponents();
    initSizes();

    this.nParentLineUID = line.getLineUID();
    this.nQuantity = bdQuantity == null? 0 : bdQuantity.intValue();
    this.strType = line.getFixtureType();
    this.strManufacturerID = line.getManufacturerID();
    this.bIsCQ = false;
    this.strPartNumber = line.getPartNumber();
    this.strDescription = line.getDescription();
    this.strLineNote = line.getLineNote();
    // An empty string rather than null, so addLine always passes a string lead time to the page.
    this.strLeadTime = "";

    lblQty.setText("" + nQuantity);
    lblType.setText(strType);
    lblManufacturer.setText(
           CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, strManufacturerID, true));
    lblPartNumber.setText(strPartNumber);
  }


  /**
   * Replaces the fixed pixel sizes set by the generated code with the same nominal sizes passed
   * through MainFontAdjust.
   */
  private void initSizes() {
    cbSelected.setPreferredSize(MainFontAdjust.getDimension(14, 14));
    lblQty.setPreferredSize(MainFontAdjust.getDimension(45, 14));
    lblType.setPreferredSize(MainFontAdjust.getDimension(75, 14));
    lblManufacturer.setPreferredSize(MainFontAdjust.getDimension(75, 14));
    lblPartNumber.setPreferredSize(MainFontAdjust.getDimension(300, 14));
  }

  /**
   * Each call puts the line in a set numbered one above the submittal's current maximum, so a
   * submittal whose max set is 3 gets this page in set 4.
   */
  public void addLine(CHSC_SUBMITTAL submittal) throws SQLException {
    CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet()+1, 1);
    pg.setParentLineUID(nParentLineUID);
    pg.setQuantity(nQuantity);
    pg.setType(strType);
    // courtesy quote lines get their own action code
    if(this.bIsCQ) pg.setActionCode(-4);
    pg.setManufacturerID(strManufacturerID);
    pg.setPartNumber(strPartNumber);
    if(!dlg.isDropDescriptions()) pg.setDescription(strDescription);
    // Lead time is always copied, while description and notes depend on the dialog's flags.
    pg.setLeadTime(strLeadTime);
    if(!dlg.isDropLineNotes()) pg.setNotes(strLineNote);
  }

  @Override
  public void setEnabled(boolean b) {
    // Ignores calls made before initComponents has created the check box; only the check box is
    // enabled or disabled, never the panel itself.
    if (cbSelected == null) return;
    cbSelected.setEnabled(b);
  }

  @Override
  public boolean isEnabled() {
    // Before the check box exists, the panel's own state is reported.
    if (cbSelected == null) return super.isEnabled();
    return cbSelected.isEnabled();
  }

  public boolean isSelected() {
    // A checked but disabled row counts as not selected.
    return cbSelected.isSelected() && cbSelected.isEnabled();
  }

  public void setSelected(boolean b) {
    cbSelected.setSelected(b);
  }

  

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    cbSelected = new javax.swing.JCheckBox();
    lblQty = new javax.swing.JLabel();
    lblType = new javax.swing.JLabel();
    lblManufacturer = new javax.swing.JLabel();
    lblPartNumber = new javax.swing.JLabel();

    // Left-aligned flow with a 1-pixel gap between columns and no vertical gap.
    setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 0));

    // Rows start checked, so every line is included unless the user unchecks it.
    cbSelected.setSelected(true);
    cbSelected.setBorder(null);
    cbSelected.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cbSelected.setPreferredSize(new java.awt.Dimension(14, 14));
    add(cbSelected);

    lblQty.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblQty.setText("Qty");
    lblQty.setOpaque(true);
    lblQty.setPreferredSize(new java.awt.Dimension(45, 14));
    add(lblQty);

    lblType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblType.setText("AA");
    lblType.setOpaque(true);
    lblType.setPreferredSize(new java.awt.Dimension(75, 14));
    add(lblType);

    lblManufacturer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblManufacturer.setText("MFG");
    lblManufacturer.setOpaque(true);
    lblManufacturer.setPreferredSize(new java.awt.Dimension(75, 14));
    add(lblManufacturer);

    lblPartNumber.setText("CATALOG NUMBER");
    lblPartNumber.setOpaque(true);
    lblPartNumber.setPreferredSize(new java.awt.Dimension(300, 14));
    add(lblPartNumber);
  }// </editor-fold>//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox cbSelected;
  private javax.swing.JLabel lblManufacturer;
  private javax.swing.JLabel lblPartNumber;
  private javax.swing.JLabel lblQty;
  private javax.swing.JLabel lblType;
  // End of variables declaration//GEN-END:variables

}
