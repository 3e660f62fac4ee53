package ingen.oasis.catalog2.lookup;

import ingen.oasis.catalog2.ILookup;
import ingen.oasis.catalog2.PageSet;

import istad.chs.UserContext;
import istad.chs.submittals.ImageDataView;

import java.sql.SQLException;

import norian.util.NString;

public class SmartImage
implements ILookup
{
	@Override
	public void clearCache()
	{
	}

	/**
	 * Sums the highlights across every non-null page, and gives 0 for a null set, so a lookup that
	 * found nothing never beats one that did.
	 */
	int countHighlights(PageSet ps)
	{
		int	nCount = 0;

		if (ps != null)
		{
			for (ImageDataView idv : ps.getPages())
			{
				if (idv != null)
				{
					nCount += idv.getHighlights().size();
				}
			}
		}
		return nCount;
	}
	
	//--------------------------------------------------------------------------------------------------------
	// Fix up a Part Number that contains quantities.  eg:  EDOH202  (1.2.5)    needs to be changed to EDOH202
	//--------------------------------------------------------------------------------------------------------
	static String removeQuantities(String str)
	{
		StringBuilder		sb		= new StringBuilder();
		StringBuilder		sbDigit	= new StringBuilder();
		int					nState	= 1;

		// Cycle through the string char by char.
		// Assume that a quantity starts with an open round bracket, and ends with a close round bracket

		for (char ch : str.toCharArray())	// cycle through the characters of the original string
		{
			switch(nState)
			{
			// State 1 copies characters to the output. State 2 is inside a bracket and copies
			// nothing until ')' is seen.
			case 1:
				if (ch == '(')
				{
					nState = 2;
					sbDigit.setLength(0);
					// sbDigit collects the bracketed digits, but only sb is returned.
					sbDigit.append("(");
				}
				else
				{
					sb.append(ch);
				}
				break;

			// Inside a quantity
			case 2:
				if (Character.isDigit(ch))	// is this a number
				{
					sbDigit.append(ch);
				}
				else
				if (ch == ')')
				{
					// Found start and end of a Quantity.
					nState = 1;
				}
				break;
			}
		}	// end of for loop
		String strTemp = sb.toString();
		return strTemp.trim();
	}
	@Override
	public PageSet find(UserContext context, String strManufacturerID, String strPartNumber)
	throws SQLException
	{
		PageSet				ps = null;
	
		// Normalising to upper case and collapsing known phrases first means every later pass, and
		// the bracket check, sees the same string.
		strPartNumber = NString.trim(strPartNumber).toUpperCase();
		strPartNumber = NString.replaceAll(strPartNumber, "*LUMENS*", "*");			
		strPartNumber = NString.replaceAll(strPartNumber, "EQ CLIPS", "EQCLIPS");			
	
		if (strPartNumber.contains("("))
		{
			strPartNumber = removeQuantities(strPartNumber);
		}
		// A part number that is empty after cleanup is never looked up and gives null.
		if (strPartNumber.length() > 0)
		{
			int					nSpaces = NString.countCharactersIn(strPartNumber, ' ');
			// dR is the share of spaces. "AB CD EFGHIJ" has 2 spaces in 12 characters, about 0.17,
			// so it is looked up whole.
			double				dR 		= (double) nSpaces / strPartNumber.length();
	
			// A few spaces are treated as separators between sub-parts. Many spaces are treated as
			// part of the number.
			if (nSpaces > 0 && dR < .15)		// if there are spaces, and they're not prevelant
			{
				// Default - just in case
				PageSet 			psDefault = doOnePassOnly(context, strManufacturerID, strPartNumber);
	
				// Each sub-part's results are flattened into the same PageSet, so pages add up
				// across sub-parts.
				for (String strSubPart : NString.splitBy(strPartNumber, ' '))
				{
					// A sub-part wrapped in brackets, such as "(2)", is skipped and not looked up.
					if (	!strSubPart.startsWith("(") ||
						!strSubPart.endsWith(")"))
					{
						// Could be a spec chars without spaces, OR
						//			it could be a space-delimited string.
						SmartImage_Scan		scan = doOnePass(context, strManufacturerID, strSubPart);
		
						if (	scan != null &&
								scan.canFlatten())
						{
							if (ps == null)
							{
								ps = new PageSet();
								ps.setAproximateMatch(true);
							}
							scan.flatten(context, ps);
	
							// see if this is better than the default
							int					nDefault = countHighlights(psDefault);
							int					nScan = countHighlights(ps);
							
							// If the whole-string lookup has more highlights, it replaces the
							// combined set. Later sub-parts then flatten into psDefault itself.
							if (nDefault > nScan)
							{
								ps = psDefault;
							}
						}
					}
				}
	
				// Runs when no sub-part produced a flattenable scan.
				if (ps == null)
				{
					ps = doOnePassOnly(context, strManufacturerID, strPartNumber);
				}
			}
			else
			{
				// Spaces are legitimate, OR the entire string doesn't have spaces - take it at face value
				ps = doOnePassOnly(context, strManufacturerID, strPartNumber);
			}
		}
		return ps;
	}

	/**
	 * Gives null rather than an empty PageSet when nothing matched.
	 */
	public PageSet doOnePassOnly(UserContext context, String strManufacturerID, String strPartNumber)
	throws SQLException
	{
		PageSet				ps = null;
		SmartImage_Scan		scan = doOnePass(context, strManufacturerID, strPartNumber);

		if (	scan != null &&
				scan.canFlatten())
		{
			ps = new PageSet();
			
			ps.setAproximateMatch(true);

			scan.flatten(context, ps);
		}
		return ps;
	}

	/**
	 * The first scan uses a prefix of at most 4 characters, cut shorter at a '-' found before
	 * index 4. For "AB-1234" the prefix is "AB", 2 characters.
	 */
	public SmartImage_Scan doOnePass(UserContext context, String strManufacturerID, String strPartNumber)
	throws SQLException
	{
		SmartImage_Scan		scan = null;
		int					nCount;
		
		nCount = 4;
		
		int nFirstDelim = strPartNumber.indexOf("-");
		
		// A '-' at index 0 is ignored, so the prefix is never empty for that reason alone.
		if (nFirstDelim > 0 &&
			nFirstDelim < nCount)
		{
			// We have a starting delimiter - so look for everything before it
			nCount = nFirstDelim;
		}

		if (strPartNumber.length() < nCount)
		{
			nCount = strPartNumber.length();
		}

		// Each scan shortens the prefix from where the last one stopped, via getCount. The loop
		// ends on a usable scan or once the count drops below 0. The last scan is returned even if
		// it cannot flatten.
		while (nCount >= 0)
		{
			scan = new SmartImage_Scan(	context,
										strManufacturerID,
										strPartNumber,
										nCount);
			nCount = scan.getCount();
	
			if (scan.canFlatten())
			{
				break;
			}
		}
		return scan;
	}

	@Override
	public boolean isFolio()
	{
		return false;
	}
}
