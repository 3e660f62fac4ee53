/*
 * Modal dialog that lets the user reorder a RowLayout's columns, show or hide each one, and switch
 * three show flags. activate finds an owner window, builds the dialog and calls setValues, which
 * wraps each available layout column in a Column panel kept in vColumns and shown in box. Up and
 * Down move whichever Column holds focus within vColumns and rebuild box from it. Ok runs save,
 * which commits every checkbox and hands the columns to the layout in their current order. Cancel,
 * ESC and closing the window dispose without calling save.
 */
package ingen.oasis.submittals2.editor.bom.preferences;

import ingen.oasis.swing.bom.RowLayout;
import ingen.oasis.swing.bom.RowLayoutColumn;

import istad.swing.GUI;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JDialog;

public class RowLayoutPreferences extends javax.swing.JDialog {
    
    /**
     * Assigned by setValues and written by save, so setValues must run before save.
     */
    RowLayout layout;
    /**
     * The order of this vector is the column order save passes to the layout; box is always
     * rebuilt from it.
     */
    Vector<Column> vColumns = new Vector<Column>();
    
    /**
     * The owner is the enclosing JDialog if one is found, otherwise the enclosing JFrame; with
     * neither, no dialog is shown. The dialog is modal, so setVisible(true) blocks until it is
     * disposed.
     */
    public static void activate( Component cmp, RowLayout layout)
    {
        RowLayoutPreferences dlg = null;
        if( GUI.locateJDialog( cmp) != null )
        {
            dlg = new RowLayoutPreferences( GUI.locateJDialog( cmp));
        }
        else if( GUI.locateJFrame( cmp) != null )
        {
            dlg = new RowLayoutPreferences( GUI.locateJFrame( cmp));            
        }
        
        if( dlg != null )
        {
            dlg.setValues( layout);
            dlg.setSize( 400, 450);
            
            GUI.centerWindowOnWindow( dlg, cmp);
            dlg.setVisible(true);
        }
    }
    
    /**
     * Rebuilds box in vector order; invalidate followed by validate makes Swing lay out the
     * reordered panels again.
     */
    public void updateCols()
    {
        box.removeAll();
        for ( Column col : vColumns )
        {
            box.add( col);
        }
        box.invalidate();
        box.validate();
    }
    
    /**
     * Returns the first Column whose label holds focus, or null when focus is anywhere else.
     */
    public Column getSelected()
    {
        Column c = null;
        for ( Column col : vColumns )
        {
            if( col.isSelected() )
            {
                c = col;
                break;
            }
        }
        return c;
    }

    public void moveUp()
    {
        Column c = getSelected();
        // nothing to move when no column is selected
        if( c == null )
            return;
        moveUp( c);
        // Focus is asked for again so the moved column stays selected after its panel is removed
        // and re-added to box.
        c.setSelected();
    }
    public void moveUp( Column c )
    {
        int nL = vColumns.indexOf( c);
        // Index 0 is already the top, so nothing moves. Example: [A,B,C] with B at 1 becomes
        // [B,A,C].
        if( nL > 0 )
        {
            vColumns.remove( c);
            vColumns.add( nL - 1, c);
            updateCols();
            c.setSelected();
        }
    }

    public void moveDown()
    {
        Column c = getSelected();
        // nothing to move when no column is selected
        if( c == null )
            return;
        moveDown( c);
        c.setSelected();
    }
    public void moveDown( Column c )
    {
        int nL = vColumns.indexOf( c);
        // The last index, size minus one, stays put. Example: [A,B,C] with B at 1: removing gives
        // [A,C], inserting at 2 gives [A,C,B].
        if( nL < vColumns.size() - 1)
        {
            vColumns.remove( c);
            vColumns.add( nL + 1, c);
            updateCols();
        }
    }
    
    
    /**
     * Vertical box that holds the Column panels; setValues places it inside pnlColumns.
     */
    Box box = Box.createVerticalBox();
    
    
    /**
     * Every column from getAvailableColumns gets a panel, including hidden ones, so the checkboxes
     * can turn them back on.
     */
    public void setValues( final RowLayout layout)
    {
        this.layout = layout;
    
        pnlColumns.add( box);
        
        for ( RowLayoutColumn col : layout.getAvailableColumns() )
        {
            Column c = new Column( col);
            vColumns.add( c);
        }
        updateCols();
        
        cbShowDescriptions.setSelected( layout.getShowDescription());
        cbShowNotes.setSelected( layout.getShowNote());
        cbShowINotes.setSelected( layout.getShowINote());
        
        // ESC triggers Cancel and Enter triggers Ok.
        GUI.addESCListener( this, cmdCancel);
        getRootPane().setDefaultButton( cmdOk);
    }
   
