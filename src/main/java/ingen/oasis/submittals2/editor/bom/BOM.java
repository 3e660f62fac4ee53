/*
 * A Swing panel that hosts a grid view of bill-of-material rows and acts as a control the editor
 * can bind to a TransactionSet. It pairs a view behind the IBOM interface with a BOM_data object
 * handed to that view, so both share the layout, model and control factory.
 * setValues(TransactionSet) stores the model and rebinds the view; row operations change the
 * model, then rebind the view and restore the selected and marked rows. Many of the control
 * methods are empty here.
 */
package ingen.oasis.submittals2.editor.bom;

import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.swing.bom.RowLayout;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

public class BOM extends JPanel implements IControl{

    BOM_data data=new BOM_data();
    /**
     * The view is built with this panel's data object, so layout, model and filter changes made
     * through data are seen by it.
     */
    IBOM    bom =new ingen.oasis.submittals2.editor.bom.tsv1.BOM(data);

    public BOM(){
        setLayout(new BorderLayout());
            add((Component)bom,BorderLayout.CENTER);
    }
    //------------------------------------------------------------
    //METHODS SPECIFIC TO BOM
    //------------------------------------------------------------
    public void editPreferences(Component cmp){
        // Runs the preferences dialog, which also stores the result, then rebinds so the grid
        // shows the new column setup.
        data.editPreferences(cmp);
        rebind();
    }
    //------------------------------------------------------------
    //METHODS INHERITED FROM ICONTROL
    //------------------------------------------------------------
    public void adjust(){}
    public void bind(DBObject dbo){}
    public void setValues(TransactionSet ts)throws java.sql.SQLException{
        // Storing the set can add one empty row when it has none, and that row is shown after the
        // rebind.
        data.setTransactionSet(ts); rebind(); }
    //------------------------------------------------------------
    //------------------------------------------------------------
    //BEGIN INHERITANCE
    //------------------------------------------------------------
    public void testFrontAndBack(){bom.testFrontAndBack();}
    /**
     * Commit only pulls values from the view, while getValues also asks the model to collect its
     * values and logs any failure there instead of throwing.
     */
    public void commit(){bom.getValues();}
    public Object doFind(String strFind,int nP,Object value){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public String getValue(){return "BOM";}
    public void getValues(){
        bom.getValues();
        try{data.getModel().getValues();}
        catch(Exception ex){Debug.log(ex);}
    }
    /**
     * Always valid, so the BOM never blocks a save.
     */
    public boolean isDataValid(){return true;}
    public void setControlFactory(ControlFactory cf){data.setControlFactory(cf);}
    public void setEditable(int nEditable){}
    public void setParameters(String strParameters){}
    public void setValues(){}
    public void setup(String strCaption,String strFieldName){}
    public void setCaption(String str){}
    public void rebind(){ bom.rebind(); }
    public void updateSizes(){ bom.updateSizes(); }
    public BOM_data getData(){ return data; }
    //------------------------------------------------------------
    //------------------------------------------------------------
    //BEGIN ACTIVE METHODS
    //------------------------------------------------------------
    public void setRowLayout(RowLayout layout){
        // Both the data holder and the view get the same layout so preferences and drawing agree.
        data.setRowLayout(layout);
        bom.setRowLayout(layout);
    }
    public TransactionSetRow getSelectedModelRow(){return bom.getSelectedModelRow();}
    public void addRowAtSelected()throws SQLException{
        TransactionSetRow   row=bom.getSelectedModelRow();
        // With no selected row the new row is appended; otherwise it is inserted before the
        // selected one, and the new row becomes the selection.
        if(row==null)row=data.getModel().addRow();
        else row=data.getModel().addRowBefore(row);

        bom.rebind();
        bom.setSelectedModelRow(row);
    }
    public void moveSelectedDown() throws SQLException{
        TransactionSetRow   row=bom.getSelectedModelRow();
        ArrayList<TransactionSetRow> al=bom.getMarkedModelRows();
        // Marked rows take precedence over the selected row and are moved starting from the end of
        // the list; with nothing marked or selected nothing moves.
        if(al.size()==0&&row!=null)data.getModel().moveDown(row);
        else for(int nIndex=al.size()-1;nIndex>=0;nIndex--)data.getModel().moveDown(al.get(nIndex));
        bom.rebind();
        bom.setSelectedModelRow(row);
        // The previous selection and marks are applied again after the rebind.
        for(TransactionSetRow tsr : al)bom.setMarked(tsr);
    }
    public void moveSelectedUp()throws SQLException{
        TransactionSetRow   row=bom.getSelectedModelRow();
        ArrayList<TransactionSetRow> al=bom.getMarkedModelRows();
        // Marked rows are moved up from the start of the list, the opposite order to
        // moveSelectedDown.
        if(al.size()==0)data.getModel().moveUp(row);
        else for(TransactionSetRow rowM : al) data.getModel().moveUp(rowM);
        bom.rebind();
        bom.setSelectedModelRow(row);
        for(TransactionSetRow tsr : al)bom.setMarked(tsr);
    }
    public void removeSelected()throws SQLException{
        TransactionSetRow   row=bom.getSelectedModelRow();
        // Marked rows are removed when there are any, otherwise the single selected row is
        // removed.
        if(bom.getMarkedModelRows().size()==0)
            data.getModel().remove(row);
        else for(TransactionSetRow rowM : bom.getMarkedModelRows())
            data.getModel().remove(rowM);
        bom.rebind();
        bom.setSelectedModelRow(row);
    }
    public void scanCatalog(boolean bCheck){
        bom.scanCatalog(bCheck);
    }
}
