/*
 * Builds the blank form model a client loads before creating a submittal. It uses the same
 * GeneralData, SpecifiersData and NotesData layout that CreateNewSubmittal reads. Text fields
 * start empty, both date fields hold today's date in the standard date format, and the specifier
 * list is empty. Nothing is written to the database. A failure is logged and returned as an error
 * field on the passed-in response.
 */
package ingen.oasis.submittals.awi.creator.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class DefaultSubmittalCreation extends BaseAxiosApi 
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		try
		{
			return createNewUser(ctx);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating user........");
		}
		
		return jResponse;
	}
	
	public JObject createNewUser(APIContext ctx) throws SQLException
	{
		JObject jResponse = new JObject();
		JObject jGeneralData = new JObject();
		JArray jSpecifiers = new JArray();
		JObject jNotes = new JObject();
		
		jGeneralData.set("Project", "");
		jGeneralData.set("LocationCity", "");
		jGeneralData.set("LocationState", "");
		jGeneralData.set("SubmittedOn", DateUtil.getOasisDateStandard(new Date()));
		jGeneralData.set("SubmittedBy", "");
		JArray jSubmittedBySelect = new JArray();
		int nIndex = 0;
		// SubmittedBySelect lists the active users flagged as quoter or CSR, each as an id and
		// full-name pair, in the order getActiveUsers returns them. SubmittedBy stays empty, so no
		// user is preselected.
		for(CHSC_USERS user:  CHSC_USERS.getActiveUsers(ctx.getUserContext()))
		{
			if(user.isQuoter() || user.isCSR())
			{
				if(nIndex == 0)
				{
					jGeneralData.set("SubmittedBy", "");
				}
				JObject jUser = new JObject();
				jUser.set("id", user.getUserID());
				jUser.set("name", user.getFullName());
				jSubmittedBySelect.add(jUser);
				nIndex ++;
			}
		}
		jGeneralData.set("SubmittedBySelect", jSubmittedBySelect);
		jGeneralData.set("BidDate", DateUtil.getOasisDateStandard(new Date()));
		
		jNotes.set("Remarks", "");
		jNotes.set("Notes", "");
		
		jResponse.set("GeneralData", jGeneralData);
		jResponse.set("SpecifiersData", jSpecifiers);
		jResponse.set("NotesData", jNotes);
	
		return jResponse;
	}
}
