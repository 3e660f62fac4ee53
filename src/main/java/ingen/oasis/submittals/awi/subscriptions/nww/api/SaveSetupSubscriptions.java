/*
 * Saves manufacturer-to-IngenID links sent by the client. process digs the Manufacturers array out
 * of request → saveData and hands it to saveSetup. For each entry, saveSetup first unlinks the
 * original manufacturer when it still holds that IngenID, then links the new manufacturer and
 * saves each change through the context's connection. Any exception, including a missing saveData
 * object, becomes an error response carrying the stack trace.
 */
package ingen.oasis.submittals.awi.subscriptions.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class SaveSetupSubscriptions extends BaseAxiosApi{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            JObject jData = getRequest(jRequest);
            // If saveData is missing, the next line dereferences null. The resulting
            // NullPointerException is caught below and reported as a save error.
            JObject jSave = jData.getObjectForKey("saveData");
            JArray jManufacturers = jSave.getArrayForKey("Manufacturers");
            return saveSetup(ctx, jManufacturers);
        }catch(Exception ex){
            Debug.getInstance().log("Error saving subscriptions........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
            jResponse.set("Error", "Error saving subscriptions........");
            return jResponse;
        }
    }

    /**
     * Returns Saved=true once every entry has been walked, even when the array is empty or no
     * manufacturer was found. Saved=false with an Error is returned only when the array itself is
     * null.
     */
    public JObject saveSetup(APIContext ctx, JArray jManufacturers) throws Exception{
        JObject jResponse = new JObject();
        if(jManufacturers != null){
            for(int nMFG =0; nMFG < jManufacturers.getSize(); nMFG++){
                JObject jMFG = jManufacturers.getObject(nMFG);
                JObject jOriginal = jMFG.getObjectForKey("OriginalMFG");
                JObject jNewMFG = jMFG.getObjectForKey("NewMFG");
                // Each entry carries OriginalMFG, NewMFG and IngenID. Entries with only
                // OriginalMFG change nothing, because the unlink step also requires NewMFG.
                String strIngenID = jMFG.getStringForKey("IngenID");
                //Remove Original
                if(jOriginal != null && jNewMFG != null ){
                    CHSC_MANUFACTURERS mfgOriginal = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), jOriginal.getStringForKey("ManufacturerID"));
                    if(mfgOriginal != null){
                        // The original is cleared only if it still holds this entry's IngenID, so
                        // a manufacturer already linked to a different ID keeps it.
                        if(StringExtras.isEqualNULL(mfgOriginal.getIngenID(), strIngenID) ){
                            mfgOriginal.setIngenID("");
                            mfgOriginal.save(ctx.getConnection());
                        }
                    }
                }

                //Add New
                if(jNewMFG != null){
                    CHSC_MANUFACTURERS mfgNew = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), jNewMFG.getStringForKey("ManufacturerID"));
                    if(mfgNew!= null){
                        mfgNew.setIngenID(strIngenID);
                        // Each manufacturer is saved individually. If a later entry throws, the
                        // save calls already made for earlier entries are not undone here.
                        mfgNew.save(ctx.getConnection());
                    }
                }
            }
            jResponse.set("Saved", true);
        }else{
            jResponse.set("Error", "No manufacturers to update");
            jResponse.set("Saved", false);
        }
        return jResponse;
    }
    
}
