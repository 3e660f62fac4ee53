/*
 * Reads a submittal named by the submittaluri query parameter and returns the data a client needs
 * to choose what to copy: the project, the specifiers and the option groups with their lines. The
 * keys it writes (ID, Role, GroupID, Lines, LineUID, Selected) are the ones CreateSubmittal reads
 * back. Grouping uses the same rules as CreateSubmittal.getFromSubmittal, so the group and line
 * IDs sent here line up when they are returned.
 */
package ingen.oasis.submittals.awi.editor.create.nww.api;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.submittals.awi.editor.model.BOM_group;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SubmittalInformation extends BaseAxiosApi
{
	private String URI_KEY = "submittaluri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception {

		// Any failure is logged and reported only as an "error" key on the incoming response, so
		// the Project and data arrays are absent.
		try
		{
			String strURI = getURI(ctx);
			return getSubmittalInformation(ctx,strURI);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error getting quote........");
			Debug.getInstance().log(ex);
			jResponse.set("error","Error getting quote........");
			return jResponse;
		}	
 	}
	 
	private String getURI(APIContext ctx)
	{
		String strURI = getQueryParam(ctx,URI_KEY);
		return strURI;
	}

	/**
	 * When the URI is blank or does not resolve to a CHSC_SUBMITTAL, the response still has
	 * Project "" and two empty arrays rather than an error.
	 */
	private JObject getSubmittalInformation(APIContext ctx, String strURI)
		throws Exception
	{
		JObject response = new JObject();

		//data we need to return
		JArray jSpecifiersData = new JArray();
		JArray jOptionsData = new JArray();
		String strProject = "";

		if(!NString.blank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

			if(dbo != null && dbo instanceof CHSC_SUBMITTAL)
			{
				CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;

				//get project
				strProject = submittal.getProject();

				//get specifiers
    			ArrayList<ICustomerWithRole> specifiers = getSpecifiers(submittal);

				//create specs list
				for(ICustomerWithRole iCust : specifiers)
				{
					JObject jSpec = new JObject();

					jSpec.set("ID",iCust.getDistributorID());
					jSpec.set("Role",iCust.getRole());
					
					//display both the name and role together
					String strNameAndRole = iCust.getCustomerName();
					// A non-blank role is appended in parentheses. For example, customer name X
					// with role "Architect" gives "X (Architect)", and a blank role leaves just
					// the name.
					if(!NString.blank(iCust.getRole()))
					{
						strNameAndRole = strNameAndRole + " (" + iCust.getRole() + ")";
					}
					jSpec.set("NameAndRole",strNameAndRole);
					// Specifiers start unselected; the client must set Selected for
					// CreateSubmittal to keep them.
					jSpec.set("Selected",false);

					jSpecifiersData.add(jSpec);
				}

				//first get a list of our current options, do nothing if empty
    			ArrayList<BOM_group> subBOM = getFromSubmittal(submittal);
  				
				//create options list
				for(BOM_group group : subBOM)
				{
					JObject jOption = new JObject();

					jOption.set("GroupName",group.getName());
					jOption.set("GroupID",group.getID());
					// Every group built by getFromSubmittal has shown set to true, so every group
					// and line starts out selected.
					jOption.set("Selected",NString.convertBooleanToString(group.isShown()));

					JArray jLines = new JArray();
					for(TransactionSetRow row : group.getRows())
					{
						JObject jLine = new JObject();

						jLine.set("LineUID",row.getLineUID());
						// Quantity is sent as a number, or as "" when the value is null.
						BigDecimal qty = (BigDecimal)getSubmittalRowValue(row,"QTY");
						if(qty == null)
						{
							jLine.set("Quantity","");
						}
						else
						{
							jLine.set("Quantity",qty);
						}
						jLine.set("Type",(String)getSubmittalRowValue(row,"Type"));
						jLine.set("Manufacturer",(String)getSubmittalRowValue(row,"MFG"));
						jLine.set("PartNumber",(String)getSubmittalRowValue(row,"CatalogNumber"));
						jLine.set("Selected",NString.convertBooleanToString(group.isShown()));

						jLines.add(jLine);
					}
					jOption.set("Lines",jLines);
					jOptionsData.add(jOption);
				}
			}
		}

		response.set("Project",strProject);
		response.set("SpecifiersData",jSpecifiersData);
		response.set("OptionsData",jOptionsData);

		return response;
	}

	/**
	 * Up to two specifiers, one per non-blank slot; an exception is logged, and the entries built
	 * before it are kept.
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
	 * Rows before the first option row form an "Anonymous Option" group, and each option row opens
	 * a group keyed by its LineUID. The option row itself is left out of the group's rows.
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
				g = new BOM_group();
				g.setName("Anonymous Option");
				g.setShown(true);

				g.add(row);
				alGroups.add(g);
			}
			else if(row.isOption())
			{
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
				g.add(row);
			}
		}

		return alGroups;
	}

	/**
	 * Maps a column name to a row value. The text fields fall back to "" when blank, and an
	 * unrecognised name returns null.
	 */
	public Object getSubmittalRowValue(TransactionSetRow row, String strField)
		throws Exception
	{
		Object o = null;

		switch(strField)
		{
			case "QTY":
			{
				// Quantity is wrapped in a BigDecimal so it is written to JSON as a number.
				o = (Object)new BigDecimal(row.getQuantity());

				break;
			}

			case "Type":
			{
				String strType = "";
				if(!NString.blank(row.getType()))
				{		
					strType = row.getType();
				}
				o = strType;
				break;
			}
						
			case "MFG":
			{
				String strManufacturer = "";
				if(!NString.blank(row.getManufacturerDisplayID()))
				{
					strManufacturer = row.getManufacturerDisplayID();
				}
				o = strManufacturer;

				break;
			}

			case "CatalogNumber":
			{
				String strCatalogNumber = "";
				if(!NString.blank(row.getPartNumber()))
				{
					strCatalogNumber = row.getPartNumber();
				}
				o = strCatalogNumber;

				break;
			}
		}

		return o;
	}
}
