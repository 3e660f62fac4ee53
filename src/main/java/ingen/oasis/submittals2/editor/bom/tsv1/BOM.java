/*
 * Scroll pane that shows a BOM as a HeaderRow column header above a View of rows, and implements
 * IBOM by delegating to the data's model, the header and the view. Rows are looked up by
 * TransactionSetRow identity (==), not equality. setRowLayout subscribes to the layout, so a
 * "rebind" action rebinds header and view and any other command only resizes them. scanCatalog
 * creates one CatalogScanner on first use and reuses it for later scans.
 */
package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.bom.BOM_data;
import ingen.oasis.submittals2.editor.bom.IBOM;
import ingen.oasis.swing.bom.HeaderRow;
import ingen.oasis.swing.bom.RowLayout;

import istad.util.Debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;

public class BOM extends JScrollPane implements IBOM {
    
    BOM_data data;
    public View view;
    
    /**
     * Bound to the data's row layout by rebind and refreshed by updateSizes.
     */
    HeaderRow hdr = new HeaderRow();
    
    @Override
    public void testFrontAndBack()
    {
        view.testFrontAndBack();
    }
    
    @Override
    public void commit()
    {
        getValues();
    }
    
    /**
     * Pulls values through the data's model; failures are logged, not thrown, so commit never
     * fails for the caller.
     */
    @Override
    public void getValues()
    {
        try
        {
            data.getModel().getValues();
        }
        catch (Exception ex)
        {
            Debug.log( ex);
        }
    }

    @Override
    public void rebind()
    {
        // The header is bound to the current layout before the view rebinds its rows.
        hdr.bind( data.getRowLayout());
        view.rebind();
    }
    @Override
    public void updateSizes()
    {
        hdr.rebind();
        view.updateSizes();
    }
    
    public BOM( BOM_data data)
    {
        this.data = data;
        
        view = new View( this, data);
        
        setColumnHeaderView( hdr);
        setViewportView( view);
        getVerticalScrollBar().setUnitIncrement( 30);
        getVerticalScrollBar().setBlockIncrement( 30);
        setAutoscrolls( true);
    }
    
    public BOM_data getData() { return data; }
    
    /**
     * Each call registers another listener on the given layout.
     */
    @Override
    public void setRowLayout( RowLayout layout)
    {
        data.setRowLayout( layout);
        layout.addActionListener(new ActionListener()
        {
           
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // actionCommand is single-valued, not multi-valued
                if (e.getActionCommand().equals("rebind"))
                {
                    BOM.this.rebind();
                }
                else
                {
                    BOM.this.updateSizes();
                }
            }
        });
    }
 
    // MODELROW ACCESS
    
    @Override
    public TransactionSetRow getSelectedModelRow()
    {
        // The loop does not stop at the first match, so when several rows are selected the last
        // one wins; null when none is.
        TransactionSetRow tsr = null;
        for ( Row row : view.getRows() )
        {
            if( row.isSelected() )
            {
                tsr = row.bmr;
            }
        }
        return tsr;
    }
    @Override
    public void setMarked( TransactionSetRow tsr)
    {
        for ( Row row : view.getRows() )
        {
            // Only the first row holding this same object is marked and refreshed.
            if( row.getModelRow() == tsr)
            {
                row.setMarked( true);
                row.updateData(null);
                break;
            }
        }
    }
    @Override
    public ArrayList<TransactionSetRow> getMarkedModelRows()
    {
        ArrayList<TransactionSetRow> al = new ArrayList<TransactionSetRow>();
        
        for ( Row row : view.getRows() )
        {
            if( row.isMarked() )
                al.add( row.bmr);
        }
        
        return al;
    }

    
    @Override
    public void setSelectedModelRow( TransactionSetRow rowRef)
    { setSelectedModelRow( rowRef, null); }

    public void setSelectedModelRow( TransactionSetRow rowRef, Component cmpFocus )
    {
        // Selects every row holding rowRef and deselects all others. Focus goes to the row when
        // cmpFocus is null; otherwise cmpFocus asks for focus only if it lacks it.
        for ( Row row : view.getRows() )
        {
            if( row.bmr == rowRef )
            {
                row.setSelected( true);
                
                if( cmpFocus == null )
                    row.requestFocus();
                else if( ! cmpFocus.hasFocus() )
                    cmpFocus.requestFocus();
            }
            else
            {
                row.setSelected( false);
            }
        }
    }

    /**
     * Created once, so the bCheck value of the first scanCatalog call applies to all later scans.
     */
    CatalogScanner cs;
    
    
    @Override
    public synchronized void scanCatalog( boolean bCheck)
    {
        if( cs == null )
            cs = new CatalogScanner( getData().getContext(), this, bCheck);

        cs.scan();
    }

}
