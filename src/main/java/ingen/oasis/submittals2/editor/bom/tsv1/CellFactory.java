/*
 * Maps column names to cell objects. getCellNames lists seven names, and getCell returns a new
 * cell on each call by exact, case-sensitive name match, or null for a name it does not know.
 */
package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.submittals2.editor.bom.tsv1.cell.Description;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.LeadTime;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Manufacturer;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Mark;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Notes;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.PartNumber;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Quantity;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Type;

public class CellFactory
{
    /**
     * getCellNames returns this array itself, so a caller that changes an entry changes it for
     * later callers. "LeadTime" is accepted by getCell but is not in this list.
     */
    String[] astrNames = new String[]
    {
        "QTY", "Type", "MFG", "Part",
        "Description", "Note", "Mark",
    };
    public String[] getCellNames() { return astrNames; }

    /**
     * A null name throws NullPointerException at the first equals; each match builds a new
     * instance, never a shared one.
     */
    public ICell getCell( String cellName)
    {
        if( cellName.equals("QTY") )
            return new Quantity();
        else if( cellName.equals("Type") )
            return new Type();
        else if( cellName.equals("MFG") )
            return new Manufacturer();
        else if( cellName.equals("Part") )
            return new PartNumber();
        else if( cellName.equals("Description") )
            return new Description();
        else if( cellName.equals("LeadTime") )
            return new LeadTime();
        else if( cellName.equals("Note") )
        {
            return new Notes();
        }
        else if( cellName.equals("Mark") )
            return new Mark();
        
        // Reached for any unmatched name, for example "qty" in lower case.
        return null;
    }
    
    
}
