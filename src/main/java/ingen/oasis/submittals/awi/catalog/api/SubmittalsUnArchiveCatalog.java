package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_CATALOG;
import istad.sql.DBObject;

import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsUnArchiveCatalog implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        boolean bUnArchived = false;
        JObject jo = new JObject();
        
        if(!NString.blank(strCatalogID))
        {
            // The catalog lookup only guards existence. The updates themselves filter directly on
            // ManufacturerID and CatalogID from the query string.
            CHSC_CATALOG catalog = CHSC_CATALOG.getCatalog(ctx.getConnection(), strManufacturerID, strCatalogID);
            
            if(catalog!=null)
            {
                try(Statement stmt = ctx.getConnection().createStatement())
                {
                    // Image rows get CreateUser and CreateDate reset to the caller and the
                    // database clock, so the restore shows up as a fresh creation on them.
                    stmt.execute(" UPDATE CHSC_IMAGE " + " SET Active = 'Y',   CreateUser = " + DBObject.quote(ctx.getUserContext().getUserID()) + ",  CreateDate = " + DBObject.quote(ctx.getConnection(), ctx.getUserContext().getDBTime())+ " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)  + " AND CatalogID = " + DBObject.quote(strCatalogID));
                    // HIMAGE rows only have their Active flag set. They get no user or date stamp.
                    stmt.execute(" UPDATE CHSC_HIMAGE " + " SET Active = 'Y'  WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)  + " AND CatalogID = " + DBObject.quote(strCatalogID));
                }
                
                // A single commit covers both updates. If either statement throws, the exception
                // leaves process before this commit is reached.
                ctx.getUserContext().commit();
                
                bUnArchived = true;
            }
            else
            {
                jo.set("Error", "Could not find catalog for catalog id: " + strCatalogID);
            }
        }
        else
        {
            jo.set("Error", "Must provide a catalog id");
        }
        
        jo.set("UnArchived", bUnArchived);
        
        return jo;
    }

}
