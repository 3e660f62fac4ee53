/*
 * Pool task for one BOM row: on its own cloned connection it skips blank rows, counts the rest on
 * the scanner, and counts an update when the row's conditional catalog update returns true. Errors
 * are logged and do not reach the scanner.
 */
package ingen.oasis.submittals2.editor.bom.tsv1;

import istad.chs.UserContext;

import norian.util.Debug;

public class CatalogScanner_row implements Runnable
{
    UserContext contextM;
    CatalogScanner cs; 
    Row row;

    public CatalogScanner_row( UserContext context, CatalogScanner cs , Row row)
    {
        this.contextM = context;
        this.cs = cs;
        this.row = row;
    }

    @Override
    public void run()
    {
        // Clones again from the scanner's connection, so each task gets its own connection, closed
        // when the task ends.
        try(UserContext context = contextM.cloneNewConnection())
        {
            if( !row.getModelRow().isBlank() )
            {
                cs.add1ToCount();
            
                boolean bDidUpdate = row.conditionallyUpdateFromCatalog( context);

                if( bDidUpdate )
                    cs.add1ToUpdate();
            }
        }
        catch( Exception ex)
        {
            Debug.getInstance().log( ex);
        }
    }
    
}
