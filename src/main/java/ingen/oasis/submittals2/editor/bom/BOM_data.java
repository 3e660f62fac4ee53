/*
 * Shared state for the BOM panel and its grid view: the row layout, control factory,
 * TransactionSet model, a manufacturer filter, a cell factory, a popup menu and where column
 * preferences are stored. loadPreferences remembers its key so a later editPreferences writes the
 * edited layout back to the same place. Setting the model ensures it holds at least one row, and
 * the submittal and context are read through it.
 */
package ingen.oasis.submittals2.editor.bom;

import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.editor.bom.preferences.RowLayoutPreferences;
import ingen.oasis.submittals2.editor.bom.tsv1.CellFactory;
import ingen.oasis.swing.bom.RowLayout;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

public class BOM_data {

    RowLayout          layout;
    ControlFactory      cf;
    TransactionSet     model;
    /**
     * Null until setFilterManufacturerID is called.
     */
    String              strFilterManufacturerID=null;
    CellFactory   factory=new CellFactory();
    JPopupMenu          popup;
    String              strDefaultPreferences;
    String              strPreferencesPath;

    public JPopupMenu getPopup(){return popup;}
    public void       setPopup(JPopupMenu popup){this.popup=popup;}
    public CellFactory getCellFactory(){return factory;}
    public void          setRowLayout(RowLayout layout){this.layout=layout;}
    public RowLayout     getRowLayout(){return layout;}
    public void          loadPreferences(String strPath,String strDefault){
        strPreferencesPath=strPath;
        strDefaultPreferences=strDefault;
        // A stored value takes priority; a blank one falls back to the default, and if both are
        // blank the layout is left untouched.
        String strColumnPreferences= Preferences.get(strPath);
        if(StringExtras.isBlankNULL(strColumnPreferences))strColumnPreferences=strDefault;
        if(!StringExtras.isBlankNULL(strColumnPreferences))
            getRowLayout().setPreferences(strColumnPreferences);
    }
    public void         editPreferences(Component cmp){
        RowLayoutPreferences.activate(cmp,layout);
        // Writes to the path remembered by the last loadPreferences call, so that call must come
        // first.
        Preferences.set(strPreferencesPath,layout.getPreferences());
    }
    public void          setControlFactory(ControlFactory cf){this.cf=cf;}
    public ControlFactory getControlFactory(){return cf;}
    public void          setTransactionSet(TransactionSet ts)throws SQLException{
        model=ts;
        // An empty set gets one new row, so after this the model holds at least one row and that
        // added row belongs to it.
        if(model.getRows().size()==0)model.addRow();
    }
    public TransactionSet         getModel(){return model;}
    public CHSC_SUBMITTAL          getSubmittal(){return model.getSubmittal();}
    public void                   setFilterManufacturerID(String strManufacturerID){strFilterManufacturerID=strManufacturerID;}
    public String                 getFilterManufacturerID(){return strFilterManufacturerID;}
    /**
     * Needs a model to be set first, since the context comes from its submittal.
     */
    public UserContext            getContext(){return model.getSubmittal().getContext();}
    /**
     * Always true.
     */
    public boolean                getAutoAddRow(){return true;}
}
