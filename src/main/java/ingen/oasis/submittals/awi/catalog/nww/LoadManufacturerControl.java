/*
 * Builds one client script line that calls initManufacturerControl with quoted name, DBID and
 * submittal ID. For example, name m, DBID 5 and ID 9 give m =
 * initManufacturerControl('m','5','9');
 */
package ingen.oasis.submittals.awi.catalog.nww;

import norian.web.widgets.IScript;

public class LoadManufacturerControl implements IScript
{
	String strName;
	String strDBID;
	String strSubmittalID;
	
	public LoadManufacturerControl(String strName, String strDBID, String strSubmittalID) 
	{
		this.strName = strName;
		this.strDBID = strDBID;
		this.strSubmittalID = strSubmittalID;
	}
	
	@Override
	public String getScript() 
	{
		StringBuilder sb = new StringBuilder();
	
		sb.append(strName+" = initManufacturerControl('"+strName+"','"+strDBID+"','"+strSubmittalID+"');\n");
		
		return sb.toString();
	}
}
