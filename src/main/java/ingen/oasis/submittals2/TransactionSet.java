/*
 * Groups a submittal's pages into an ordered list of rows, one row per set number, and keeps that
 * list in step with the submittal for editing and saving. The constructor shifts set numbers so
 * that none is below 1. It then pads the list with rows up to each page's set number and gives
 * each page to its row. Rows can be added, removed or moved, and save renumbers them by position
 * before the submittal is written. The catalog methods walk only the part rows.
 */
package ingen.oasis.submittals2;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;

public class TransactionSet
{
	CHSC_SUBMITTAL submittal;
	ArrayList<TransactionSetRow> rows = new ArrayList<TransactionSetRow>();
	
	public TransactionSet(CHSC_SUBMITTAL sub) throws SQLException
	{
		TransactionSetRow row;
		int nMinIndex;
		
		this.submittal = sub;
		boolean bLastBlank = true;
		
		//get the min SET NUMBER. This must be 1 (or more)...
		nMinIndex = 1;
		
		// The minimum starts at 1, so only set numbers of 0 or below lower it; pages with sets -1
		// and 2 give a minimum of -1.
		for (CHSC_PAGE pg : submittal.getPageListCopy())
		{
			if (pg.getSetNumber() < nMinIndex)
				nMinIndex = pg.getSetNumber();
		}
		
		if (nMinIndex <= 0)
		{
			// With a minimum of -1 the adder is 2, so sets -1 and 2 become 1 and 4, and their gaps
			// are kept.
			int nAdder = 1 - nMinIndex;
			for (CHSC_PAGE pg : submittal.getPageListCopy())
			{
				pg.setSetNumber(pg.getSetNumber() + nAdder);//make it positive
			}
		}
		
		for (CHSC_PAGE pg : submittal.getPageListCopy())
		{
			// A page in set 4 needs at least four rows, so rows for unused set numbers stay empty.
			while (this.rows.size() <= (pg.getSetNumber() - 1))//1-based to 0-based
			{
				row = new TransactionSetRow(this);
				this.rows.add(row);
			}
			
			row = getRow(pg.getSetNumber() - 1);
			if (row != null)
			{
				row.addI(pg);
				// This holds the row of the page handled last, which need not be the last row in
				// the list; with no pages it stays true and no extra row is added.
				bLastBlank = row.isBlank();
			}
		}
		
		if (!bLastBlank)
			addRow();//for data-entry
	}
	
	/**
	 * Numbers rows 1, 2, 3… in list order, and null entries are skipped without using up a number.
	 */
	void reindex()
	{
		int nSet = 1;
		for (TransactionSetRow row : this.getRows())
		{
			if (row == null)
				continue;
			
			row.reindex(nSet++);
		}
	}

	/**
	 * @param nLineUID -
	 * @return the index into the rows list, or 0. Use getRowByLineUID if you don't want that
	 * type of magic
	 * If nLineUID < 0, then the index is -nLineUID
	 */
	public int getIndexFromLineUID(int nLineUID)
	{
		// 0 is also returned when no row matches, which can't be told apart from a match on the
		// first row.
		int nIndex = 0;
		
		if (nLineUID >= 0)
		{
			for (int nRow = 0; nRow < this.getRows().size(); nRow++)
			{
				TransactionSetRow row = this.getRows().get(nRow);
				if (row == null)
					continue;
				
				if (row.hasLineUID(nLineUID))
				{
					nIndex = nRow;
					break;
				}
			}
		}
		else
			nIndex = -nLineUID;
		
		return nIndex;
	}
	
	/**
	 * @param nLineUID -
	 * @return the row, or null. If nLineUID < 0, then the hidden get() is used, grabbing
	 * the row -nLineUID
	 */
	public TransactionSetRow getRowByLineUID(int nLineUID)
	{
		TransactionSetRow rR = null;
		
		if (nLineUID >= 0)
		{
			for (TransactionSetRow row : this.getRows())
			{
				if (row == null)
					continue;
				
				if (row.getLineUID() == nLineUID)
				{
					rR = row;
					break;
				}
			}
		}
		else
			rR = this.getRows().get(-nLineUID);
		
		return rR;
	}

	public TransactionSetRow getRowBySetNumber(int nSetNumber)
	{
		TransactionSetRow rR = null;
		
		// Negative set numbers always give null.
		if (nSetNumber >= 0)
		{
			for (TransactionSetRow row : this.getRows())
			{
				if (row == null)
					continue;
				
				if (row.getSetNumber() == nSetNumber)
				{
					rR = row;
					break;
				}
			}
		}
		
		return rR;
	}

	public void save() throws SQLException
	{
		// Renumbering first makes the saved set numbers follow the current row order after any
		// moves or inserts.
		reindex();
		
		submittal.save(getContext().getAnyConnection());
	}
	
	public UserContext getContext()
	{
		return this.submittal.getContext();
	}
	
	public void remove(TransactionSetRow row) throws SQLException
	{
		// The row leaves the list before its pages are taken out of the submittal; a null row or a
		// row with null pages only touches the list.
		rows.remove(row);
		
		if (row != null && row.getPages() != null)
		{
			for (CHSC_PAGE pg : row.getPages())
				submittal.remove(pg);
		}
	}
	
