/*
 * Routes a request to SubmittalInformation or CreateSubmittal, using the "api" query parameter,
 * and returns that handler's JSON response. A new handler instance serves each call. A blank or
 * unrecognised api value throws instead of returning a response.
 */
package ingen.oasis.submittals.awi.editor.create.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class NewSubmittalLikeAPIHandler extends BaseAxiosApi
{
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception
	{
		String strAPI = getAPI(ctx);

		if(!NString.blank(strAPI))
		{
			// Matching is exact and case-sensitive on the string value.
			switch(strAPI)
			{
				case "SubmittalInformation" :
				{
					SubmittalInformation info = new SubmittalInformation();
					jResponse = info.process(ctx,mon,jResponse,jRequest,mm);
					
					break;
				}

				case "CreateSubmittal" :
				{
					CreateSubmittal create = new CreateSubmittal();
					jResponse = create.process(ctx,mon,jResponse,jRequest,mm);

					break;
				}

				default :
				{
					throw new Exception("No api available for " + strAPI);
				}	
			}
		}
		else
		{
			throw new Exception("Must provide api parameter");
		}

			return jResponse;
	}

	
	public String getAPI(APIContext ctx)
	{
		String strURI = getQueryParam(ctx,API_KEY);
		return strURI;
	}
}
