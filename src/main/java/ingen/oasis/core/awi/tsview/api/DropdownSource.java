package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.interapp.api.APIContext;

import norian.json.JArray;

/**
 * The matching choices of a grid column's dropdown for the text typed so far.
 */
public interface DropdownSource {
    String getName();

    /**
     * Called with the text typed so far; the array holds the matching choices.
     */
    JArray getDropdownData(APIContext ctx, String strText) throws Exception;
}
