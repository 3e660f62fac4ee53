package ingen.oasis.submittals.awi.catalog.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.submittals.CHSC_SECTION;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class SubmittalsRenameSection implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strManufacturerID = Internet.url_decode(ctx.getQueryStringParsed().getValue("ManufacturerID"));
        String strCatalogID = Internet.url_decode(ctx.getQueryStringParsed().getValue("CatalogID"));
        String strSectionID = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionID"));
        String strSectionName = Internet.url_decode(ctx.getQueryStringParsed().getValue("SectionName"));
        boolean bSaved = false;
        JObject jo = new JObject();
    
        if(!NString.blank(strSectionName))
        {
            // The clash check is scoped to the same manufacturer and catalog, so the same name may
            // still exist as a section ID in other catalogs.
            CHSC_SECTION section = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionName);
            
            if(section == null)
            {
                // Only reached when the new name is free, so a missing source section is reported
                // after the name check, not before it.
                CHSC_SECTION prevSection = CHSC_SECTION.getSection(ctx.getConnection(), strManufacturerID, strCatalogID, strSectionID);
                
                if(prevSection!=null)
                {
                    // Overwrites the section's key in place. The existing catalog and manufacturer
                    // stay as loaded.
                    prevSection.setSectionID(strSectionName);
                    prevSection.save(ctx.getConnection());
                    ctx.getUserContext().commit();
                    
                    bSaved = true;
                }
                else
                {
                    jo.set("Error", "Could not find existing section with section id: " + strSectionID);
                }
            }
            else
            {
                jo.set("Error", "The section already exists. Please provide a different section name.");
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
