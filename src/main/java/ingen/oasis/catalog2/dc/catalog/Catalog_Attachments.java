/*
 * Shows an "Attachments" header for one submittal, which expands into attachment blocks for the
 * submittal and for its parent order or quote. toggleSections fills an empty pnlContent with
 * Catalog_Attachment_Transaction panels and clears a filled one. The parent is looked up through
 * the order or quote factory using the submittal's parent type, parent DB id and parent id. Each
 * change is wrapped in the catalog's beginModelChange and endModelChange.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.swing.Message;

import java.sql.SQLException;

import javax.swing.JPanel;

public class Catalog_Attachments extends JPanel {

    Catalog catalog;
    /**
     * Its own block is always added first, and its parent fields select whether a second block
     * follows.
     */
    CHSC_SUBMITTAL submittal;
    
    public Catalog_Attachments(Catalog catalog, CHSC_SUBMITTAL submittal){
        this.catalog = catalog;
        this.submittal = submittal;
        initComponents();
        MainFontAdjust.adjustFont(lblCatalog);
    }
    
    /**
     * Has only two states, keyed on whether pnlContent is empty. There is no "(empty)" label,
     * because opening always adds at least the submittal's own block.
     */
    public void toggleSections(){
        try{
            catalog.beginModelChange();
            if( pnlContent.getComponentCount() == 0 ){
                // Each child panel starts closed and loads its files only when its own header is
                // clicked.
                pnlContent.add(new Catalog_Attachment_Transaction(catalog, submittal));
                
                // parent type 2 is an order, 1 is a quote
                if( submittal.getParentType() == 2 ){
                    // Any other parent type adds no parent block. If the lookup throws a
                    // SQLException, the submittal block has already been added.
                    CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(submittal.getContext(), submittal.getParentDBID(), submittal.getParentID());
                    pnlContent.add(new Catalog_Attachment_Transaction(catalog, po));
                    
                } else if( submittal.getParentType() == 1 ){
                    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(submittal.getContext(), submittal.getParentDBID(), submittal.getParentID());
                    pnlContent.add(new Catalog_Attachment_Transaction(catalog, quote));
                }
                
            } else {
                // Removing the child panels discards their loaded rows. Reopening builds fresh
                // panels, which start closed again.
                pnlContent.removeAll();
            }
        } catch( SQLException ex ){
            Message.msg(this, "Error accessing sections", ex);
        } finally {
            // Placed in finally so that a failed parent lookup still ends the model change.
            catalog.endModelChange();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        lblCatalog = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 1));

        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));
        jPanel1.add(pnlContent);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        lblCatalog.setBackground(new java.awt.Color(153, 153, 255));
        lblCatalog.setFont(new java.awt.Font("Tahoma", 2, 18));
        lblCatalog.setText("Attachments");
        lblCatalog.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        lblCatalog.setOpaque(true);
        lblCatalog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                click(evt);
            }
        });
        add(lblCatalog, java.awt.BorderLayout.NORTH);
    }

    /**
     * Any mouse button toggles, since this header has no popup menu.
     */
    private void click(java.awt.event.MouseEvent evt) {
        toggleSections();
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblCatalog;
    private javax.swing.JPanel pnlContent;
}
