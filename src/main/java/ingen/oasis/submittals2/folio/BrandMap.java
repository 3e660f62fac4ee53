/*
 * Builds a bordered two-column row that shows one OASIS manufacturer's name, city, state and zip
 * beside the Folio brand it maps to, and lets the user change that mapping. Clicking the Folio
 * name swaps the label for a combo text box. Losing focus or picking a brand from the popup swaps
 * them back through commit. The guess link asks FolioBrands to propose a brand. save resolves the
 * box text to a brand and stores that brand's Folio manufacturer ID in the manufacturer's IngenID,
 * or clears it, writing only when the value changes.
 */
package ingen.oasis.submittals2.folio;

import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.LabeledComboTextBoxListener;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import norian.swing.images.Icon;
import norian.util.Debug;
import norian.util.NString;

public class BrandMap extends JPanel {

  /**
   * Used only by guess; save is given its own context.
   */
  UserContext context;
  /**
   * Manufacturer record being mapped; save changes its IngenID and persists it.
   */
  CHSC_MANUFACTURERS mfg;
  /**
   * Built once and handed out for every popup, because getModel ignores the typed text.
   */
  ComboBoxModel model;

  public BrandMap(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {
    this.context = context;
    this.mfg = mfg;
    initComponents();

    lblOASISManufacturerName.setText(mfg.getManufacturerName());
    lblOASISManufacturerCSZ.setText(
            mfg.getMailCity() + " " + mfg.getMailState() + " " + mfg.getMailZip());
    // The box starts hidden and the Folio name label stands in for it until clicked; the guess
    // link appears only when no mapping exists.
    this.tf.setVisible(false);
    lblGuess.setVisible(false);


    model = new ComboModel(context);

    tf.setMenuListener(new LabeledComboTextBoxListener() {

      // number of menu items created for the current popup
      int nCount;

      @Override
      public int getPopupDelay() {
        // Zero, so the popup shows without waiting after typing.
        return 0;
      }

      @Override
      public String selected(Object value) {
        // Commits before returning the brand name that the listener hands back for display.
        FolioBrand fb = (FolioBrand) value;
        commit();
        return fb.getName();
      }

      @Override
      public javax.swing.ComboBoxModel getModel(String text) {
        // Resets the count so each popup gets its own cap of 32 items.
        nCount = 0;
        return model;
      }

      @Override
      public JMenuItem createMenuItem(Object value, String text) {
        JMenuItem menu = null;
        if (nCount < 32) {
          text = text.toUpperCase();
          FolioBrand fb = (FolioBrand) value;
          if (fb.getName().toUpperCase().contains(text)) {
            menu = new JMenuItem(fb.getName());
            nCount++;
          }
        }
        return menu;
      }
    });

    // Three cases: no IngenID gives an empty box and offers a guess; an IngenID with no matching
    // brand keeps the raw ID in the box and shows "unknown"; otherwise the brand's name and city,
    // state and zip are shown.
    if (NString.isBlank(mfg.getIngenID())) {
      tf.setValue("");
      lblFolioManufacturerName.setText("Not mapped");
      lblFolioManufacturerCSZ.setText("none");
      lblGuess.setVisible(true);
    } else {
      FolioBrand fb = FolioBrands.getInstance().getBrandByFolioManufacturerID(context, mfg.getIngenID());
      if (fb == null) {
        tf.setValue(mfg.getIngenID());
        lblFolioManufacturerName.setText("Not mapped");
        lblFolioManufacturerCSZ.setText("unknown");
      } else {
        tf.setValue(fb.getName());
        lblFolioManufacturerName.setText(fb.getName());
        lblFolioManufacturerCSZ.setText(fb.getCSZ());
      }
    }
  }

  /**
   * Hides the guess link after any outcome, including an exception, which is only logged, so a
   * panel offers one guess. A null result leaves the current IngenID in the box.
   */
  void guess() {
    try {
      FolioBrand fb = FolioBrands.getInstance().guessBrand(context, mfg.getManufacturerID(), mfg.getManufacturerName());
      if (fb == null) {
        tf.setValue(mfg.getIngenID());
        lblFolioManufacturerName.setText("Not mapped");
        lblFolioManufacturerCSZ.setText("unknown (sorry - we tried...)");
      } else {
        tf.setValue(fb.getName());
        lblFolioManufacturerName.setText(fb.getName());
        lblFolioManufacturerCSZ.setText(fb.getCSZ());
      }
      lblGuess.setVisible(false);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
      lblGuess.setVisible(false);
    }
  }

  /**
   * Copies the box text into the label even when it names no brand; whether it matches is settled
   * only in save.
   */
  void commit() {
    lblFolioManufacturerName.setText(tf.getValue());
    tf.setVisible(false);
    lblFolioManufacturerName.setVisible(true);
  }

  /**
   * Looks the brand up by the box text. A raw ID kept from the "unknown" case matches no brand
   * name, so saving then clears IngenID. The record is written only when the value actually
   * changes.
   */
  public void save(UserContext context) throws Exception {
    FolioBrand fb = FolioBrands.getInstance().getBrandByFolioName(context, tf.getValue());
    if (fb != null) {
      if (!NString.equals(mfg.getIngenID(), fb.getFolioManufacturerID())) {
        mfg.setIngenID(fb.getFolioManufacturerID());
        mfg.save(context.getAnyConnection());
      }
    } else {
      if (!NString.isBlank(mfg.getIngenID())) {
        mfg.setIngenID("");
        mfg.save(context.getAnyConnection());
      }
    }
  }



  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    lblOASISManufacturerName = new javax.swing.JLabel();
    lblOASISManufacturerCSZ = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    tf = new istad.swing.LabeledComboTextBox();
    jPanel5 = new javax.swing.JPanel();
    lblFolioManufacturerName = new javax.swing.JLabel();
    jPanel6 = new javax.swing.JPanel();
    lblGuess = new javax.swing.JLabel();
    lblFolioManufacturerCSZ = new javax.swing.JLabel();

    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    // One row of equal-width cells: the OASIS side on the left and the Folio side on the right.
    setLayout(new java.awt.GridLayout(1, 0));

    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

    lblOASISManufacturerName.setFont(new java.awt.Font("Helvetica Neue", 0, 18)); // NOI18N
    lblOASISManufacturerName.setText("jLabel1");
    lblOASISManufacturerName.setPreferredSize(new java.awt.Dimension(240, 23));
    jPanel3.add(lblOASISManufacturerName);

    lblOASISManufacturerCSZ.setText("jLabel2");
    jPanel3.add(lblOASISManufacturerCSZ);

    jPanel1.add(jPanel3);

    add(jPanel1);

    jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

    tf.setCaption("");
    tf.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        tfFocusLost(evt);
      }
    });
    jPanel4.add(tf);

    jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

    lblFolioManufacturerName.setFont(new java.awt.Font("Helvetica Neue", 0, 18)); // NOI18N
    lblFolioManufacturerName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblFolioManufacturerName.setText("jLabel1");
    // A click on the Folio name switches the row into editing.
    lblFolioManufacturerName.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        lblFolioManufacturerNameMouseClicked(evt);
      }
    });
    jPanel5.add(lblFolioManufacturerName);

    jPanel4.add(jPanel5);

    jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

    lblGuess.setForeground(new java.awt.Color(0, 102, 255));
    lblGuess.setIcon(Icon.getIcon(32, "o5:guess"));
    lblGuess.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    lblGuess.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        lblGuessMouseClicked(evt);
      }
    });
    jPanel6.add(lblGuess);

    lblFolioManufacturerCSZ.setText("jLabel2");
    jPanel6.add(lblFolioManufacturerCSZ);

    jPanel4.add(jPanel6);

    jPanel2.add(jPanel4);

    add(jPanel2);
  }// </editor-fold>//GEN-END:initComponents

  private void lblFolioManufacturerNameMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblFolioManufacturerNameMouseClicked
    // Shows the box in place of the label; commit reverses this swap.
    tf.setVisible(true);
    lblFolioManufacturerName.setVisible(false);
  }//GEN-LAST:event_lblFolioManufacturerNameMouseClicked

  private void tfFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfFocusLost
    commit();
  }//GEN-LAST:event_tfFocusLost

  private void lblGuessMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblGuessMouseClicked
    guess();
  }//GEN-LAST:event_lblGuessMouseClicked


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JLabel lblFolioManufacturerCSZ;
  private javax.swing.JLabel lblFolioManufacturerName;
  private javax.swing.JLabel lblGuess;
  private javax.swing.JLabel lblOASISManufacturerCSZ;
  private javax.swing.JLabel lblOASISManufacturerName;
  private istad.swing.LabeledComboTextBox tf;
  // End of variables declaration//GEN-END:variables
}
