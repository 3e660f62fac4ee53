/*
 * Copies an existing submittal into a new one that keeps only the specifiers, option groups and
 * line items the caller marked as selected. The request names the source by a submittaluri query
 * parameter and sends the choices under createData, keyed by the same IDs SubmittalInformation
 * returns. getFromSubmittal groups the source rows, getSelectedOptions filters those groups
 * against the request, and getNewSubmittal copies the chosen rows' pages into a new submittal.
 * createSubmittal then assigns up to two selected specifiers, saves and commits, and returns a
 * Created flag with an editor link.
 */
package ingen.oasis.submittals.awi.editor.create.nww.api;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.submittals.awi.editor.model.BOM_group;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.submittals.CHSC_HIGHLIGHT;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreateSubmittal extends BaseAxiosApi
{
	/**
	 * Query parameter name that carries the source submittal's URI.
	 */
	private String URI_KEY = "submittaluri";

	/**
	 * Any exception from parsing, copying, saving or committing is caught and logged, and only an
	 * "error" key is added to the incoming response, so a failed call returns no Created or
	 * SubmittalURL keys.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception {

		try
		{
			String strURI = getURI(ctx);
			JObject jData = getRequest(jRequest);
			// createData must hold the SpecifiersData and OptionsData arrays, matched by ID/Role,
			// GroupID and LineUID with a Selected flag on each entry.
			JObject jCreate = jData.getObjectForKey("createData");

			return createSubmittal(ctx,strURI,jCreate);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error creating submittal........");
			Debug.getInstance().log(ex);
			jResponse.set("error","Error creating submittal........");
			return jResponse;
		}	
 	}
	 
	private String getURI(APIContext ctx)
	{
		String strURI = getQueryParam(ctx,URI_KEY);
		return strURI;
	}

	/**
	 * Returns Created false and SubmittalURL "" when the URI is blank, resolves to nothing, or
	 * resolves to something other than a CHSC_SUBMITTAL; nothing is saved in those cases.
	 */
	private JObject createSubmittal(APIContext ctx, String strURI, JObject jCreate)
		throws Exception
	{
		JObject response = new JObject();
		boolean bCreated = false;
		String strSubmittalURL = "";
		
		if(!NString.blank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

			if(dbo != null && dbo instanceof CHSC_SUBMITTAL)
			{
				JArray jSpecifiersData = jCreate.getArrayForKey("SpecifiersData"); 
				JArray jOptionsData = jCreate.getArrayForKey("OptionsData"); 
				
				CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;
				
 				// The new submittal is built from the source, and its pages are added before
 				// specifiers are set or anything is saved.
 				CHSC_SUBMITTAL newSubmittal = getNewSubmittal(submittal,jOptionsData);

				if(newSubmittal != null)
				{
					ArrayList<ICustomerWithRole> alSpecs = getSpecifiers(submittal);

					//loop thru specs and only add the ones that were selected to a new spec list
					ArrayList<ICustomerWithRole> specs = new ArrayList<ICustomerWithRole>();
					// Only entries whose Selected string converts to true are considered, and each
					// is kept only if a specifier on the source has both the same distributor ID
					// and the same role; unmatched entries are silently dropped, and the first
					// match wins.
					for(int i=0;i<jSpecifiersData.getSize();i++)
					{
						JObject jSpec = jSpecifiersData.getObject(i);
						if(NString.convertStringToBoolean(jSpec.getStringForKey("Selected")))
						{
							for(ICustomerWithRole iCust : alSpecs)
							{
								if(NString.equals(jSpec.getStringForKey("ID"),iCust.getDistributorID()) 
									&& NString.equals(jSpec.getStringForKey("Role"),iCust.getRole()))
								{
									specs.add(iCust);
									break;
								}
							}
						}
					}

					//add the selected specifiers to the submittal
					if(!specs.isEmpty())
					{
						// Only two specifier slots exist: the first selected match fills slot 1
						// and the second fills slot 2. With three matches, nVal is 3 by the third,
						// so it is ignored. With none, the slots are left as the constructor set
						// them.
						int nVal = 1;
						for(ICustomerWithRole iCust : specs)
						{
							if(nVal == 1)
							{
								newSubmittal.setSpecifier1DistributorID(iCust.getDistributorID());
								newSubmittal.setSpecifier1ContactID(iCust.getContactID());
								newSubmittal.setSpecifier1ContactDBID(iCust.getContactDBID());
								newSubmittal.setSpecifier1Role(iCust.getRole());

								nVal++;

							}
							else if(nVal == 2)
							{
								newSubmittal.setSpecifier2DistributorID(iCust.getDistributorID());
								newSubmittal.setSpecifier2ContactID(iCust.getContactID());
								newSubmittal.setSpecifier2ContactDBID(iCust.getContactDBID());
								newSubmittal.setSpecifier2Role(iCust.getRole());

								nVal++;
							}
						}
					}

					// The save runs on the user context's connection and is made durable only by
					// the commit that follows; the URI for the link is built from the saved object
					// afterwards.
					newSubmittal.save(ctx.getUserContext().getAnyConnection());
					ctx.getUserContext().commit();

					bCreated = true;

					URICreator uric = new URICreator(newSubmittal);
					// Produces a relative link such as "?PageID=SubmittalEditorItems:" followed by
					// the new submittal's URI, which the caller can open in the editor.
					strSubmittalURL = "?PageID=SubmittalEditorItems:" + uric.getURI(); 
				}
			}
		}

		response.set("Created", bCreated);
		response.set("SubmittalURL", strSubmittalURL);

		return response;			
	}

	/**
	 * Builds the new submittal and, for each selected group, copies the group's header line and
	 * then each selected sub-line as new pages. Rows are looked up in a TransactionSet of the
	 * source, and only the new submittal is modified.
	 */
	CHSC_SUBMITTAL getNewSubmittal(CHSC_SUBMITTAL submittal, JArray jOptionsData)
		throws Exception
	{
		CHSC_SUBMITTAL newSubmittal = new CHSC_SUBMITTAL(submittal.getContext(), submittal);
		
		TransactionSet tset = new TransactionSet(submittal);

		if(newSubmittal != null)
		{	
			// An empty list, from a null OptionsData or nothing selected, leaves the new submittal
			// with no copied pages.
			ArrayList<BOM_group> alOptions = getSelectedOptions(submittal, jOptionsData);

			if(!alOptions.isEmpty())
			{
				for(BOM_group group : alOptions)
				{
					//we need to copy the parent line first
					if (group.getID() != -1)
 					
					{
						// A group's ID is the LineUID of its option row (see getFromSubmittal), so
						// this finds and copies the option line itself; groups whose ID is -1 have
						// no such line to copy.
						TransactionSetRow row = tset.getRowByLineUID(group.getID());
						if(row != null)
						{
							// The line's pages share one new set after the current highest.
							int nSet = newSubmittal.getMaxSet() + 1;
							for(CHSC_PAGE pg : row.getPages())
							{
								// Null pages and pages numbered zero or less are not copied; each
								// copied page keeps its source page number inside the new set.
								if(pg != null && pg.getPageNumber() > 0)
								{
									CHSC_PAGE pgNew = newSubmittal.newPage(nSet, pg.getPageNumber());

									pgNew.setImageDBID(pg.getImageDBID());
									pgNew.setImageID(pg.getImageID());
									pgNew.setImageX(pg.getImageX());
									pgNew.setImageY(pg.getImageY());
									pgNew.setImageScale(pg.getImageScale());
									pgNew.setQuantity(pg.getQuantity());
									pgNew.setType(pg.getType());
									pgNew.setManufacturerID(pg.getManufacturerID());
									pgNew.setPartNumber(pg.getPartNumber());
									pgNew.setDescription(pg.getDescription());
									pgNew.setNotes(pg.getNotes());
									pgNew.setLeadTime(pg.getLeadTime());
									pgNew.setActionCode(pg.getActionCode());
									pgNew.setVoltage(pg.getVoltage());
									pgNew.setFinish(pg.getFinish());
									pgNew.setWLamp(pg.getWLamp());
									pgNew.setSpecifierStatus(pg.getSpecifierStatus());
			
									//have to loop thru highlights
									int nHCnt= pgNew.getHighlightCount();
									// The loop runs over the source page's highlight count, and
									// each highlight is passed to getNewHighlight on the new page.
									for(int nIndex = 0; nIndex < pg.getHighlightCount(); nIndex++)
									{
										CHSC_HIGHLIGHT h = pg.getHighlight(nIndex);
										CHSC_HIGHLIGHT newH = pgNew.getNewHighlight(h);
									}
								}
							}
						}	
					}

					//does this option have any sub items????
					for(TransactionSetRow row : group.getRows())
					{
						// Only rows the caller selected are in the group here, and each gets its
						// own copy pass after the header line.
						if(row != null)
						{
							// The set number is read from the new submittal again for each row,
							// not once for the whole group.
							int nSet = newSubmittal.getMaxSet() + 1;
							for(CHSC_PAGE pg : row.getPages())
							{
								if(pg != null && pg.getPageNumber() > 0)
								{
									CHSC_PAGE pgNew = newSubmittal.newPage(nSet, pg.getPageNumber());

									pgNew.setImageDBID(pg.getImageDBID());
									pgNew.setImageID(pg.getImageID());
									pgNew.setImageX(pg.getImageX());
									pgNew.setImageY(pg.getImageY());
									pgNew.setImageScale(pg.getImageScale());
									pgNew.setQuantity(pg.getQuantity());
									pgNew.setType(pg.getType());
									pgNew.setManufacturerID(pg.getManufacturerID());
									pgNew.setPartNumber(pg.getPartNumber());
									pgNew.setDescription(pg.getDescription());
									pgNew.setNotes(pg.getNotes());
									pgNew.setLeadTime(pg.getLeadTime());
									pgNew.setActionCode(pg.getActionCode());
									pgNew.setVoltage(pg.getVoltage());
									pgNew.setFinish(pg.getFinish());
									pgNew.setWLamp(pg.getWLamp());
									pgNew.setSpecifierStatus(pg.getSpecifierStatus());
			
									//have to loop thru highlights
									int nHCnt= pgNew.getHighlightCount();
									for(int nIndex = 0; nIndex < pg.getHighlightCount(); nIndex++)
									{
										CHSC_HIGHLIGHT h = pg.getHighlight(nIndex);
										CHSC_HIGHLIGHT newH = pgNew.getNewHighlight(h);
									}
								}
							}
						}	
					}
				}
			}
		}

		return newSubmittal;
	}

	/**
	 * Rebuilds the source's two specifier slots as CustomerWithRole objects, skipping a slot whose
	 * distributor ID is blank, so the list holds zero to two entries. An exception is logged, and
	 * the entries built before it are still returned.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(CHSC_SUBMITTAL submittal)
	{
		ArrayList<ICustomerWithRole> specifiers = new ArrayList<ICustomerWithRole>();

		if(submittal != null)
		{
			try
			{
				if(!NString.blank(submittal.getSpecifier1DistributorID()))
				{
					CustomerWithRole cwr = new CustomerWithRole(submittal.getContext(),
																submittal.getSpecifier1Role(),
																submittal.getSpecifier1DistributorID(),
																"",submittal.getSpecifier1ContactDBID(),
																submittal.getSpecifier1ContactID(),"",-1);

					specifiers.add(cwr);
				}

				if(!NString.blank(submittal.getSpecifier2DistributorID()))
				{
					CustomerWithRole cwr = new CustomerWithRole(submittal.getContext(),
																submittal.getSpecifier2Role(),
																submittal.getSpecifier2DistributorID(),
																"",submittal.getSpecifier2ContactDBID(),
																submittal.getSpecifier2ContactID(),"",-1);

					specifiers.add(cwr);
				}
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}

		return specifiers;
	}

	/**
	 * Filters the source's groups down to those marked Selected in jOptionsData. The result
	 * follows the submittal's group order, not the request's order. A null jOptionsData gives an
	 * empty list.
	 */
	public ArrayList<BOM_group> getSelectedOptions(CHSC_SUBMITTAL submittal,JArray jOptionsData) throws Exception
	{
		ArrayList<BOM_group> alOptions = new ArrayList<BOM_group>();

		ArrayList<BOM_group> bomGroups = getFromSubmittal(submittal);
				
		if(jOptionsData != null)
		{	
			//now loop thru the actual options to only add the selected ones
			for(BOM_group g : bomGroups)
			{
				// A group with no entry for its GroupID in the request is treated as not selected.
				JObject jOption = getOptionFromArray(jOptionsData, g.getID());

				if(jOption != null)
				{
					if(NString.convertStringToBoolean(jOption.getStringForKey("Selected")))
					{
						// The copy gets only the selected rows. For example, group 42 whose Lines
						// send LineUID 7 as true and 8 as false keeps just row 7, and a selected
						// group with no selected lines is still added, so its header line is
						// copied.
						BOM_group gNew = new BOM_group();
						gNew.setName(g.getName());
						gNew.setID(g.getID());

						//now check the line items
						for(TransactionSetRow row : g.getRows())
						{
							JObject jLine = getLineFromArray(jOption.getArrayForKey("Lines"), row.getLineUID());

							if(jLine != null)	
							{
								if(NString.convertStringToBoolean(jLine.getStringForKey("Selected")))
								{
									gNew.add(row);
								}
							}
						}

						//add the option to list to be copied
						alOptions.add(gNew);
					}
				}
			}
		}

		return alOptions;
	}

	/**
	 * Linear scan that returns the first option whose GroupID equals nID, or null when none does.
	 */
	public JObject getOptionFromArray(JArray jAllOptions, int nID)
	{
		for(int i = 0;i < jAllOptions.getSize();i++)
		{
			JObject jOption = jAllOptions.getObject(i);
			if(jOption.getIntegerForKey("GroupID") == nID)
			{
				return jOption;
			}
		}

		return null;
	}

	/**
	 * Linear scan that returns the first line whose LineUID equals nID, or null when none does.
	 */
	public JObject getLineFromArray(JArray jAllLines, int nID)
	{
		for(int i = 0;i < jAllLines.getSize();i++)
		{
			JObject jLine = jAllLines.getObject(i);
			if(jLine.getIntegerForKey("LineUID") == nID)
			{
				return jLine;
			}
		}

		return null;
	}


	/**
	 * Splits the submittal's non-blank rows into groups in row order. Rows before the first option
	 * row form one "Anonymous Option" group with no ID set, and each option row starts a new group
	 * that takes its LineUID as ID. For example, rows A, B, option (part X, UID 5), C give
	 * "Anonymous Option" [A, B] and "OPTION X" (ID 5) [C].
	 */
	public ArrayList<BOM_group> getFromSubmittal(CHSC_SUBMITTAL submittal) 
			throws Exception
	{
		ArrayList<BOM_group> alGroups = new ArrayList<>();

		BOM_group g = null;
		TransactionSet tset = new TransactionSet(submittal);				

		for(TransactionSetRow row : tset.getRows())
		{
			if (row.isBlank())
			{
				continue;
			}

			//does it belong to a group
			if((g == null && !row.isOption()))
			{
				// Created once: after this g is non-null, so later non-option rows fall through to
				// the last branch.
				g = new BOM_group();
				g.setName("Anonymous Option");
				g.setShown(true);

				g.add(row);
				alGroups.add(g);
			}
			else if(row.isOption())
			{
				// The option row itself is not added to its group's rows; it is reachable only
				// through the group ID.
				String strOption = row.getPartNumber();
				
				if (NString.blank(strOption))
				{
					strOption = "OPTION";
				}
				else
				{
					strOption = "OPTION " + strOption;
				}

				g = new BOM_group();
				g.setName(strOption);
				g.setID(row.getLineUID());
				g.setName(strOption);
				g.setShown(true);

				alGroups.add(g);
			}
			else if(!row.isOption())
			{
				// g is never null here, because a non-option row seen while g is null takes the
				// first branch.
				g.add(row);
			}
		}

		return alGroups;
	}
}
