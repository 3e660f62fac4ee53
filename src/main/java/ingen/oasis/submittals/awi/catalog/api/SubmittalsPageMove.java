/*
 * Moves one cut-sheet page into another section of the same manufacturer's catalogs by rewriting
 * the CatalogID and SectionID columns of its row. The target section comes from the query string,
 * and the page comes from the "Pages" object in the request body. The target must exist, must
 * differ from where the page sits now and must belong to the same manufacturer. Only then is an
 * UPDATE on CHSC_IMAGE or CHSC_HIMAGE built, run and committed. The response always carries
 * "Moved", plus "Error" when a check rejects the request.
 */
package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_SECTION;
import istad.sql.DBObject;

import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsPageMove implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
        JObject joSource = jRequest.getObjectForKey("Pages");
        boolean bMoved = false;
        JObject jo = new JObject();
    
        if(!NString.blank(strSectionID))
        {
            // Looks the target up under the manufacturer and catalog from the query string, so a
            // section ID that exists only in another catalog is reported as not found.
            CHSC_SECTION section = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionID);
            
            if(section!=null)
            {
            
                String strPageManufacturerID = joSource.getStringForKey("ManufacturerID");
                String strPageCatalogID = joSource.getStringForKey("CatalogID");
                String strPageSectionID = joSource.getStringForKey("SectionID");
                // Only PageID is trimmed, so stray whitespace around it does not break the key
                // match in the fallback WHERE clause.
                String strPageID = NString.trim(joSource.getStringForKey("PageID"));
                String strPageType = joSource.getStringForKey("Type");
                String strPageDBID = joSource.getStringForKey("DBID");
                int nPageID = joSource.getIntegerForKey("ID");
                
                // The page counts as already in place only when both section and catalog match the
                // target. For example, a page in catalog A, section S1, is rejected for target
                // A/S1 but moved for target B/S1.
                if(!NString.equals(section.getSectionID(), strPageSectionID) || !NString.equals(section.getCatalogID(), strPageCatalogID))
                {
                    // The UPDATE never changes ManufacturerID, so this check keeps a moved row
                    // from pointing at another manufacturer's catalog.
                    if(NString.equals(strManufacturerID, strPageManufacturerID))
                    {
                        if(strPageType!=null)
                        {
                            String strQuery = "";
                            
                            // Any type other than "IMAGE" or "HIMAGE" leaves the query empty, so
                            // nothing runs and the response reports Moved false with no Error.
                            switch(strPageType)
                            {
                                case "IMAGE":
                                    // The row is matched by DBID plus its numeric image ID only
                                    // when both are present. A blank DBID or an ID of -1 falls
                                    // back to the manufacturer, catalog, section and page key
                                    // taken from the request.
                                    if(!NString.blank(strPageDBID) && nPageID!=-1)
                                    {
                                        strQuery =  " UPDATE CHSC_IMAGE " + " SET CatalogID = " + DBObject.quote(section.getCatalogID()) + ", SectionID = " + DBObject.quote(section.getSectionID()) + " WHERE DBID = " + DBObject.quote(strPageDBID) + " AND ImageID = " + nPageID; 
                                    }
                                    else
                                    {
                                        strQuery =  " UPDATE CHSC_IMAGE " + " SET CatalogID = " + DBObject.quote(section.getCatalogID()) + ", SectionID = " + DBObject.quote(section.getSectionID()) + " WHERE ManufacturerID = " + DBObject.quote(strPageManufacturerID) + " AND CatalogID = " + DBObject.quote(strPageCatalogID) + " AND SectionID = " + DBObject.quote(strPageSectionID) + " AND PageID = " + DBObject.quote(strPageID); 
                                    }
                                    break;
                                case "HIMAGE":
                                    // Same choice as the IMAGE case, but against CHSC_HIMAGE,
                                    // whose numeric key column is HImageID.
                                    if(!NString.blank(strPageDBID) && nPageID!=-1)
                                    {
                                        strQuery =  " UPDATE CHSC_HIMAGE " + " SET CatalogID = " + DBObject.quote(section.getCatalogID()) + ", SectionID = " + DBObject.quote(section.getSectionID()) + " WHERE DBID = " + DBObject.quote(strPageDBID) + " AND HImageID = " + nPageID; 
                                    }
                                    else
                                    {
                                        strQuery =  " UPDATE CHSC_HIMAGE " + " SET CatalogID = " + DBObject.quote(section.getCatalogID()) + ", SectionID = " + DBObject.quote(section.getSectionID()) + " WHERE ManufacturerID = " + DBObject.quote(strPageManufacturerID) + " AND CatalogID = " + DBObject.quote(strPageCatalogID) + " AND SectionID = " + DBObject.quote(strPageSectionID) + " AND PageID = " + DBObject.quote(strPageID); 
                                    }
                                    break;
                            }
                            
                            if(!NString.blank(strQuery))
                            {
                                // The statement is closed before the commit, and the commit goes
                                // through the user context rather than the connection directly.
                                try(Statement stmt = ctx.getConnection().createStatement())
                                {
                                    stmt.execute(strQuery);
                                }
                                ctx.getUserContext().commit();
                                // Set only after the commit call returns. An SQL failure
                                // propagates out of process, so no response object is built.
                                bMoved = true;
                            }
                        }
                    }
                    else
                    {
                        jo.set("Error", "Not allowed to move cut sheets between manufactuers.");
                    }
                    
                }
                else
                {
                    jo.set("Error", "Already Exists");
                }
            }
            else
            {
                jo.set("Error", "Could not find existing section with section id: " + strSectionID);
            }
        }
        else
        {
            jo.set("Error", "Must provide a section id");
        }
        
        jo.set("Moved", bMoved);
        
        return jo;
    }

}
