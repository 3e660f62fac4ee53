/*
 * Dispatches an API request to DefaultSubmittalCreation or CreateNewSubmittal based on the api
 * query parameter. It passes the same context, monitor, request and response through, and returns
 * whatever the chosen handler returns.
 */
package ingen.oasis.submittals.awi.creator.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class NewSubmittalAPIHandler extends BaseAxiosApi 
{
	private String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		String strAPI = getAPI(ctx);
		
		// A blank or absent api parameter and an unrecognised api name both throw. The caller gets
		// an exception rather than an empty response.
		if(!NString.blank(strAPI))
		{
			switch(strAPI)
			{
				case "DefaultSubmittalCreation":
				{					
					DefaultSubmittalCreation defaultSub = new DefaultSubmittalCreation();
					jResponse = defaultSub.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "CreateNewSubmittal":
				{					
					CreateNewSubmittal create = new CreateNewSubmittal();
					jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				default: 
				{
					throw new Exception("No api available for "+strAPI);
				}
			}
		}
		else
			throw new Exception("Must provide api parameter");
		
		return jResponse;
	}

	public String getAPI(APIContext ctx) 
	{ 
		String strURI = getQueryParam(ctx, API_KEY);
		return strURI;
	}
}
