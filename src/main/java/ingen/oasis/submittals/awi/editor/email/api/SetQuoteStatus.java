/*
 * Moves the quote that a submittal belongs to into the quote status returned by
 * CHSC_QUOTE_STATUS.getOnSubmittal. It resolves the submittal URI, follows parent links of type 3
 * through the submittal factory, and loads a quote when the last link has parent type 1. The
 * response holds "Complete", which is true only when the quote's status was changed, saved and
 * committed.
 */
package ingen.oasis.submittals.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SetQuoteStatus extends BaseAxiosApi {
    private String URI_KEY = "submittalURI";
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            String strURI = getURI(ctx);

            return setQuoteStatus(ctx, strURI);
        } catch(Exception ex){
            Debug.getInstance().log("Error getting customer........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting customer........");
        }
        return jResponse;
    }

    public JObject setQuoteStatus(APIContext ctx, String strURI) throws Exception{
        JObject response = new JObject();
        boolean bComplete = false;
        if (!NString.blank(strURI)){
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            if (dbo != null && dbo instanceof CHSC_SUBMITTAL){
                CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;

                CHSC_SUBMITTAL submittalChain = submittal;
                CHSC_QUOTE quote = null;
                // The walk stops when a link's parent type is not 3, when its parent ID equals its
                // own submittal ID, or when the factory returns null. Example: submittal 12 has
                // parent type 3 and parent 7, and submittal 7 has parent type 1 and parent 40. The
                // walk stops at 7, and quote 40 is loaded using 7's parent DBID.
                while(submittalChain != null && submittalChain.getParentType() == 3 && submittalChain.getParentID() != submittalChain.getSubmittalID())
                    submittalChain = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx.getUserContext(), submittalChain.getParentDBID(), submittalChain.getParentID());

                // If the walk ended on null or on a parent type other than 1, quote stays null and
                // "Complete" remains false.
                if (submittalChain != null && submittalChain.getParentType() == 1)
                    quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), submittalChain.getParentDBID(), submittalChain.getParentID());

                if (quote != null){
                    CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnSubmittal();

                    // Nothing changes when no on-submittal status is returned or when the quote
                    // already has that status.
                    if (status != null && status.getQuoteStatusID() != quote.getStatus()){
                        CHSC_QUOTE_STATUS statusNow = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
                        // A quote whose current status counts as a win keeps it. A status code
                        // with no matching record (statusNow null) is overwritten.
                        if (statusNow == null || !statusNow.isCalculateAsWin()){
                            quote.setStatus(status.getQuoteStatusID());
                            quote.save(ctx.getUserContext().getAnyConnection());
                            ctx.getUserContext().commit();
                            bComplete = true;
                        }
                    }
                }
            }
        }

        // "Complete" is false on every path that saved nothing, including a blank URI.
        response.set("Complete", bComplete);

        return response;
    }

    private String getURI(APIContext ctx){
        String strURI = this.getQueryParam(ctx, URI_KEY);
        return strURI;
    }
}
