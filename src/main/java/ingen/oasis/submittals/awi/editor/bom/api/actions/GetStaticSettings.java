/*
 * Builds the grid's static display settings from a bundled StaticSettings.json. It adjusts colours
 * for read-only mode, sets the default cell's borders and padding, and appends the column styles
 * from ColumnRegistry.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals.awi.editor.bom.api.ColumnRegistry;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class GetStaticSettings implements IAction {
	/**
	 * Raw resource text, loaded on the first call and reused afterwards.
	 */
	static String strJSON;
	
	@Override
	public String getName() {
		return "GetStaticSettings";
	}

	JArray getArray(String str) {
		JArray ja = new JArray();
		if(str != null) {
			ja.add(str);
		}
		return ja;
	}

	@Override
	public void performAction(ActionState act) throws Exception {
		if(strJSON == null) {
			strJSON = LoadResource.loadAsString(getClass(), "StaticSettings.json");
		}
		// The text is parsed again on every call, so the edits below never reach the cached
		// string.
		JObject jStatic = new JObject(strJSON);
		
		JObject jSettings = jStatic.getObjectForKey("settings");
		
		JObject jResponseOuter = act.getResponseJSON();
		jResponseOuter.set("settings", jSettings);
		
		// Read-only mode is on only when the request's "read-only" value equals "Y"; it switches
		// to a white and light grey palette.
		boolean bReadOnly = NString.equals(act.getRequestJSON().getStringForKey("read-only"), "Y");
		jSettings.set("read-only", bReadOnly);
		jSettings.set("name", "BOM");
		if(bReadOnly) {
			jSettings.set("background-even", "#FFFFFF");
			jSettings.set("background-odd", "#F4F4F4");
			jSettings.set("background-even-read-only", "#FFFFFF");
			jSettings.set("background-odd-read-only", "#F4F4F4");
			jSettings.set("border-color", "#F4F4F4");
		} else {		
			jSettings.set("background-even", "white");
			jSettings.set("background-odd","#EEFFEE");
			jSettings.set("border-color", "#F4F4F4");
		}
		JArray jaRows = jSettings.getArrayForKey("rows");
		// The first column of the first row serves as the default cell, so the resource must
		// contain at least one row with one column.
		JObject joDefault = jaRows.getObject(0);
		JArray joDefaultColumns = joDefault.getArrayForKey("columns");
		
		JObject joCellDefault = joDefaultColumns.getObject(0);
		
		joCellDefault.set("border-top", "2");
		joCellDefault.set("border-left", "2");
		joCellDefault.set("border-right", "2");
		joCellDefault.set("border-bottom", "2");

		joCellDefault.set("padding-top", "2");
		joCellDefault.set("padding-left", "2");
		joCellDefault.set("padding-right", "2");
		joCellDefault.set("padding-bottom", "2");

		JArray jaColumnDefaults = ColumnRegistry.getInstance().getColumnCSS();
		for(int n=0 ; n < jaColumnDefaults.getSize() ; n++) {
			// Registry column styles are appended after the default cell, which stays at position
			// 0.
			joDefaultColumns.add(jaColumnDefaults.get(n));
		}
	}
}
