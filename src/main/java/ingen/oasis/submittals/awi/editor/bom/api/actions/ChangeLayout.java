/*
 * Rewrites the saved column layout from a new column order and returns the refreshed lines. The
 * order comes from a "layout" array of column-name strings or, when that is absent, from a
 * "prefLayout" array of column objects. Both branches rebuild the layout node the same way.
 * Existing widths are read first, all children are removed, and each requested column gets a
 * position entry and a width entry.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.submittals.awi.editor.bom.api.AliasColumnNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Internet;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class ChangeLayout implements IAction {

	@Override
	public String getName() {
		return "ChangeLayout";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		JArray jaLayout = act.getRequestJSON().getArrayForKey("layout");
		if(jaLayout != null) {
			IXMLNode n = act.getPOLayout();
			HashMap<String, String> hSizes = new HashMap();
			// Old values are keyed by their converted name, so each column keeps its width after
			// reordering.
			for(IXMLNode nCol : n.getChildren()) {
				String strName = nCol.getNodeValueAtPath("K");
				String strValue = nCol.getNodeValueAtPath("V");
				strName = AliasColumnNames.getInstance().convert40to27(strName);
				hSizes.put(strName, strValue);
			}
			System.out.println("Was: " + DocWriter.getInstance().getString(n));
			// Every old entry is removed, so columns missing from the request are dropped from the
			// layout.
			n.removeAllChildren();
			
			for(int nUpdate = 0 ; nUpdate < jaLayout.getSize(); nUpdate++) {
				String strUpdate = jaLayout.getString(nUpdate);
				
				String strName40 = strUpdate;
				String strName27 = AliasColumnNames.getInstance().convert40to27(strName40);
				
				// For layout ["A", "B"], this writes A_pos with position 0, then A with its width,
				// then B_pos with 1 and B with its width, all under their converted names.
				IXMLNode nPPos = n.addNew();
				nPPos.setNodeName("P");
				nPPos.addNew("K", strName27 + "_pos");
				String strPos = "" + nUpdate;
				nPPos.addNew("V", Internet.normalizeByte(strPos.getBytes()));
				
				IXMLNode nPWidth = n.addNew();
				nPWidth.setNodeName("P");
				nPWidth.addNew("K", strName27);
				String strWidth = hSizes.get(strName27);
				// A column with no saved width gets the default width 3830.
				if(strWidth == null) {
					strWidth = "3830";
				}
				nPWidth.addNew("V", strWidth);
			}
			
			System.out.println("Set: " + DocWriter.getInstance().getString(n));
			
			
			act.setPOLayout(n);
			
		} else {
			// When neither key is present the layout is left unchanged.
			JArray jsonArr = act.getRequestJSON().getArrayForKey("prefLayout");
			if(jsonArr != null) {
				List<ingen.oasis.interapp.bom.BOMColumnJson> newColumns = new ArrayList<ingen.oasis.interapp.bom.BOMColumnJson>();
				for (int idx = 0; idx < jsonArr.getSize(); ++idx) {
					// Each element is wrapped as a BOMColumnJson, and only its column name is used
					// below.
					BOMColumnJson newColumn = new BOMColumnJson((JObject) jsonArr.get(idx));
					newColumns.add(newColumn);
				}
				IXMLNode n = act.getPOLayout();
				HashMap<String, String> hSizes = new HashMap();
				for(IXMLNode nCol : n.getChildren()) {
					String strName = nCol.getNodeValueAtPath("K");
					String strValue = nCol.getNodeValueAtPath("V");
					strName = AliasColumnNames.getInstance().convert40to27(strName);
					hSizes.put(strName, strValue);
				}
				System.out.println("Was: " + DocWriter.getInstance().getString(n));
				n.removeAllChildren();
				
				for(int nUpdate = 0 ; nUpdate < newColumns.size(); nUpdate++) {
					BOMColumnJson col = newColumns.get(nUpdate);
					String strUpdate = col.getColumnName();
					
					String strName40 = strUpdate;
					String strName27 = AliasColumnNames.getInstance().convert40to27(strName40);
					
					IXMLNode nPPos = n.addNew();
					nPPos.setNodeName("P");
					nPPos.addNew("K", strName27 + "_pos");
					String strPos = "" + nUpdate;
					nPPos.addNew("V", Internet.normalizeByte(strPos.getBytes()));
					
					IXMLNode nPWidth = n.addNew();
					nPWidth.setNodeName("P");
					nPWidth.addNew("K", strName27);
					String strWidth = hSizes.get(strName27);
					if(strWidth == null) {
						strWidth = "3830";
					}
					nPWidth.addNew("V", strWidth);
				}
				
				System.out.println("Set: " + DocWriter.getInstance().getString(n));
				
				
				act.setPOLayout(n);
			}
		}
		// Lines are returned in every case.
		act.getLines(true);
	}

}
