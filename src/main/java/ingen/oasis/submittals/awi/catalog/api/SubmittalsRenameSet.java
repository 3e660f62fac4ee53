package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.plu.Util;
import istad.sql.DBObject;

import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsRenameSet implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
        String strPageID = Internet.url_decode(ctx.getQueryStringParsed().getValue("PageID"));
        String strPageName = Internet.url_decode(ctx.getQueryStringParsed().getValue("PageName"));
        // Only the exact value "IMAGE" picks CHSC_IMAGE. Any other value, including a missing
        // Type, renames rows in CHSC_HIMAGE.
        boolean bImage = NString.equals("IMAGE", Internet.url_decode(ctx.getQueryStringParsed().getValue("Type")));
        boolean bActive = NString.convertStringToBoolean(Internet.url_decode(ctx.getQueryStringParsed().getValue("Active")));
        boolean bSaved = false;
        JObject jo = new JObject();
    
        if(!NString.blank(strPageName))
        {
            try(Statement stmt = ctx.getConnection().createStatement())
            {
                String strQuery;
                
                if (bImage)
                {
                    // PNMask is recomputed from the new name with Util.normalizePart so it stays
                    // consistent with the renamed PageID.
                    strQuery = " UPDATE CHSC_IMAGE " + " SET PageID = " + DBObject.quote(strPageName) + ", PNMask = " + DBObject.quote(Util.normalizePart(strPageName)) + " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)  + " AND CatalogID = " + DBObject.quote(strCatalogID)  + " AND SectionID = " + DBObject.quote(strSectionID) + " AND PageID = " + DBObject.quote(strPageID);
                }
                else
                {
                    strQuery = " UPDATE CHSC_HIMAGE " + " SET PageID = " + DBObject.quote(strPageName) + ", PNMask = " + DBObject.quote(Util.normalizePart(strPageName)) + " WHERE ManufacturerID = " + DBObject.quote(strManufacturerID)  + " AND CatalogID = " + DBObject.quote(strCatalogID)  + " AND SectionID = " + DBObject.quote(strSectionID) + " AND PageID = " + DBObject.quote(strPageID);
                }
                
                // Active rows are those flagged 'Y', empty or a single space, while archived rows
                // must be exactly 'N'. With Active=true, a row flagged 'N' under the same key is
                // left unrenamed.
                if (bActive)
                {
                    strQuery += " AND Active IN ('Y', '', ' ') ";
                }
                else
                {
                    strQuery += " AND Active = 'N' ";
                }
                
                // Every row matching the key and Active filter is renamed. A match of zero rows
                // still reports Saved true.
                stmt.execute(strQuery);
                ctx.getUserContext().commit();
                
                bSaved = true;
            }
            catch(Exception ex)
            {
                Debug.getInstance().log(ex);
                // The exception text is returned as the Error value, and Saved stays false because
                // the assignment after the commit was skipped.
                jo.set("Error", ex.getMessage());
            }
        }
        else
        {
            jo.set("Error", "Must provide a section name");
        }
        
        jo.set("Saved", bSaved);
        
        return jo;
    }

}
