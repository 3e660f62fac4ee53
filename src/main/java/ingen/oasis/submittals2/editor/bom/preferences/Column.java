/*
 * Shows one layout column in the preferences dialog as a checkbox plus a label. Clicking the label
 * moves keyboard focus to it, and the focus handlers recolor the panel and checkbox and set
 * bSelected, which the dialog reads to find the selected column. The checkbox starts from the
 * column's visibility and is written back to the column only when commit (or actionPerformed)
 * runs.
 */
package ingen.oasis.submittals2.editor.bom.preferences;

import ingen.oasis.swing.bom.RowLayoutColumn;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

public class Column extends JPanel
{
    /**
     * The layout column this panel edits; the owning dialog also reads it directly when building
     * the list it saves.
     */
    RowLayoutColumn col;
    
    public static Color
        colorSelected = new Color(51, 153, 255);
    public static Color
        colorUnselected = Color.lightGray;
    
    public void actionPerformed( ActionEvent e)
    {
        col.setVisble( cb.isSelected());
    }
    
    void commit()
    {
        col.setVisble( cb.isSelected());
    }
    
    /**
     * Reports label focus, tracked by the focus handlers below, not by setSelected.
     */
    public boolean isSelected() { return bSelected; }
    /**
     * Does not set bSelected itself; it only asks for focus, and bSelected turns true when
     * focusGained actually fires.
     */
    public void setSelected()
    {
        lbl.requestFocus();
    }
    /**
     * True only between the label's focusGained and focusLost, so at most the one panel holding
     * focus reports itself selected.
     */
    boolean bSelected = false;
    
    public Column( RowLayoutColumn col)
    {
        this.col = col;
        initComponents();

        // The checkbox mirrors the column's current visibility; toggling it changes nothing on the
        // column until commit.
        cb.setSelected( col.getVisible());
        lbl.setText( col.getName());

        setBackground( colorUnselected);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        cb = new javax.swing.JCheckBox();
        lbl = new javax.swing.JLabel();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        add(cb);

        lbl.setText("jLabel1");
        lbl.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Column.this.click(evt);
            }
        });
        lbl.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                Column.this.focusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                Column.this.focusLost(evt);
            }
        });

        add(lbl);

    }//GEN-END:initComponents

    /**
     * Highlights both the panel and the checkbox, so the whole row shows as selected.
     */
    private void focusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_focusGained
    {//GEN-HEADEREND:event_focusGained
        setBackground( colorSelected);
        cb.setBackground( colorSelected);
        bSelected = true;
    }//GEN-LAST:event_focusGained

    /**
     * Reverses focusGained, so losing focus to any other component clears the selection.
     */
    private void focusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_focusLost
    {//GEN-HEADEREND:event_focusLost
        setBackground( colorUnselected);
        cb.setBackground( colorUnselected);
        bSelected = false;
    }//GEN-LAST:event_focusLost

    /**
     * A click only moves focus to the label; selection follows from the focus handler.
     */
    private void click(java.awt.event.MouseEvent evt)//GEN-FIRST:event_click
    {//GEN-HEADEREND:event_click
        lbl.requestFocus();
    }//GEN-LAST:event_click

 
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb;
    private javax.swing.JLabel lbl;
    // End of variables declaration//GEN-END:variables
    
}
