/*
 * Runs an advanced submittal search by driving the same find panel the interactive search uses,
 * with no user interface shown. A SubmittalFindPanel control is initialised with a new
 * ContentFactory and a ControlRegistry bound to the user context. Every key of the request model
 * is then written into the registry as a control value, array values as comma-joined ids, and the
 * two date ranges follow. SubmittalFind.doSearch reads the filled control and returns the matching
 * submittals.
 */
package ingen.oasis.submittals.awi.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.submittals.awi.SubmittalFind;
import ingen.oasis.submittals.awi.SubmittalFindPanel;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedSubmittalSearch implements ISubmittalListingSearch {

	public AdvancedSubmittalSearch() {
	
	}
	
	@Override
	public CHSC_SUBMITTAL[] getSubmittals(UserContext context, ListingSearchModel model) throws Exception {

		 SubmittalFindPanel findPanel = new SubmittalFindPanel();
	        
		 IControlNWW ctrlFind = (IControlNWW) findPanel.getNWWComponent();
		 
	     ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
	        ControlRegistry cr = new ControlRegistry();
	        cr.setUserContext(context);
	        // The control is initialised with the registry before any value is set into it.
	        ctrlFind.initControl(cf,cr,new OCSS_StyleSet());
	        JObject modelJson = model.json();
	        for(String key : modelJson.getKeys()) {
	        	cr.setControlValue(key, modelJson.getStringForKey(key));
	        }
	        
	        // Array values are passed to the controls as comma-delimited lists of their ids
	        for(String key : modelJson.getKeys()) {
	        	StringBuilder commaDelimitedValue = new StringBuilder();
	        	JArray jsonArr = modelJson.getArrayForKey(key);
	        	if(jsonArr != null) {
	        	  for(int idx = 0; idx < jsonArr.getSize(); idx++) {
	        		  JObject json = (JObject) jsonArr.get(idx);
	        		  String id = json.getStringForKey("id");
	        		  if(commaDelimitedValue.length()  > 0 ) {
	        			  commaDelimitedValue.append(",");
	        		  }
	        		  commaDelimitedValue.append(id);
	        	  }
	        	  // Example: [{"id":"4"},{"id":"9"}] becomes "4,9", and an empty array sets an
	        	  // empty string. A key that holds no array is skipped in this pass.
	        	  cr.setControlValue(key,commaDelimitedValue.toString());
	        	}
	        }
	        
	        // The date ranges are set after both key loops, as the "start:end" strings that
	        // ListingSearchModel builds, so they are the last values given for these keys.
	        cr.setControlValue("CreateDate", model.getCreateDate());
	        cr.setControlValue("SubmittedOn", model.getSubmittedOn());
	        
	        SubmittalFind find = new SubmittalFind(null);
	        return find.doSearch(ctrlFind,context);
	}

}
