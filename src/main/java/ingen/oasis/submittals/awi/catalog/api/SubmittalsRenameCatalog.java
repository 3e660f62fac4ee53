package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_CATALOG;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsRenameCatalog implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strCatalogName = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogName"));
        boolean bSaved = false;
        JObject jo = new JObject();
    
        if(!NString.blank(strCatalogName))
        {
            // Looking the new name up as a catalog ID rejects a rename that would collide with an
            // existing catalog of the same manufacturer, including renaming a catalog to its
            // current ID.
            CHSC_CATALOG catalog = CHSC_CATALOG.getCatalog(ctx.getConnection(), strManufacturerID, strCatalogName);
            
            if(catalog == null)
            {
                CHSC_CATALOG prevCatalog = CHSC_CATALOG.getCatalog(ctx.getConnection(), strManufacturerID, strCatalogID);
                
                if(prevCatalog!=null)
                {
                    // The record's own key is overwritten, so the save writes it under the new ID.
                    // How save locates the old row is left to CHSC_CATALOG.
                    prevCatalog.setCatalogID(strCatalogName);
                    prevCatalog.save(ctx.getConnection());
                    // Committed through the user context after save. An exception from save skips
                    // both the commit and setting Saved.
                    ctx.getUserContext().commit();
                    
                    bSaved = true;
                }
                else
                {
                    jo.set("Error", "Could not find existing catalog with catalog id: " + strCatalogID);
                }
            }
            else
            {
                jo.set("Error", "The catalog already exists. Please provide a different catalog name.");
            }
        }
        else
        {
            jo.set("Error", "Must provide a catalog name");
        }
        
        jo.set("Saved", bSaved);
        
        return jo;
    }

}
