/*
 * Builds the check-box table of people a submittal print can go to. The constructor gathers the
 * contacts attached to the submittal's parent quote (type 1) or purchase order (type 2) and drops
 * duplicates. The user can later add more through a selection dialog. Row data and check state sit
 * in two parallel lists indexed by row, and getSelected returns the checked rows in table order.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.interapp.supervisor.Select;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POCONTACT;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.TextEditor;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** Submittals Replacement  Print */
public class Print_ContactModel implements TableModel
{
	public final static int COL_SEL 		= 0;
	public final static int COL_Name		= 1;
	public final static int COL_Company 	= 2;
	public final static int COL_Role 		= 3;
	public final static int COL_EMail 		= 4;
	public final static int COLS 			= 5;

	/**
	 * aRows and aRowsSel stay the same length, because testAddContact appends to both together and
	 * every getter indexes them by the same row number.
	 */
	List<Print_Contact>	aRows;
	/**
	 * Holds "DBID:contactID" or "distributorID:" keys of rows already added. It exists only during
	 * construction; after that it is null and repeats are accepted.
	 */
	HashSet<String> hsKeys = null;
	List<Boolean>	aRowsSel;
	List<TableModelListener> aL = new ArrayList<>();

	public List<Print_Contact> getSelected()
	{
		ArrayList<Print_Contact> a = new ArrayList<>();
		for (int nIndex = 0;nIndex <aRowsSel.size();nIndex++)
			if (aRowsSel.get(nIndex)) a.add(aRows.get(nIndex));
		return a;
	}

	/**
	 * Rows load unchecked in a fixed order. For a quote: the attention contact, then the quote
	 * contacts, then the quote distributor contacts. For a purchase order: the distributor
	 * contact, the manufacturer contact, then the PO contacts. A parent of any other type, or one
	 * that cannot be found, leaves the table empty.
	 */
	Print_ContactModel(CHSC_SUBMITTAL sub) throws SQLException
	{
		hsKeys = new HashSet<>();
		aRows		= new ArrayList<>();
		aRowsSel	= new ArrayList<>();

		if (sub.getParentType() == 1)
		{
			CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(sub.getContext(), sub.getParentDBID(), sub.getParentID());
			if (q != null)
			{
				testAddContact(sub.getContext(), q.getDistributorID(), q.getATTContactDBID(), q.getATTContactID(), false);

				CHSC_QUOTECONTACT[] cts = CHSC_QUOTECONTACT.getQuoteContacts(sub.getContext().getAnyConnection(), q.getDBID(), q.getQuoteID());
				for (CHSC_QUOTECONTACT ct: cts)
					testAddContact(sub.getContext(), ct.getDistributorID(), ct.getContactDBID(), ct.getContactID(), false);

				CHSC_QUOTEDISTRIBUTORCONTACT[] qds = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(sub.getContext().getAnyConnection(), q.getDBID(), q.getQuoteID(),null);
				for (CHSC_QUOTEDISTRIBUTORCONTACT qd:qds)
					testAddContact(sub.getContext(), qd.getDistributorID(), qd.getContactDBID(), qd.getContactID(), false);
			}
		}

		if (sub.getParentType() == 2)
		{
			CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(sub.getContext(), sub.getParentDBID(), sub.getParentID());
			if (po != null)
			{
				testAddContact(sub.getContext(), po.getDistributorID(), po.getDSTContactDBID(), po.getDSTContactID(), false);
				testAddContact(sub.getContext(), null, po.getMFGContactDBID(), po.getMFGContactID(), false);

				CHSC_POCONTACT[] cts = CHSC_POCONTACT.getPOContacts(sub.getContext().getAnyConnection(), po.getDBID(), po.getPOID());
				for (CHSC_POCONTACT ct: cts)
					testAddContact(sub.getContext(), ct.getDistributorID(), ct.getContactDBID(), ct.getContactID(), false);
			}
		}
		// duplicates are only filtered while loading the initial rows
		hsKeys = null;
	}


