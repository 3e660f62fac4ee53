package ingen.oasis.catalog2.dc.catalog;

import istad.chs.submittals.CHSC_SECTION;

import java.awt.Component;
import java.awt.Window;

/**
 * Modal dialog that adds a section to a catalog under the name typed into the field; a name the
 * catalog already has is refused.
 */
public class NewSection extends NewCatalog
{
    String strCatalogID;

    /** Opens the dialog on the window of cmp and blocks until it closes. */
    public static void activate(Component cmp, String strManufacturerID, String strCatalogID)
    {
        open(cmp, parent -> {
            NewSection dlg = new NewSection(parent);
            // Set inside the factory so exists and save already have it; open then sets the
            // manufacturer and context before showing.
            dlg.strCatalogID = strCatalogID;
            return dlg;
        }, strManufacturerID, "New section in '" + strCatalogID + "'");
    }

    NewSection(Window parent)
    {
        super(parent, "Section");
    }

    @Override
    boolean exists(String strName) throws Exception
    {
        // A name is refused only within the same manufacturer and catalog.
        return CHSC_SECTION.getSection(context.getAnyConnection(), strManufacturerID, strCatalogID, strName) != null;
    }

    @Override
    void save(String strName) throws Exception
    {
        new CHSC_SECTION(strManufacturerID, strCatalogID, strName).save(context.getAnyConnection());
    }
}
