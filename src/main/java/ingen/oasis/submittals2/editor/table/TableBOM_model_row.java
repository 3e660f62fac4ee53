/*
 * Holds one set of a submittal's pages as a bill-of-materials line. It keeps a list of page slots,
 * indexed by page number minus one with null for gaps, and a cached copy of the item fields.
 * setPage places a page and copies its fields into the cache. Each setter updates the cache and
 * writes the same value to every page in the row, so all pages of a set carry matching fields. The
 * manufacturer is kept by ID and converted to and from its display ID through the manufacturer
 * factory.
 */
package ingen.oasis.submittals2.editor.table;

import istad.chs.submittals.CHSC_PAGE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class TableBOM_model_row
{
	/**
	 * Only ever true in this class, so each page passed to setPage overwrites the cached fields
	 * and the last one set wins.
	 */
	boolean bModelNeeded = true;

	BigDecimal bdQuantity;
	String strType;
	String strManufacturerID;
	String strPartNumber;
	String strDescription;
	String strNotes;
	String strLeadTime;
	BigDecimal bdSpecifierStatus;

	TableBOM_model model;

	ArrayList<CHSC_PAGE> vPages = new ArrayList<>();

	public CHSC_PAGE getPage(int nCol)
	{
		// Slots past the end read as null, like gaps, so callers can ask for high indexes without
		// a bounds check.
		if(nCol < vPages.size())
			return vPages.get(nCol);
		return null;
	}

	public boolean isPhysicalPage(int nCol)
	{
		CHSC_PAGE pg = getPage(nCol);
		if(pg != null)
			return true;
		// With front-and-back printing, an odd slot counts as physical when the slot before it
		// holds a page. For example, slot 1 is the back of slot 0 even if no page is stored there.
		if(model.submittal.isFrontAndBack()
			&& nCol%2==1
			&& getPage(nCol-1) != null)
		{
			return true;
		}
		return false;
	}

	public TableBOM_model_row(TableBOM_model model)
	{
		this.model = model;
	}

	public int getPageCount()
	{
		return vPages.size();
	}

	public void setPage(CHSC_PAGE p)
	{
		// Pads with null slots up to the page number: page 4 on a row of one slot adds three
		// nulls, then fills index 3. A page number of 0 or less is not stored, but its fields are
		// still copied below.
		if(p.getPageNumber() > vPages.size())
		{
			// add boiler plate pages
			for(int nCount=vPages.size(); nCount<p.getPageNumber(); nCount++)
			{
				vPages.add(null);
			}
		}
		if(p.getPageNumber() > 0)
			vPages.set(p.getPageNumber() -1, p);

		if(bModelNeeded)
		{
			bdQuantity = new BigDecimal(p.getQuantity());
			strType = p.getType();
			strManufacturerID = p.getManufacturerID();
			strPartNumber = p.getPartNumber();
			strDescription = p.getDescription();
			strNotes = p.getNotes();
			strLeadTime = p.getLeadTime();
			bdSpecifierStatus = new BigDecimal(p.getSpecifierStatus());
		}
	}

	public BigDecimal getQuantity()
	{
		return bdQuantity;
	}

	public void setQuantity(BigDecimal bd)
	{
		bdQuantity = bd;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setQuantity(bd.intValue());
		}
	}

	public String getType()
	{
		return strType;
	}

	public void setType(String str)
	{
		strType = str;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setType(str);
		}
	}

	public String getManufacturerDisplayID()
	{
		String str = strManufacturerID;
		try
		{
			// Falls back to the raw manufacturer ID if the lookup throws.
			str = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(model.getContext(), strManufacturerID,true);
		}
		catch (SQLException ex)
		{
			Debug.log(ex);
		}
		return str;
	}

	public void setManufacturerDisplayID(String str)
	{
		try
		{
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(model.getContext(),str);
			// An unknown display ID leaves the stored ID and the pages unchanged.
			if(mfg != null)
			{
				strManufacturerID = mfg.getManufacturerID();
				for (CHSC_PAGE pg: vPages)
				{
					if(pg != null)
						pg.setManufacturerID(strManufacturerID);
				}
			}
		}
		catch (SQLException ex)
		{
			Debug.log(ex);
		}
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public void setPartNumber(String str)
	{
		strPartNumber = str;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setPartNumber(str);
		}
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String str)
	{
		strDescription = str;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setDescription(str);
		}
	}

	public String getNotes()
	{
		return strNotes;
	}

	public void setNotes(String str)
	{
		strNotes = str;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setNotes(str);
		}
	}

	public String getLeadTime()
	{
		return strLeadTime;
	}

	public void setLeadTime(String str)
	{
		strLeadTime = str;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setLeadTime(str);
		}
	}

	public BigDecimal getSpecifierStatus()
	{
		return bdSpecifierStatus;
	}

	public void setSpecifierStatus(BigDecimal bd)
	{
		bdSpecifierStatus = bd;
		for(CHSC_PAGE pg: vPages)
		{
			if(pg != null)
				pg.setSpecifierStatus(bd.intValue());
		}
	}

        public String getWWW()
        {
            String str=null;
            try
            {
                CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(model.getContext(), strManufacturerID);
                if(mfg!=null)
                    str = mfg.getWWW();
            }
            catch (SQLException ex)
            {
                Debug.log(ex);
            }
            return str;
        }

	public void getValues(int nSetNumber)
	{
		int nPageNumber = 1;
		for(CHSC_PAGE p: vPages)
		{
			if(p!=null)
			{
				p.setSetNumber(nSetNumber);
				p.setPageNumber(nPageNumber);
			}
			// Advances for null slots too, so gaps keep their numbers: slots holding a page, a
			// null and a page get page numbers 1 and 3.
			nPageNumber++;
		}

	}
}
