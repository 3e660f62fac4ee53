/*
 * Draws each page cell of the bill-of-materials table as a panel holding an icon button, the
 * manufacturer's display ID and an archive marker. One instance is shared by all page cells. For
 * each cell the table asks for, getTableCellRendererComponent looks up the page through the owning
 * TableBOM's model, fetches the matching image record, sets the icon, labels and border, and
 * returns itself. The three icons are static and are loaded once, by the first instance built with
 * a TableBOM.
 */
package ingen.oasis.submittals2.editor.table;

import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class CellRenderer extends JPanel implements TableCellRenderer
{
	/**
	 * Owning table control. Its model supplies the page, the physical-page flag and the user
	 * context for each cell, and its submittal supplies the context for the virtual-archive check.
	 */
	TableBOM bom;
	/**
	 * Icons shared by every instance: imageBlank for no page, imageNoImage for a page without a
	 * matching image record, and imageHaveImage for a page with one.
	 */
	static ImageIcon imageBlank;
	static ImageIcon imageNoImage;
	static ImageIcon imageHaveImage;
	
	/**
	 * Border for the focused cell. Every other cell gets borderNotSelected, so one of the two is
	 * reapplied on each call.
	 */
	static Border borderSelected = BorderFactory.createLineBorder(new Color(0,102,255),2);
	static Border borderNotSelected = BorderFactory.createLineBorder(Color.gray,2);

	
    /** Creates new form CellRenderer */
    public CellRenderer(TableBOM bom)
    {
        initComponents();
        // The icons are static, so only the first instance built with a TableBOM loads them. The
        // resource names are resolved relative to this class's package.
        if(imageBlank==null)
        {
            imageBlank = new ImageIcon(getClass().getResource("SubmittalBlank.png"));
            imageNoImage = new ImageIcon(getClass().getResource("SubmittalNoImage.png"));
            imageHaveImage = new ImageIcon(getClass().getResource("SubmittalHave.png"));
        }
        this.bom=bom;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Page columns sit after the model's fixed columns, so column 11 asks for page slot 2. A
        // null page means the row has nothing in that slot.
        CHSC_PAGE pg = bom.getModel().getPageAt(row,column);
        CHSC_IMAGE im=null;
        // Stays shown when there is no page, no image record, or the lookup fails.
        String strManufacturerDisplayID=" - ";
        if(pg!=null)
        {
            try
            {
                // The image is found from the page's image database ID and image ID. The
                // manufacturer ID on the image is then turned into its display form. On
                // SQLException the error is logged and the cell keeps what was found so far.
                im=CHSC_IMAGE.getMatchingRows(bom.getModel().getContext(),pg.getImageDBID(),pg.getImageID());
                if(im!=null)
                {
                    strManufacturerDisplayID=im.getManufacturerID();
                    strManufacturerDisplayID=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(bom.getModel().getContext(),strManufacturerDisplayID);
                }
            }
            catch(SQLException ex)
            {
                Debug.log(ex);
            }
        }

        // show physical front, back pages
        pnlContent.setVisible(bom.getModel().isPysicalPage(row,column));
        
        // The icon is set even when the content panel was just hidden, so the shared renderer
        // never carries an icon over from the previous cell.
        if(pg==null)
            cmd.setIcon(imageBlank);
        else if(im==null)
            cmd.setIcon(imageNoImage);
        else
            cmd.setIcon(imageHaveImage);
        
        // the renderer is shared between cells, so reset the archive marker
        lblArchived.setVisible(false);
        // This block is wrapped on its own so that a failure here is logged without stopping the
        // manufacturer label and border from being set. The virtual-archive check runs only when
        // the normal archive flag is false.
        try
        {
            if(im!=null)
            {
                // highlight archived images
                if(im.isArchived())
                {
                    lblArchived.setVisible(true);
                    lblArchived.setText("ARCHIVED");
                }
                // highlight virtual archived images if not already
                // normally archived
                else if(im.isVirtualArchived(bom.submittal.getContext()))
                {
                    lblArchived.setVisible(true);
                    lblArchived.setText("Virtual Archived");
                }
            }
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }

        lblManufacturerDisplayID.setText(strManufacturerDisplayID);
        
        // display focused cell with
        // a highlighted border
        if(hasFocus)
            setBorder(borderSelected );
        else
            setBorder(borderNotSelected );
            
        // The same panel is returned for every cell. The table paints it and then reconfigures it
        // for the next cell.
        return this;
    }

    /**
     * Leaves bom unset and skips loading the static icons, yet getTableCellRendererComponent reads
     * bom. TableBOM uses the one-argument constructor.
     */
    public CellRenderer()
    {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        pnlContent = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        lblManufacturerDisplayID = new javax.swing.JLabel();
        lblEditState = new javax.swing.JLabel();
        lblArchived = new javax.swing.JLabel();
        cmd = new javax.swing.JButton();

        // This starting border is replaced on every render by borderSelected or borderNotSelected.
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 102, 255), 2));
        // Its height of 44 is read by TableBOM and used as the table's row height.
        setMinimumSize(new java.awt.Dimension(120, 44));
        setLayout(new java.awt.BorderLayout());

        pnlContent.setLayout(new java.awt.BorderLayout());

        // Labels stack vertically at a fixed 80 by 14 each, in the center of pnlContent, with the
        // button on its west edge.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        lblManufacturerDisplayID.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblManufacturerDisplayID.setText("  Bodi  ");
        lblManufacturerDisplayID.setMaximumSize(new java.awt.Dimension(80, 14));
        lblManufacturerDisplayID.setMinimumSize(new java.awt.Dimension(80, 14));
        lblManufacturerDisplayID.setPreferredSize(new java.awt.Dimension(80, 14));
        jPanel1.add(lblManufacturerDisplayID);

        lblEditState.setBackground(new java.awt.Color(255, 255, 0));
        lblEditState.setText("  Unopened  ");
        lblEditState.setMaximumSize(new java.awt.Dimension(80, 14));
        lblEditState.setMinimumSize(new java.awt.Dimension(80, 14));
        lblEditState.setOpaque(true);
        lblEditState.setPreferredSize(new java.awt.Dimension(80, 14));
        jPanel1.add(lblEditState);

        lblArchived.setForeground(new java.awt.Color(255, 0, 0));
        lblArchived.setText("  Archived  ");
        lblArchived.setMaximumSize(new java.awt.Dimension(80, 14));
        lblArchived.setMinimumSize(new java.awt.Dimension(80, 14));
        lblArchived.setPreferredSize(new java.awt.Dimension(80, 14));
        jPanel1.add(lblArchived);

        pnlContent.add(jPanel1, java.awt.BorderLayout.CENTER);

        cmd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/submittals2/editor/table/SubmittalNoImage.png")));
        cmd.setMargin(new java.awt.Insets(2, 5, 2, 5));
        cmd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdActionPerformed(evt);
            }
        });

        pnlContent.add(cmd, java.awt.BorderLayout.WEST);

        add(pnlContent, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void cmdActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdActionPerformed
    {//GEN-HEADEREND:event_cmdActionPerformed
    }//GEN-LAST:event_cmdActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmd;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblArchived;
    private javax.swing.JLabel lblEditState;
    private javax.swing.JLabel lblManufacturerDisplayID;
    private javax.swing.JPanel pnlContent;
    // End of variables declaration//GEN-END:variables

}