	/**
	 * Prefers the contact record and falls back to a company row for the distributor only when no
	 * contact is found. A contact's key joins its DBID and ID with a colon, so DBID "A" and ID 17
	 * give "A:17". A company uses "distributorID:" with nothing after the colon. Keys are checked
	 * only while hsKeys is non-null.
	 */
	final void testAddContact(UserContext context, String strDistributorID, String strDBID, int nContactID, boolean bSelected) throws SQLException
	{
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strDBID, nContactID);
		if (cnt != null)
		{
			String strKey = cnt.getDBID() + ":" + cnt.getContactID();
			if ((hsKeys == null) || (!hsKeys.contains(strKey)))
			{
				aRows.add(new Print_Contact_Contact(cnt));
				aRowsSel.add(bSelected);
				if (hsKeys != null) hsKeys.add(strKey);
			}
		}
		else
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
			if (dist != null)
			{
				String strKey = dist.getDistributorID() + ":" ;
				if ((hsKeys == null) || (!hsKeys.contains(strKey)))
				{
					aRows.add(new Print_Contact_Company(dist));
					aRowsSel.add(bSelected);
					if (hsKeys != null) hsKeys.add(strKey);
				}
			}
		}
	}



	/**
	 * Returns the editor classes used for the check and text columns; an index outside 0 to 4
	 * returns null.
	 */
	public Class<?> getColumnClass(int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL : return CheckEditor.class;
			case COL_Name : return TextEditor.class;
			case COL_Company : return TextEditor.class;
			case COL_Role : return TextEditor.class;
			case COL_EMail : return TextEditor.class;
		}
		return null;
	}

	public int getColumnCount()
	{
		return COLS;
	}

	public String getColumnName(int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL : return "Sel";
			case COL_Name : return "Name";
			case COL_Company : return "Company";
			case COL_Role : return "Role";
			case COL_EMail : return "EMail";
		}
		return null;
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
			case COL_Name : return aRows.get(nRow).getFullName();
			case COL_Company : return aRows.get(nRow).getCompanyName();
			case COL_Role : return aRows.get(nRow).getRole();
			case COL_EMail : return aRows.get(nRow).getEMail();
		}
		return null;
	}

	public boolean isCellEditable(int nRow, int nColumn)
	{
		switch (nColumn)
		{
			case COL_SEL : return true;
			case COL_Name : return false;
			case COL_Company : return false;
			case COL_Role : return false;
			case COL_EMail : return false;
		}
		return false;
	}

	/**
	 * The value passed in is ignored: any edit of the check column flips the stored flag, and
	 * other columns are left alone. No listener is fired here.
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

	public void removeTableModelListener(TableModelListener l){aL.remove(l);}
	public void addTableModelListener(TableModelListener l){aL.add(l);}


	/**
	 * Sends one whole-table change event to every listener, so views refresh all rows after a bulk
	 * change.
	 */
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

	/**
	 * Opens the supervisor selection dialog and adds each chosen contact or distributor as a
	 * checked row. It then commits the context and reports any failure in a message dialog instead
	 * of throwing. Because hsKeys is null by now, a person already in the table is added again.
	 */
	public void addContact(Component cmp, UserContext context)
	{
		try
		{
			DBObject[] dbos = Select.getInstance().selectDistributorsOrContacts(context, cmp, null, null, null, true, 3);
			if (dbos != null)
			{
				for (DBObject dbo : dbos)
				{
					if (dbo instanceof CHSC_CONTACTS)
					{
						CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbo;
						testAddContact(context, cnt.getDistributorID(), cnt.getDBID(), cnt.getContactID(), true);
						fireListeners();
					}
					if (dbo instanceof CHSC_DISTRIBUTORS)
					{
						CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
						// A distributor is passed with a null DBID and ID 0. When no contact comes
						// back for those, testAddContact falls back to a company row.
						testAddContact(context, dist.getDistributorID(), null, 0, true);
						fireListeners();
					}
				}
			}
			context.commit();
		} catch (Exception ex){Message.msg(cmp, "Error adding contact", ex);}
	}



}
