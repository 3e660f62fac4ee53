/*
 * Holds the per-request state for the BOM table editor. It loads the submittal named in the
 * request into a TransactionSet, writes the column layout and row data into the JSON response, and
 * applies the cell edits and new rows the client sends. A row is identified as "P" plus its line
 * UID, and an edited cell as that ID, an underscore and the column name. These signatures tie
 * together ColumnRegistry, the update request and the undo buffer's highlight map. Edits recorded
 * through addSignature during applyLineUpdates are passed to the lazily created undo buffer when
 * saveChanges runs.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.UpdateRequest;
import ingen.oasis.core.awi.tsview.api.UserColorRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.HashSet;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class ActionState extends ingen.oasis.core.awi.tsview.api.ActionState
{
	TransactionSet ts;
	static String strSHIP;
	static String strACTION;
	boolean bReadOnly;
	/**
	 * Signatures of the cells changed in this request, such as "P12_Quantity", filled by
	 * ColumnRegistry.applyUpdate and passed to the undo log in saveChanges.
	 */
	List<String> alSignatures = new ArrayList<>();
	UndoBuffer ub;
			
	public ActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception
	{
		super(ctx, jResponse, jRequest);
		
		// DBID arrives URL-encoded and is decoded before the submittal lookup.
		String strDBID = Internet.url_decode(jRequest.getStringForKey("DBID"));
		int nSubmittalID = jRequest.getIntegerForKey("SubmittalID");

		{
			CHSC_SUBMITTAL sub = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx.getUserContext(), strDBID, nSubmittalID);
			if (sub != null)
			{
				ts = new TransactionSet(sub);
			}
		}
				
		bReadOnly = jRequest.getBooleanForKey("read-only");
		// When the submittal is not found, ts stays null and the response carries a message;
		// getLines and applyLineUpdates then return without doing anything.
		if (ts == null)
			jResponse.set("Message", "Submittal not found: " + strDBID + ":" + nSubmittalID);
	}
	
	public TransactionSet getTransactionSet()
	{
		return ts;
	}
	
	public void addSignature(String strSignature)
	{
		alSignatures.add(strSignature);
	}
	
	/** List the other users recorded in the undo buffer, with their colors and initials */
	public void getUserUpdateInformation() throws Exception
	{
		JArray jaUsers = new JArray();
		getResponseJSON().set("users", jaUsers);
		
		int nColor = 0;
		// User IDs from the undo buffer are sorted so the list comes out in a stable order, and
		// the current user is left out so only other editors are shown.
		for (String strUserID : HashSet.getAndSortKeys(getUndoBuffer().getUpdateUsers()))
		{
			if (!strUserID.equals(getContext().getUserID()))
			{
				CHSC_USERS user = CHSC_USERS.getUser(getContext(), strUserID);
				// Users that cannot be loaded are skipped and do not appear in the list.
				if (user != null)
				{
					UserColorRegistry.ColorSet set = UserColorRegistry.getInstance().getUserColorSet(user.getUserID());
					JObject jUser = new JObject();
					jaUsers.add(jUser);
					jUser.set("UserID", strUserID);
					jUser.set("Color", set.getBackgroundColor());
					jUser.set("LetterColor", set.getTextColor());
					jUser.set("FullName", user.getFullName());
					String strInitials = user.getInitials();
					// When no initials are stored, they are built from the first letter of each
					// non-blank name part, so "Ann Lee" with no middle name gives "AL".
					if (NString.blank(strInitials))
					{
						strInitials = "";
						String strFirstName = NString.trim(user.getFirstName());
						if (strFirstName.length() > 0)
							strInitials += strFirstName.charAt(0);
						String strMiddleName = NString.trim(user.getMiddleName());
						if (strMiddleName.length() > 0)
							strInitials += strMiddleName.charAt(0);
						String strLastName = NString.trim(user.getLastName());
						if (strLastName.length() > 0)
							strInitials += strLastName.charAt(0);
					}
					jUser.set("Initials", strInitials);
				}
			}
		}

		getResponseJSON().set("update_sequence", getUndoBuffer().getUpdateSequence());
	}

	/** Get the data written to JSON output */
	@Override
	public void getLines(boolean bIncludeAnnotations) throws Exception
	{
		if (ts == null)
			return;
		ColumnRegistry colr = ColumnRegistry.getInstance();
		getUserUpdateInformation();
		// Maps a cell signature to the color of the user who last changed it; addRow passes it on
		// so ColumnRegistry can mark those cells.
		HashMap<String, String> hmSignatureColor = getUndoBuffer().getUpdateMap();
		
		getResponseJSON().set("layout", getLayoutSettings());
		JArray aLines = new JArray();
		getResponseJSON().set("lines", aLines);
		
		TransactionSetRow rowLastNonBlank = null;
		TransactionSetRow rowFirstLastBlank = null;

		// A submittal with no rows is padded and saved first, so the loop below always has the
		// three trailing blank rows that saveChanges adds.
		if ((ts.getRows() == null) || (ts.getRows().isEmpty()))
		{
			saveChanges(true);
		} 
		else
		{
			for (TransactionSetRow row : ts.getRows())
			{
				if (row.isBlank())
				{
					if (rowLastNonBlank != null)
						rowFirstLastBlank = null;
					
					if (rowFirstLastBlank == null)
					{
						rowLastNonBlank = null;
						rowFirstLastBlank = row;
					}
				}	
				else
				{
					rowLastNonBlank = row;
					rowFirstLastBlank = null;
				}
			}
		}
		
		for (TransactionSetRow row : ts.getRows())
		{
			addRow(aLines, colr, null, row, hmSignatureColor, bIncludeAnnotations);
		}
	}
	
	void addRow(JArray aLines, ColumnRegistry colr, String strCode, TransactionSetRow row, HashMap<String, String> hmSignatureColor, boolean bIncludeAnnotations)
	{
		JObject joLine = new JObject();
		aLines.add(joLine);
		// This "P" prefix plus the line UID is the same row ID that the signature and update-key
		// parsers strip off.
		String strPORowID = "P" + row.getLineUID();
		joLine.set("ID", strPORowID);
		colr.getRowValue(getContext(), hmSignatureColor, joLine, row, bIncludeAnnotations);
		// strCode, when given, overrides the value that the Code column wrote for this row.
		if (strCode != null)
			joLine.getObjectForKey("Code").set("value", strCode);
	}
	
	/**
	 * @param String strSignature - the string in the update request identifying the line and row being updated
	 * @return the index of the row corresponding to the signature
	 */
	public int getRowIndexFromSignature(String strSignature)
	{
		// For "P12_Quantity", the first part "P12" loses its first character and gives line UID
		// 12, which is then turned into a list index.
		String[] astr = NString.splitBy(strSignature, '_');
		String strLineNumber = astr[0].substring(1);
		int nLineUID = norian.math.Integer.parse(strLineNumber);
		int nIndex = ts.getIndexFromLineUID(nLineUID);
		return nIndex;
	}
	
	/**
	 * @param String strSignature - the string in the update request identifying the line and row being updated
	 * @return the TransactionSetRow Object corresponding to the signature index
	 */
	public TransactionSetRow getRowObjectFromSignature(String strSignature)
	{
		TransactionSetRow row = null;
		String[] astr;
		String strLineNumber = "";
		// Only the first "P" is removed here, and the rest is split on both ':' and '_', so
		// "P12_Quantity" yields line UID 12.
		if (strSignature.startsWith("P"))
		{
			strSignature = strSignature.replaceFirst("P", "");
			astr = NString.tokenize(strSignature, ":_");
			strLineNumber = astr[0];
		}
		else
		{
			// other signatures carry a one-character prefix before the line UID
			astr = NString.tokenize(strSignature, ":_");
			strLineNumber = astr[0].substring(1);
		}
		int nLineNumber = norian.math.Integer.parse(strLineNumber);
		// Returns null when no row has that line UID.
		row = ts.getRowByLineUID(nLineNumber);
		return row;
	}
	
	/**
	 * @param JArray jaCellUpdates - JArray of updates to be made that includes the signature
	 * @return List<TransactionSetRow> - the list of rows for all the cell updates
	 */
	public List<TransactionSetRow> getRowObjectsFromSignature(JArray jaCellUpdates)
	{
		List<TransactionSetRow> al = new ArrayList<>();
		if (jaCellUpdates != null)
		{
			// Tracks rows that have already been collected, so several edited cells in one row add
			// that row only once while first-seen order is kept.
			java.util.HashSet<Object> hs = new java.util.HashSet<>();
			for (int nUpdate = 0; nUpdate < jaCellUpdates.getSize(); nUpdate++) 
			{
				JObject jUpdate = jaCellUpdates.getObject(nUpdate);
				String strSignature = jUpdate.getStringForKey("Signature");
				TransactionSetRow row = getRowObjectFromSignature(strSignature);
				if (row != null)
				{
					if (!hs.contains(row))
					{
						hs.add(row);
						al.add(row);
					}
				}
			}
		}
		return al;
	}
	
	@Override
	public void applyLineUpdates(boolean bAddUndoBackup) throws Exception
	{
		if (ts == null)
			return;

		UpdateRequest upr = new UpdateRequest(getRequestJSON());
	
		ColumnRegistry colr = ColumnRegistry.getInstance();

		if (upr.hasUpdates())
		{
			// Changed values for rows
			for (String strKey : upr.getUpdateKeys())
			{
				// Keys have the form rowID_column; a key that does not split into exactly two
				// parts on '_' is ignored.
				String[] astrRC = strKey.split("_");
				if (astrRC.length == 2)
				{
					String strRowUpdateID = astrRC[0];
					// The row ID loses its one-character prefix to give the line UID, while the
					// full ID is passed on to applyUpdate to match the update keys.
					int nRowUID = norian.math.Integer.parse(strRowUpdateID.substring(1));
					TransactionSetRow row = ts.getRowByLineUID(nRowUID);
					// Updates for rows that no longer exist are dropped silently.
					if (row != null)
						colr.applyUpdate(this, strRowUpdateID, row, upr);
				}
			}
		}
		for (String strNew : upr.getNewRows())
		{
			// Each new-row key gets a fresh row, and the values sent under that key are written
			// into it.
			TransactionSetRow rowNew = ts.addRow();
			colr.applyUpdate(this, strNew, rowNew, upr);
		}
		// Saving also pads the trailing blank rows and logs the collected signatures.
		saveChanges(bAddUndoBackup);
	}
	
	public void saveChanges(boolean bAddUndoBackup) throws Exception
	{
		boolean bDidSave = false;
		ArrayList<TransactionSetRow> alRows = ts.getRows();
		// add empty rows so that the rows end with at least 3 blank rows
		int nAdd = 0;
		// Counts how many rows are needed so the last three are blank: for rows [A, blank, blank],
		// the last two are blank but the third from the end is not, so one row is added; any list
		// shorter than three gets three.
		if (alRows.size() < 3)
			nAdd = 3;
		else  if (!alRows.get(alRows.size()-1).isBlank())
			nAdd = 3;
		else  if (!alRows.get(alRows.size()-2).isBlank())
			nAdd = 2;
		else  if (!alRows.get(alRows.size()-3).isBlank())
			nAdd = 1;

		if (nAdd > 0)
		{
			// Adding rows marks the submittal with the 4.0 data version before the new rows are
			// created.
			ts.getSubmittal().setDataVersion40();
			for (int nCount = 0;nCount < nAdd; nCount++)
			{
				ts.addRow();
			}
		}
		// The submittal is written only when it is dirty, so a request that changes nothing is not
		// saved.
		if (ts.getSubmittal().isDirty())
		{
			System.out.println("UPDATED SUBMITTAL!");
			ts.save();
			bDidSave = true;
		}
		// A backup entry is requested only when the caller asked for one and a save really
		// happened; the signatures are logged either way.
		getUndoBuffer().logUpdate(bAddUndoBackup && bDidSave, alSignatures);
	}
	
	/** Get the layout for the columns */
	public JObject getLayoutSettings() throws Exception
	{
		// Builds a layout with one "@preference" row that holds the column order under "layout"
		// and the per-column widths under "columns", with names converted to their 4.0 aliases.
		IXMLNode n = getPOLayout();
		JObject jo = new JObject();
		jo.set("name", "BOM");
		JArray jaRows = new JArray();
		jo.set("rows", jaRows);
		JObject jaPreferences = new JObject();
		jaRows.add(jaPreferences);
		JArray jaTypes = new JArray();
		jaPreferences.set("type", jaTypes);
		jaTypes.add("@preference");
		JArray jaLayout = new JArray();
		jaPreferences.set("layout", jaLayout);
		HashMap<Integer, String> h = new HashMap<>();

		for (IXMLNode nCol : n.getChildren())
		{
			String strName = nCol.getNodeValueAtPath("K");
			// Entries ending in "_pos" give a column's position: their value is parsed as an
			// integer and used as a sort key, and if two columns share a position the later one
			// wins.
			if (strName.endsWith("_pos"))
			{
				strName = strName.substring(0, strName.length()-4);
				strName = AliasColumnNames.getInstance().convert27to40(strName);
				
				String strValue = nCol.getNodeValueAtPath("V");
				int nV = norian.math.Integer.parse(strValue);
				h.put(nV, strName);
			}
		}
		
		// Positions are sorted in ascending order, so the layout lists columns from the lowest
		// position number to the highest.
		for (int nKey : norian.util.HashMap.getAndSortIntegerKeys(h))
		{
			jaLayout.add(h.get(nKey));
		}

		JArray jaColumns = new JArray();
		jaPreferences.set("columns", jaColumns);

		for (IXMLNode nCol : n.getChildren())
		{
			String strName = nCol.getNodeValueAtPath("K");
			// Position entries were handled above; the remaining entries carry column widths.
			if (strName.endsWith("_pos"))
				continue;
			
			JObject jaCol = new JObject();
			jaColumns.add(jaCol);

			strName = AliasColumnNames.getInstance().convert27to40(strName);
			jaCol.set("name", strName);
			String strV = nCol.getNodeValueAtPath("V");
			
			if (strV != null)
			{
				// The stored width is decoded into bytes and read as a string; an empty result or
				// one longer than three characters falls back to "150".
				byte[] bValue = istad.util.Internet.getByte(strV);
				String strLen = new String(bValue);
				if ((strLen.length() == 0) || (strLen.length() > 3))
					strLen = "150";
				// The Pages column ignores its stored width and is sized from the rows' page
				// counts instead.
				if (NString.equals(strName, "Pages"))
				{
					strLen = "" + getPagesColumnWidth();
				}
				jaCol.set("width", strLen);
				// Columns of type Boolean are marked click-only; names without a registered
				// definition get only a name and a width.
				if (ColumnRegistry.getInstance().getOrderColumnDefinition(strName) != null)
				{
					if (ColumnRegistry.getInstance().getOrderColumnDefinition(strName).getColumnType().equals("Boolean"))
						jaCol.set("click-only", "Y");
				}
			}
		}
		return jo;
	}
	
	int getPagesColumnWidth()
	{
		// Width is 80 per page of the row with the most pages, capped at 2000: a maximum of 3
		// pages gives 240, 30 pages gives 2000, and when no row has any pages the width stays at
		// 150.
		int nWidth = 150;
		
		if (!ts.getRows().isEmpty())
		{
			int nMaxPages = 0;
			for (TransactionSetRow row : ts.getRows())
			{
				if (row.getPages().size() > nMaxPages)
					nMaxPages = row.getPages().size();
			}
			if (nMaxPages > 0)
				nWidth = nMaxPages * 80;
		}
		
		// keep it within reasonable constraints
		if (nWidth > 2000)
			nWidth = 2000;
		return nWidth;
	}
	
	String getPreferencesPath()
	{
		String strPath = "submittals.Table";
		return strPath;
	}
	
	/**
	 * Return the layout for the columns (in order) and the column widths
	 */
	public IXMLNode getPOLayout() throws Exception
	{
		// Reads the user's saved layout for this path and uses the built-in default when none is
		// stored.
		String strPath = getPreferencesPath();
		String strDefault = "<X>\n<P><K>Quantity_pos</K><V>30</V></P>\n<P><K>Quantity</K><V>3630</V></P>\n<P><K>Type_pos</K><V>31</V></P>\n<P><K>Type</K><V>313432</V></P>\n<P><K>MFG_pos</K><V>32</V></P>\n<P><K>MFG</K><V>313339</V></P>\n<P><K>Catalog Number_pos</K><V>33</V></P>\n<P><K>Catalog Number</K><V>343136</V></P>\n<P><K>Pages_pos</K><V>34</V></P>\n<P><K>Pages</K><V>353238</V></P>\n</X>";
		String strColumnPreferences = getContext().getUserPreferences(null).get(strPath, strDefault);
		
		IXMLNode n = DocReader.getInstance().parse(strColumnPreferences, true);
		// If the stored value does not parse into a node with children, the default layout is
		// parsed instead.
		if (n == null || n.getChildren() == null)
		{
			strColumnPreferences = strDefault;
			n = DocReader.getInstance().parse(strColumnPreferences, true);
		}
		
		return n;
	}
	
	/**
	 * Writes the layout back under the same preference path that getPOLayout reads.
	 */
	public void setPOLayout(IXMLNode n) throws Exception
	{
		String strXML = DocWriter.getInstance().getString(n);
		getContext().getUserPreferences(null).set(getPreferencesPath(), strXML);
	}
	
	public UndoBuffer getUndoBuffer() throws Exception
	{
		// Created on first use, for the TransactionSet loaded in the constructor.
		if (ub == null)
		{
			ub = new UndoBuffer(getContext(), ts);
		}
		return ub;
	}
}
