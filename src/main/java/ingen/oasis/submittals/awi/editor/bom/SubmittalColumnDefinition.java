/*
 * Abstract column definition for submittal BOM tables. Subclasses write a string value into a
 * TransactionSetRow and read a row's values into a JSON cells object. getAlias returns null unless
 * a subclass overrides it.
 */
package ingen.oasis.submittals.awi.editor.bom;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JObject;

public abstract class SubmittalColumnDefinition extends ColumnDefinition {
        
    public abstract void setCellValue(TransactionSetRow row, String strValue);
    
    public abstract void getCellValue(UserContext crw, JObject joCells, TransactionSetRow row, boolean bSummaryName);
    
    public String getAlias(ActionState act) {
        return null;
    }
    
}
