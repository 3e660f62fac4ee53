/*
 * Table model for a submittal's bill of materials. Each row is one set of pages, and the columns
 * are nine fixed item fields followed by one column per page slot. The constructor groups the
 * submittal's pages into TableBOM_model_row objects by set number, then sets the page column
 * count. Reads and edits on fixed columns go through the row, which pushes edits to every page in
 * it. Page columns return no value and are painted by CellRenderer through getPageAt and
 * isPysicalPage.
 */
package ingen.oasis.submittals2.editor.table;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.swing.jtable.ButtonEditor;
import istad.swing.jtable.CenterTextEditor;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.LargeTextEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.RightTextEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Internet;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableBOM_model implements TableModel
{
	public static final int COL_Quantity =0;
	public static final int COL_Type = 1;
	public static final int COL_ManufacturerID = 2;
	public static final int COL_PartNumber = 3;
	public static final int COL_Description = 4;
	public static final int COL_Notes = 5;
	public static final int COL_LeadTime = 6;
	public static final int COL_SpecifierStatus = 7;
        public static final int COL_WWW = 8;

        /**
         * Count of fixed columns, where page column indexes begin: column 9 is page slot 0, shown
         * as "pg 1".
         */
        public static final int COLS_STATIC = 9;

	UserContext context;

	CHSC_SUBMITTAL submittal;
	ArrayList<TableBOM_model_row> aRows = new ArrayList<>();

        public UserContext getContext()
        {
            return context;
        }

	TableBOM_model(
		UserContext context,
		CHSC_SUBMITTAL submittal,
		String strManufacturerID
	) throws SQLException
	{
		this.context = context;
		this.submittal = submittal;

		for (CHSC_PAGE pg : submittal.getPageListCopy())
		{
			setPage(pg);
		}
                // Asks for at least 10 page columns, or more if any row holds more slots. No
                // listener is attached yet, so no event is delivered.
                setShowPages(10);
	}
	
	int nShowPages;

	/**
	 * Show no less than these pages
	 * @param n
	 */
	public void setShowPages(int n)
	{
		// nShowPages becomes the larger of n and the longest row. With n of 10 and a row of 12
		// slots it is 12, so every page slot gets a column.
		int nM = getMaxPageCount();
		if(n>nM)
			nShowPages = n;
		else
			nShowPages = nM;
		fireListeners();
	}
	
	public int getMaxPageCount()
	{
		int n=0;
		for(TableBOM_model_row row: aRows)
		{
			int nT = row.getPageCount();
			if(nT>n)
				n = nT;
		}
		return n;
	}

	/**
	 * Set numbers are 1-based. A page in set 3 on a model with one row first adds rows 2 and 3,
	 * then goes to index 2. Rows created for skipped set numbers stay empty.
	 */
	public void setPage(CHSC_PAGE pg)
	{
		// set rows required
		while (pg.getSetNumber() > aRows.size())
		{
			aRows.add(new TableBOM_model_row(this));
		}

		// set page
		aRows.get(pg.getSetNumber() - 1).setPage(pg);

	}

	public void getValues()
	{
		// Renumbers sets by row order starting at 1, so each row's position becomes its set
		// number.
		int nSetNumber = 1;
		for (TableBOM_model_row row : aRows)
		{
			row.getValues(nSetNumber++);
		}
	}

	public int getColumnCount()
	{
		return COLS_STATIC+nShowPages;
	}

	public int getRowCount()
	{
		return aRows.size();
	}

	public void setValueAt(Object aValue, int nRow, int nCol)
	{
		TableBOM_model_row row = aRows.get(nRow);

		switch (nCol)
		{
			case COL_Quantity:
				// Quantity and specifier status must arrive as BigDecimal and the other fixed
				// columns as String, or these casts throw.
				row.setQuantity((java.math.BigDecimal) aValue);
				break;
			case COL_Type:
				row.setType((String) aValue);
				break;
			case COL_ManufacturerID:
				row.setManufacturerDisplayID((String) aValue);
				break;
			case COL_PartNumber:
				row.setPartNumber((String) aValue);
				break;
			case COL_Description:
				row.setDescription((String) aValue);
				break;
			case COL_Notes:
				row.setNotes((String) aValue);
				break;
			case COL_LeadTime:
				row.setLeadTime((String) aValue);
				break;
			case COL_SpecifierStatus:
				row.setSpecifierStatus((java.math.BigDecimal) aValue);
				break;
                    case COL_WWW:
                        // Only the value "HIT" acts here: the manufacturer's web address is opened
                        // if it is not blank, and nothing is stored. Page columns match no case
                        // and are ignored.
                        if(aValue!=null && aValue.toString().equals("HIT"))
                        {
                            String str=row.getWWW();
                            if(!StringExtras.isBlankNULL(str))
                                Internet.surfURL(str);
                        }
                        break;
		}
	}

	public String getColumnName(int nCol)
	{
		switch (nCol)
		{
			case COL_Quantity:
				return "Qty";
			case COL_Type:
				return "Type";
			case COL_ManufacturerID:
				return "MFG";
			case COL_PartNumber:
				return "Part";
			case COL_Description:
				return "Description";
			case COL_Notes:
				return "Notes";
			case COL_LeadTime:
				return "Lead Time";
			case COL_SpecifierStatus:
				return "Spec";
			case COL_WWW:
                                return "WWW";
		}
		// Page columns are named by 1-based slot: column 12 gives 12 - 9 + 1, which is "pg 4".
		return "pg " + (nCol - COLS_STATIC+1);
	}

	public Class getColumnClass(int nCol)
	{
		switch (nCol)
		{
			case COL_Quantity:
				return NumberEditor.class;
			case COL_Type:
				return CenterTextEditor.class;
			case COL_ManufacturerID:
				return ComboTextEditor.class;
			case COL_PartNumber:
				return TextEditor.class;
			case COL_Description:
				return LargeTextEditor.class;
			case COL_Notes:
				return LargeTextEditor.class;
			case COL_LeadTime:
				return RightTextEditor.class;
			case COL_SpecifierStatus:
				return ComboTextEditor.class;
                        case COL_WWW:
                            return ButtonEditor.class;
		}
		// Every column past the fixed ones reports CellRenderer.class, the key under which
		// TableBOM registers its renderer.
		return CellRenderer.class;
	}

	public boolean isCellEditable(int nRow, int nCol)
	{
		switch (nCol)
		{
			case COL_Quantity:
			case COL_Type:
			case COL_ManufacturerID:
			case COL_PartNumber:
			case COL_Description:
			case COL_Notes:
			case COL_LeadTime:
			case COL_SpecifierStatus:
                        
			case COL_WWW:
				return true;
		}
		// Every column, page columns included, is reported editable.
		return true;
	}

	public boolean isPysicalPage(int nRow, int nCol)
	{
		boolean b = false;
		TableBOM_model_row row = aRows.get(nRow);
		if(row!=null)
		{
			// Converts the table column to a page slot index before asking the row.
			b = row.isPhysicalPage(nCol-COLS_STATIC);
		}
		return b;
	}

	public CHSC_PAGE getPageAt(int nRow, int nCol)
	{
		CHSC_PAGE pg = null;
		TableBOM_model_row row = aRows.get(nRow);
		if(row!=null)
		{
			pg = row.getPage(nCol-COLS_STATIC);
		}
		return pg;
	}

	public Object getValueAt(int nRow, int nCol)
	{
		// Page columns fall outside the switch and return null. Their content comes from getPageAt
		// instead.
		Object o = null;
		TableBOM_model_row row = aRows.get(nRow);
		switch (nCol)
		{
			case COL_Quantity:
				o = row.getQuantity();
				break;
			case COL_Type:
				o = row.getType();
				break;
			case COL_ManufacturerID:
				o = row.getManufacturerDisplayID();
				break;
			case COL_PartNumber:
				o = row.getPartNumber();
				break;
			case COL_Description:
				o = row.getDescription();
				break;
			case COL_Notes:
				o = row.getNotes();
				break;
			case COL_LeadTime:
				o = row.getLeadTime();
				break;
			case COL_SpecifierStatus:
				o = row.getSpecifierStatus();
				break;
                    case COL_WWW:
                        o = row.getWWW();
                        break;
		}
		return o;
	}

	Vector vListeners = new Vector();

	public void addTableModelListener(TableModelListener l)
	{
		vListeners.add(l);
	}

	public void removeTableModelListener(TableModelListener l)
	{
		vListeners.remove(l);
	}

	void fireListeners()
	{
		if (vListeners.size() > 0)
		{
			// One event built from the source alone tells each listener that all row data changed.
			TableModelEvent e = new TableModelEvent(this);
			for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
			{
				TableModelListener tml = (TableModelListener) (vListeners.get(nIndex));
				tml.tableChanged(e);
			}
		}
	}
}
