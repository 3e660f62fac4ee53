/*
 * Returns dropdown suggestions for an editor column. The "Column" name selects a DropdownSource
 * from ColumnRegistry, that source's getDropdownData receives the typed "Text", and the result is
 * returned under "Matching". A column name with no registered source produces an "Error" entry
 * instead.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SubmittalEditorDropdown extends APIListing {

    public SubmittalEditorDropdown() {
        super();
    }

    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strColumn = jRequest.getStringForKey("Column");
        String strText = jRequest.getStringForKey("Text");

        // The registry lookup is the only thing that decides which data source answers.
        DropdownSource cd = ColumnRegistry.getInstance().getDropdownSource(strColumn);
        if(cd == null){
            jResponse.set("Error", "Column undefinied: " + strColumn);
        }else if(cd instanceof DropdownSource){
            DropdownSource ds = cd;
            JArray jaMatching = ds.getDropdownData(ctx, strText);
            jResponse.set("Matching", jaMatching);
        }else{
            jResponse.set("Error", "Column does is not dropdown enabled: " + strColumn);
        }
        return jResponse;
    }
}
