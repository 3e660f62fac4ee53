/*
 * The operations the BOM panel needs from its grid view: moving values between view and model,
 * rebuilding and resizing, scanning the catalog, and reading or restoring the selected and marked
 * TransactionSetRow objects.
 */
package ingen.oasis.submittals2.editor.bom;

import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.swing.bom.RowLayout;

import java.util.ArrayList;

public interface IBOM {
    void testFrontAndBack();
    void commit();
    void getValues();
    void rebind();
    void updateSizes();
    void setRowLayout(RowLayout layout);
    TransactionSetRow              getSelectedModelRow();
    ArrayList<TransactionSetRow>              getMarkedModelRows();
    void                            setMarked(TransactionSetRow row);
    void                            setSelectedModelRow(TransactionSetRow row);
    void                            scanCatalog(boolean bCheck);
}