	public void moveUp(TransactionSetRow row)
	{
		// indexOf gives -1 for a row not in the list, so n is -2 and nothing moves; the first row
		// also stays put.
		int n = rows.indexOf(row) - 1;
		
		if (n >= 0)
		{
			rows.remove(row);
			rows.add(n, row);
		}
	}
	
	public void moveDown(TransactionSetRow row)
	{
		int n = rows.indexOf(row) + 1;
		
		// The last row stays put because n then equals the size.
		if (n < rows.size())
		{
			rows.remove(row);
			rows.add(n, row);
		}
	}
	
	public void moveUp(int nRow)
	{
		if (nRow > 0)
		{
			TransactionSetRow row = rows.get(nRow);
			rows.remove(row);
			rows.add(nRow - 1, row);
		}
	}
	
	public void moveDown(int nRow)
	{
		if (nRow + 1 < rows.size())
		{
			TransactionSetRow row = rows.get(nRow);
			rows.remove(row);
			rows.add(nRow + 1, row);
		}
	}
	
	//ADD:
	
	public TransactionSetRow addRowBefore(TransactionSetRow rowRef) throws SQLException
	{
		int n = rows.indexOf(rowRef);//-1 if rowRef is not in the list
		TransactionSetRow row = null;
		
		// Returns null when rowRef is not in the list.
		if (n >= 0)
		{
			row = new TransactionSetRow(this);
			row.addPlaceHolder();
			this.rows.add(n, row);
		}
		
		return row;
	}
	
	public TransactionSetRow addRow() throws SQLException
	{
		TransactionSetRow row = new TransactionSetRow(this);
		row.addPlaceHolder();
		this.rows.add(row);
		return row;
	}
	
	public TransactionSetRow addRow(int n) throws SQLException
	{
		TransactionSetRow row = new TransactionSetRow(this);
		row.addPlaceHolder();
		this.rows.add(n, row);
		return row;
	}
	
	public TransactionSetRow getRow(int n)
	{
		if (n < 0)
			return null;
		
		if (n < this.rows.size())
			return this.rows.get(n);
		else
			return null;
	}
	
	/**
	 * Returns the live list, so callers' changes act on this set.
	 */
	public ArrayList<TransactionSetRow> getRows()
	{
		return this.rows;
	}
	
	public int getRowIndex(TransactionSetRow row)
	{
		int n = -1;
		
		for (int nIndex = 0; nIndex < this.getRows().size(); nIndex++)
		{
			// Matches by identity, not by equals as indexOf does.
			if (this.getRows().get(nIndex) == row)
			{
				n = nIndex;
				break;
			}
		}
		
		return n;
	}

	public ArrayList<TransactionSetRow> getRowsForManufacturer(String strManufacturerID)
	{
		// A blank ID returns the live list itself; otherwise a new list keeps rows that are not
		// parts, parts with a blank manufacturer, and parts from that manufacturer.
		if (StringExtras.isBlankNULL(strManufacturerID))
			return this.rows;
		
		ArrayList<TransactionSetRow> aM = new ArrayList<TransactionSetRow>();
		
		for (TransactionSetRow row : rows)
		{
			if (!row.isPart())
				aM.add(row);
			else if (StringExtras.isBlankNULL(row.getManufacturerID()))
				aM.add(row);
			else if (strManufacturerID.equals(row.getManufacturerID()))
				aM.add(row);
		}
		
		return aM;
	}
	
	public CHSC_SUBMITTAL getSubmittal()
	{
		return this.submittal;
	}

	public void getValues() throws SQLException
	{
		// Set numbers are handed out 1-based by position.
		int nSet = 1;
		
		for (TransactionSetRow row : rows)
			row.getValues(nSet++);
	}

	/**
	 * @return the count of rows updated from the catalog
	 */
	public int scanFromCatalog(UserContext context) throws Exception
	{
		int nCount = 0;
		
		for (TransactionSetRow row : this.getRows())
		{
			// Only part rows without pages are filled from the catalog.
			if (!row.isPart() || row.hasPages())
				continue;
			else
			{
				if (row.scanFromCatalog(context))
					nCount++;
			}
		}
		
		return nCount;
	}

	/**
	 * @return a summary of the updates to the global catalog, or null if there were none
	 */
	public String learnAll(UserContext context) throws Exception
	{
		String strAction = null;
		String learned;
		int nCount = 0;
		
		for (TransactionSetRow row : this.getRows())
		{
			// Only part rows that have pages are learned.
			if (!row.isPart() || !row.hasPages())
				continue;
			else
			{
				learned = row.learn(context);
				if (learned != null)
				{
					// Entries are joined by newlines; learned texts A and B give "2 update(s) to
					// the global catalog:" followed by a blank line, then A and B on separate
					// lines.
					if (strAction == null)
						strAction = "";
					else
						strAction += "\n";
					
					strAction += learned;
					nCount++;
				}
			}
		}
		
		if (strAction != null)
			strAction = "" + nCount + " update(s) to the global catalog:\n\n" + strAction;
		
		return strAction;
	}
}
