/*
 * Translates column names in both directions between the older 2.7 naming and the 4.0 naming,
 * using a fixed alias list built on first use. Names with no alias are returned unchanged.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import java.util.HashMap;

/**
 * Generate aliases - Old names to new names (4.0)
 */
public class AliasColumnNames
{
	HashMap<String, String> hmFrom27To40 = new HashMap<>();
	HashMap<String, String> hmFrom40To27 = new HashMap<>();

	static AliasColumnNames one;
	public static AliasColumnNames getInstance()
	{
		if (one == null)
			one = new AliasColumnNames();
		return one;
	}

	private AliasColumnNames()
	{
		// Both "Part" and "Catalog Number" map to "Catalog"; the later call overwrites the reverse
		// entry, so "Catalog" converts back to "Catalog Number".
		add("Part", "Catalog");
		add("MFG", "Manufacturer");
		add("Catalog Number", "Catalog");
		add("Comm", "Commission");
	}

	public final void add(String strV27, String strV40)
	{
		hmFrom27To40.put(strV27, strV40);
		hmFrom40To27.put(strV40, strV27);
	}

	public String convert27to40(String str27)
	{
		String strConverted = hmFrom27To40.get(str27);
		// Names without an alias pass through as they are, so each conversion can be called on any
		// name.
		if (strConverted == null)
			strConverted = str27;
		return strConverted;
	}

	public String convert40to27(String str40)
	{
		String strConverted = hmFrom40To27.get(str40);
		if (strConverted == null)
			strConverted = str40;
		return strConverted;
	}
}
