/*
 * Shows one collapsible block of PDF attachments for a submittal, order or quote, and stores files
 * dropped on its header as new attachments. The constructor picks the header text from the
 * record's runtime type. Clicking the header calls toggleSets, which loads the record's
 * attachments into pnlContent, clears them, or hides the "(empty)" label. The inner drop handler
 * builds an attachment through the record's IAttachmentFactory, saves it if
 * AttachmentPanel_FileDrop.validate accepts it, and then calls refresh. refresh uses hasItems and
 * the visibility of lblEmpty to decide how many times to toggle. Every toggle is wrapped in the
 * catalog's beginModelChange and endModelChange calls.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.old.AttachmentPanel_FileDrop;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_ATTACHMENTS;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.swing.dnd.Dropper;

public class Catalog_Attachment_Transaction extends JPanel {

    /**
     * Supplies the context for building new attachments and the connection for saving them, and
     * brackets every toggle with its model-change calls.
     */
    Catalog catalog;
    /**
     * Record whose attachments are listed. Its runtime type picks both the header text and the
     * attachment query, and drops are handled only when it also implements IAttachmentFactory.
     */
    DBObject dbo;
    
    public Catalog_Attachment_Transaction(Catalog catalog, DBObject dbo){
        this.catalog = catalog;
        this.dbo = dbo;
        initComponents();
        MainFontAdjust.adjustFont(lblSection);
        // Any other record type keeps the "Section" header text set in initComponents.
        if( dbo instanceof CHSC_SUBMITTAL ){
            lblSection.setText( "Submittal Attachments" );
        } else if( dbo instanceof CHSC_PO ){
            lblSection.setText( "Order Attachments" );
        } else if( dbo instanceof CHSC_QUOTE ){
            lblSection.setText( "Quote Attachments" );
        }
        // Starts closed, with pnlContent empty and the empty marker hidden, so the first click
        // loads the list.
        lblEmpty.setVisible(false);

        // not only do we need to accept drops but also toggle the sections
        Catalog_Attachment_Transaction_drop drop = new Catalog_Attachment_Transaction_drop();
        drop.addDropTarget(lblSection);
    }
    
    public class Catalog_Attachment_Transaction_drop extends Dropper {
        Catalog_Attachment_Transaction_drop(){
            super(Catalog_Attachment_Transaction.this);
        }
        /**
         * Anything that is not a File is ignored, as is a record that cannot create attachments.
         * For a file, a new attachment is built in the catalog context and filled with the file's
         * bytes, and the file name is used as both description and file name. The attachment is
         * saved only if validation passes, and the list is refreshed either way.
         */
        public void process(Object o) throws Exception {
            if( o instanceof File ){
                if( dbo instanceof IAttachmentFactory ){
                    File file = (File)o;
                    IAttachmentFactory factory = (IAttachmentFactory)dbo;
                    IAttachment att = factory.newAttachment( catalog.getContext() );
                    FileInputStream in = new FileInputStream( file );
                    // The buffer length comes from available(), and one read call fills it before
                    // the stream is closed.
                    byte[] byteImage = new byte[ in.available() ];
                    in.read( byteImage );
                    att.setAttachment( byteImage );
                    in.close();
                    att.setDescription( file.getName() );
                    att.setFileName( file.getName() );

                    // A rejected attachment is not saved, but the list below is still refreshed.
                    if( AttachmentPanel_FileDrop.validate(Catalog_Attachment_Transaction.this, att) ){
                        ((DBObject)att).save( catalog.getContext().getAnyConnection() );
                    }
                    
                    // After a drop the block always ends up open. A closed block is loaded by the
                    // second toggle in refresh. An open block is cleared and then reloaded, so the
                    // new file appears if its name ends in .pdf.
                    refresh();
                }
            }
        }
    }
    
    /**
     * Rebuilds the list only if it is open, otherwise leaves it closed. When open, the first
     * toggle closes it (or hides "(empty)") and the second reopens it with fresh rows. When
     * closed, only the second toggle runs, so it opens, or shows "(empty)" when there are no PDF
     * attachments.
     */
    public void refresh(){
        // Example: the block is open with three PDF rows. The first toggle removes them, so
        // hasItems becomes false and the second toggle reloads them from the database.
        if( hasItems() || lblEmpty.isVisible() ){
            toggleSets();
        }
        // Checked again after the first toggle, because that toggle may have just emptied
        // pnlContent.
        if( !hasItems() ){
            toggleSets();
        }
    }

    /**
     * pnlContent holds only Catalog_Attachment_PDF rows added by toggleSets, so finding one means
     * the block is open with at least one row.
     */
    public boolean hasItems(){
        boolean found = false;
        for( Component cmp : pnlContent.getComponents() ){
            if( cmp instanceof Catalog_Attachment_PDF ){
                found = true;
                break;
            }
        }
        return( found );
    }
    
    /**
     * Toggles among three cases. A visible "(empty)" label is hidden; otherwise an empty
     * pnlContent is loaded and a filled one is cleared.
     */
    public void toggleSets(){
        try{
            // Model changes are bracketed by begin and end on the catalog.
            catalog.beginModelChange();

            if( lblEmpty.isVisible() ){
                lblEmpty.setVisible( false );
            } else {
                // An empty pnlContent means the block is closed. The attachments are then fetched
                // with the record's context, DB id and own id.
                if( pnlContent.getComponentCount() == 0 ){
                    ArrayList<IAttachment> attachments=null;
                    if( dbo instanceof CHSC_SUBMITTAL ){
                        CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;
                        attachments = CHSC_SUBMITTAL_ATTACHMENTS.getSubmittalAttachments(submittal.getContext(), submittal.getDBID(), submittal.getSubmittalID());
                    } else if( dbo instanceof CHSC_PO ){
                        CHSC_PO po = (CHSC_PO)dbo;
                        attachments = CHSC_PO_ATTACHMENTS.getPOAttachments(po.getContext(), po.getDBID(), po.getPOID());
                    } else if( dbo instanceof CHSC_QUOTE ){
                        CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
                        attachments = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(quote.getContext(), quote.getDBID(), quote.getQuoteID());
                    }
                    // attachments stays null for record types other than these three, which leads
                    // to an empty list and the "(empty)" label.
                    if( attachments != null ){
                        for( int nIndex=0; nIndex<attachments.size(); nIndex++ ){
                            IAttachment att = attachments.get(nIndex);
                            // Only names ending in .pdf in any letter case get a row. For example,
                            // "Spec.Pdf" is kept, while "spec.docx" and a null name are skipped.
                            if( att.getFileName() != null && att.getFileName().toUpperCase().endsWith(".PDF") ){
                                pnlContent.add( new Catalog_Attachment_PDF( catalog, dbo, att ) );
                            }
                        }
                    }
                    // Shows "(empty)" when nothing qualified, so the next toggle only hides the
                    // label instead of querying again.
                    lblEmpty.setVisible( pnlContent.getComponentCount()==0 );
                } else {
                    pnlContent.removeAll();
                }
            }
        } catch( SQLException ex ){
            // If the query fails, any rows already added stay in place.
            Message.msg(this, "Error accessing sections", ex);
        } finally {
            // Runs even after an SQL error, so each beginModelChange has a matching end.
            catalog.endModelChange();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        lblSection = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        lblEmpty = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        lblSection.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblSection.setText("Section");
        lblSection.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        lblSection.setOpaque(true);
        lblSection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                click(evt);
            }
        });
        add(lblSection, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 1));

        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));
        jPanel1.add(pnlContent);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        lblEmpty.setText("    (empty)");
        add(lblEmpty, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Any mouse button toggles the list, since this header has no popup menu.
     */
    private void click(java.awt.event.MouseEvent evt){
        toggleSets();
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblEmpty;
    private javax.swing.JLabel lblSection;
    private javax.swing.JPanel pnlContent;

}
