/*
 * Holds one shared registry of the BOM table's columns and of the named dropdown sources, filled
 * once on first use. Column definitions are kept both in registration order, which drives how each
 * row's cells are read and written, and by name for lookup. ActionState uses it to turn a
 * TransactionSetRow into JSON cells, to mark cells with the color of the user who last changed
 * them, and to apply incoming cell values while recording each changed cell's signature. It also
 * produces per-column CSS hints, such as alignment by column type and whether a dropdown is
 * available.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.core.awi.tsview.api.UpdateRequest;
import ingen.oasis.submittals.awi.editor.bom.SubmittalColumnDefinition;
import ingen.oasis.submittals.awi.editor.bom.api.dropdown.ColumnHeaders;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Catalog;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Code;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Description;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Manufacturer;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Note;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.PATACD;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Pages;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Quantity;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Type;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;

public class ColumnRegistry
{
	/**
	 * Registration order from the constructor; every per-row loop follows this order.
	 */
	ArrayList<SubmittalColumnDefinition> alSubmittals = new ArrayList<>();
	/**
	 * Name lookup for the same definitions; a later column with the same name replaces the map
	 * entry but stays in the list.
	 */
	HashMap<String, SubmittalColumnDefinition> hsSubmittals = new HashMap<>();
	HashMap<String, DropdownSource> hsDropdownSource = new HashMap<>();
	
	static ColumnRegistry one;
	public static ColumnRegistry getInstance()
	{
		if (one == null)
			one = new ColumnRegistry();
		return one;
	}
	
	private ColumnRegistry()
	{
		addColumn(new Code());
		addColumn(new Catalog());
		addColumn(new Description());
		addColumn(new Manufacturer());
		addColumn(new Note());
		addColumn(new Quantity());
		addColumn(new Type());
		addColumn(new PATACD());
		addColumn(new Pages());
		
		addColumn(new ColumnHeaders());
		addColumn(new ingen.oasis.submittals.awi.editor.bom.api.dropdown.Catalog());
		addColumn(new ingen.oasis.submittals.awi.editor.bom.api.dropdown.Code());
		addColumn(new ingen.oasis.submittals.awi.editor.bom.api.dropdown.Manufacturer());
	}
	
	public final void addColumn(SubmittalColumnDefinition cd)
	{
		hsSubmittals.put(cd.getName(), cd);
		alSubmittals.add(cd);
	}

	/**
	 * Dropdown sources are kept only by name and are not part of the row loops.
	 */
	public final void addColumn(DropdownSource cd)
	{
		hsDropdownSource.put(cd.getName(), cd);
	}
	
	/**
	 * Get the column names
	 * @return sorted array of column names
	 */
	public String[] getOrderColumnNames()
	{
		// Only the submittal columns are returned, sorted by name rather than in registration
		// order.
		return norian.util.HashMap.getAndSortKeys(hsSubmittals);
	}
	
	/** Get the values for a row to be returned as JSON to the client */
	public void getRowValue(UserContext context, HashMap<String, String> hmSignatureColor, JObject jo, TransactionSetRow rowPO, boolean bIncludeAnnotations)
	{
		for (SubmittalColumnDefinition cd : alSubmittals)
		{
			JObject joCell = new JObject();
			jo.set(cd.getName(), joCell);
			cd.getCellValue(context, joCell, rowPO, bIncludeAnnotations);
			
			// The signature is the row's "ID" plus "_" and the column name, such as
			// "P12_Quantity", so the caller must set "ID" on jo before calling.
			String strSignature = jo.getStringForKey("ID") + "_" + cd.getName();
			String strColor = hmSignatureColor.get(strSignature);
			if (strColor != null)
				joCell.set("highlight", strColor);
		}
	}
	
	/** Get the values for a row without highlighting */
	public void getRowValue(UserContext context, JObject jo, TransactionSetRow rowPO, boolean bIncludeAnnotations)
	{
		for (SubmittalColumnDefinition cd : alSubmittals)
		{
			JObject joCell = new JObject();
			jo.set(cd.getName(), joCell);
			cd.getCellValue(context, joCell, rowPO, bIncludeAnnotations);
		}
	}
	
	public void applyUpdate(ActionState act, String strPORowID, TransactionSetRow porow, UpdateRequest upr)
	{
		// Rows with no update in the request are skipped without visiting any column.
		if (upr.hasUpdateForRow(strPORowID))
		{
			for (SubmittalColumnDefinition cd : alSubmittals)
			{
				String strSignature = strPORowID + "_" + cd.getName();
				String strValue = upr.getUpdatedCellValue(strPORowID + "_" + cd.getName());
				// Only columns that have a value in the request are changed, and each change is
				// recorded on the ActionState so saveChanges can log it.
				if (strValue != null)
				{
					cd.setCellValue(porow, strValue);
					act.addSignature(strSignature);
				}
			}
		}
	}
	
	public JArray getColumnCSS()
	{
		JArray ja = new JArray();
		for (SubmittalColumnDefinition cd : alSubmittals)
		{
			JObject jo = new JObject();
			ja.add(jo);
			jo.set("name", cd.getName());
			jo.set("width", "" + cd.getDefaultWidth());
			// Date, Number, Currency and Percentage align right, while Text-Centered and Boolean
			// align center; any other type gets no halign.
			switch (cd.getColumnType())
			{
				case "Date": jo.set("halign", "right"); break;
				case "Text-Centered": jo.set("halign", "center"); break;
				case "Boolean": jo.set("halign", "center"); break;
				case "Number": jo.set("halign", "right"); break;
				case "Currency": jo.set("halign", "right"); break;
				case "Percentage": jo.set("halign", "right"); break;
			}
			
			// A column gets "dropdown-enabled" only when a dropdown source is registered under
			// exactly the same name.
			if (isDropdownSource(cd.getName()))
				jo.set("dropdown-enabled", "Y");
		}
		return ja;
	}
	
	public SubmittalColumnDefinition getOrderColumnDefinition(String strColumn)
	{
		SubmittalColumnDefinition cd = hsSubmittals.get(strColumn);
		return cd;
	}
	
	public boolean isDropdownSource(String strColumn)
	{
		return hsDropdownSource.get(strColumn) != null;
	}
	
	public DropdownSource getDropdownSource(String strColumn)
	{
		DropdownSource cd = hsDropdownSource.get(strColumn);
		return cd;
	}
	
	public ArrayList<SubmittalColumnDefinition> getSubmittalColumns()
	{
		// Returns the registry's own list, so changing it changes the order and set of columns for
		// every caller.
		return alSubmittals;
	}
}
