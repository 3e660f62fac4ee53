/*
 * Contract for one page source that CatalogLookup asks in turn. isFolio lets callers skip Folio
 * sources.
 */
package ingen.oasis.catalog2;

import istad.chs.UserContext;

public interface ILookup
{

    public PageSet find(UserContext context, String strManufacturerID, String strPartNumber) throws Exception;

    public void clearCache();

    public boolean isFolio();
}