    /**
     * Each commit writes its checkbox into the column before the column is collected. Example:
     * after moving B up, setColumns receives [B,A,C] with each column's new visibility.
     */
    void save()
    {
        Vector<RowLayoutColumn> v = new Vector<RowLayoutColumn>();
        for ( Column act : vColumns )
        {
            act.commit();
            v.add( act.col);
        }
        layout.setColumns( v);

        layout.setShowDescription( cbShowDescriptions.isSelected());
        layout.setShowNote( cbShowNotes.isSelected());
        layout.setShowINote( cbShowINotes.isSelected());
    }
    
    /**
     * The scroll bar moves 30 pixels per unit and per block step; the constructor below does the
     * same.
     */
    public RowLayoutPreferences(javax.swing.JFrame parent) {
        super( parent);
        initComponents();

        spColumns.getVerticalScrollBar().setUnitIncrement( 30);
        spColumns.getVerticalScrollBar().setBlockIncrement( 30);
    }

    public RowLayoutPreferences(JDialog frm)
    {
        super( frm);
        initComponents();
                
        spColumns.getVerticalScrollBar().setUnitIncrement( 30);
        spColumns.getVerticalScrollBar().setBlockIncrement( 30);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        bg = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        tabs = new javax.swing.JTabbedPane();
        jPanel7 = new javax.swing.JPanel();
        spColumns = new javax.swing.JScrollPane();
        pnlColumns = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        cbShowDescriptions = new javax.swing.JCheckBox();
        cbShowNotes = new javax.swing.JCheckBox();
        cbShowINotes = new javax.swing.JCheckBox();

        // Modal and disposed on close, so activate's setVisible call returns only after Ok, Cancel
        // or closing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel7.setLayout(new java.awt.BorderLayout());

        // A left-aligned FlowLayout keeps the column box at its preferred width at the top left of
        // the scroll view.
        pnlColumns.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        spColumns.setViewportView(pnlColumns);

        jPanel7.add(spColumns, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        jButton1.setText("Up");
        // Up and Down are not focusable, so clicking them leaves focus on the selected Column
        // label and getSelected still finds it.
        jButton1.setFocusable(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel8.add(jButton1);

        jButton2.setText("Down");
        jButton2.setFocusable(false);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel8.add(jButton2);

        jPanel7.add(jPanel8, java.awt.BorderLayout.LINE_END);

        tabs.addTab("Columns", jPanel7);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Show"));
        // Five grid rows with one column: the three checkboxes fill the first three cells and two
        // stay empty.
        jPanel3.setLayout(new java.awt.GridLayout(5, 0));

        cbShowDescriptions.setText("All Descriptions");
        jPanel3.add(cbShowDescriptions);

        cbShowNotes.setText("All line notes");
        jPanel3.add(cbShowNotes);

        cbShowINotes.setText("All internal line notes");
        jPanel3.add(cbShowINotes);

        jPanel5.add(jPanel3);

        jPanel2.add(jPanel5);

        tabs.addTab("Other", jPanel2);

        getContentPane().add(tabs, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Writes the edits into the layout, then closes.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
    {//GEN-HEADEREND:event_cmdOkActionPerformed
        save();
        dispose();
    }//GEN-LAST:event_cmdOkActionPerformed

    /**
     * Closes without calling save, so the checkboxes and the new order are not committed.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Closing the window behaves like Cancel.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        dispose();
    }//GEN-LAST:event_formWindowClosing

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        moveUp();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
    {//GEN-HEADEREND:event_jButton2ActionPerformed
        moveDown();
    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bg;
    private javax.swing.JCheckBox cbShowDescriptions;
    private javax.swing.JCheckBox cbShowINotes;
    private javax.swing.JCheckBox cbShowNotes;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel pnlColumns;
    private javax.swing.JScrollPane spColumns;
    private javax.swing.JTabbedPane tabs;
    // End of variables declaration//GEN-END:variables
    
}
