/*
 * Holds a named, numbered set of TransactionSetRow entries with a shown/hidden flag, and keeps the
 * rows in the order they were added. getName replaces a blank name with "(none)" and stores that
 * value back. getRows returns the list held by the group, so changes to it change the group.
 */
package ingen.oasis.submittals.awi.editor.model;

import ingen.oasis.submittals2.TransactionSetRow;

import java.util.ArrayList;

import norian.util.NString;

/**
 * named group to control each TransactionSetRow belonging to
 */
public class BOM_group
	{
	String strName = "group";	// name of the group
	/**
	 * -1 until setID is called, so unassigned groups can be told apart from real IDs.
	 */
	int id = -1;	// id of the group (id assigned to each BOM_Row belonging)
	ArrayList<TransactionSetRow> alRows = new ArrayList<> ();
	boolean bShown = true;

	public BOM_group ()
		{
		}

	public BOM_group ( String strName )
		{
		this.strName = strName;
		}

	public void setName ( String strName )
		{
		this.strName = strName;
		}

	public void setShown ( boolean b )
		{
		bShown = b;
		}

	public boolean isShown ()
		{
		return ( bShown );
		}

	public String getName ()
		{
		// The replacement is stored, so after the first read a blank name stays "(none)" for good.
		if ( NString.blank ( strName ) )
			strName = "(none)";
		return ( strName );
		}

	public void setID ( int nID )
		{
		id = nID;
		}

	public int getID ()
		{
		return ( id );
		}

	public int getRowCount ()
		{
		return ( alRows.size () );
		}

	public void add ( TransactionSetRow row )
		{
		alRows.add ( row );
		}

	public ArrayList<TransactionSetRow> getRows ()
		{
		return ( alRows );
		}

	public TransactionSetRow getRow ( int n )
		{
		return ( alRows.get ( n ) );
		}
	}
