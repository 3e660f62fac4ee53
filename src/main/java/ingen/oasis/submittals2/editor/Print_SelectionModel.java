/*
 * Builds the table of transaction set rows the user picks for printing, one row per non-blank
 * line. Each row has a check column, type, manufacturer, part number and one column per page
 * position. There are as many page columns as the longest page list, and at least one. getSelected
 * returns the checked rows in table order, and selectAll and selectNone reset every flag and
 * notify listeners.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.swing.jtable.CenterTextEditor;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** Submittals Replacement  Print */
public class Print_SelectionModel implements TableModel
{
	public final static int COL_SEL 		= 0;
	public final static int COL_TYPE 		= 1;
	public final static int COL_MFG 		= 2;
	public final static int COL_PART 		= 3;
	public final static int COLS 			= 4;

	TransactionSet ts;
	ArrayList<TransactionSetRow>	aRows;
	ArrayList<Boolean>				aRowsSel;
	/**
	 * Count of page columns; starting at 1 keeps a page column even when no row has pages.
	 */
	int								nCols = 1;

	public ArrayList<TransactionSetRow> getSelected()
	{
		ArrayList<TransactionSetRow> a = new ArrayList<>();
		for (int nIndex = 0;nIndex <aRowsSel.size();nIndex++)
			if (aRowsSel.get(nIndex)) a.add(aRows.get(nIndex));
		return a;
	}

	public int getTotalCount(){return aRows.size();}
	/**
	 * Rebuilds the selected list on each call just to count it.
	 */
	public int getSelectedCount(){return getSelected().size();}

	Print_SelectionModel(TransactionSet ts) throws SQLException
	{
		this.ts = ts;
		aRows		= new ArrayList<>();
		aRowsSel	= new ArrayList<>();

		for (TransactionSetRow row: ts.getRows())
		{
			// Blank rows are left out entirely, so table rows need not line up with positions in
			// ts.getRows().
			if (row.isBlank()) continue;
			aRows.add(row);
			// A row starts checked when it has pages, is an option or is BOM-only; every other row
			// starts unchecked.
			if ((row.hasPages()) || (row.isOption()) || (row.isBOMOnly()))
				aRowsSel.add(true);
			else
				aRowsSel.add(false);

			int n = row.getPages().size();
			if (n > nCols) nCols = n;
		}
	}

	public Class<?> getColumnClass(int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL : return CheckEditor.class;
			case COL_TYPE : return CenterTextEditor.class;
			case COL_MFG : return TextEditor.class;
			case COL_PART : return TextEditor.class;
			default : return CenterTextEditor.class;
		}
	}

	public int getColumnCount()
	{
		// Four fixed columns plus the page columns, so a longest page list of 3 gives 7.
		return COLS + nCols;
	}

	public String getColumnName(int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL	: return "Sel";
			case COL_TYPE	: return "Type";
			case COL_MFG	: return "Manufacturer";
			case COL_PART	: return "Part";
			default	: return "Page";
		}
	}

	public int getRowCount()
	{
		return aRows.size();
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL : return aRowsSel.get(nRow);
			case COL_TYPE : return aRows.get(nRow).getType();
			case COL_MFG : return aRows.get(nRow).getManufacturerDisplayID();
			case COL_PART : return aRows.get(nRow).getPartNumber();
			// With COLS at 4, column 4 shows page 0 and column 6 shows page 2. A present page
			// shows "X" and a null one shows an empty string.
			default :
			{
				// Each page column asks for the page matching its own column index.
				return (aRows.get(nRow).getPage(nColumn - COLS) == null)?"":"X";
			}
		}
	}

	/**
	 * Only the check column is editable; page columns fall through to the final false.
	 */
	public boolean isCellEditable(int nRow, int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL : return true;
			case COL_TYPE : return false;
			case COL_MFG : return false;
			case COL_PART : return false;
		}
		return false;
	}

	/**
	 * Flips the check flag whatever value is passed.
	 */
	public void setValueAt(Object aValue, int nRow, int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL :
			{
				if (aRowsSel.get(nRow)) aRowsSel.set(nRow, false);
				else					aRowsSel.set(nRow, true);
			}break;
		}
	}

	Vector<TableModelListener> aL = new Vector<>();

	public void removeTableModelListener(TableModelListener l){aL.remove(l);}
	public void addTableModelListener(TableModelListener l){aL.add(l);}


	void fireListeners()
	{
		TableModelEvent tme = new TableModelEvent(this);
		for (TableModelListener l : aL)
			l.tableChanged(tme);
	}

	public void selectAll()
	{
		for (int nIndex = 0; nIndex <aRowsSel.size();nIndex++)
			aRowsSel.set(nIndex, true);
		fireListeners();
	}

	public void selectNone()
	{
		for (int nIndex = 0; nIndex <aRowsSel.size();nIndex++)
			aRowsSel.set(nIndex, false);
		fireListeners();
	}

}
