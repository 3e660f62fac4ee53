/*
 * Fetches the catalog service's brand list once through a single shared instance, then answers
 * lookups from that cached list. Lookups can match the manufacturer ID or the name, both
 * case-insensitively, or use a fuzzy name match. Each fetch first gets a session ID from
 * FolioSession. After the first successful fetch, the same list is returned for all later calls,
 * whatever context they pass.
 */
package ingen.oasis.interapp.folio;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;

/**
 * The brand list of the catalog service, read once: POST /API?ajax=TS2GetBrands
 * {DBID, UserID, SessionID, Version} answers {Brands:[{FolioManufacturerID, Name, City, State, Zip}]}.
 */
public class FolioBrands {
    private static final FolioBrands instance = new FolioBrands();
    private List<FolioBrand> brands;

    public static FolioBrands getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls post only once; a failed post throws before the
     * field is set, so the next call tries again.
     */
    public synchronized List<FolioBrand> getBrands(UserContext context) throws Exception {
        if (brands == null) {
            FolioSession session = FolioSession.getInstance();
            JObject joRequest = new JObject();
            joRequest.set("DBID", context.getDBID());
            joRequest.set("UserID", context.getUserID());
            joRequest.set("SessionID", session.getSessionID(context));
            joRequest.set("Version", 2);
            JArray ja = new JSONPost(session.getBaseURL() + "/API?ajax=TS2GetBrands").post(joRequest).getArrayForKey("Brands");
            List<FolioBrand> list = new ArrayList<>();
            // A missing Brands array gives an empty list, which is cached like any other list.
            for (int i = 0; ja != null && i < ja.getSize(); i++) {
                list.add(new FolioBrand(ja.getObject(i)));
            }
            brands = list;
        }
        return brands;
    }

    /**
     * Returns the first match; a null ID matches nothing because equalsIgnoreCase is false for
     * null.
     */
    public FolioBrand getBrandByFolioManufacturerID(UserContext context, String strFolioManufacturerID) throws Exception {
        for (FolioBrand fb : getBrands(context)) {
            if (fb.getFolioManufacturerID() != null && fb.getFolioManufacturerID().equalsIgnoreCase(strFolioManufacturerID)) {
                return fb;
            }
        }
        return null;
    }

    public FolioBrand getBrandByFolioName(UserContext context, String strName) throws Exception {
        for (FolioBrand fb : getBrands(context)) {
            if (fb.getName() != null && fb.getName().equalsIgnoreCase(strName)) {
                return fb;
            }
        }
        return null;
    }

    /**
     * The brand whose name, letters and digits only, equals the manufacturer's name or ID; else
     * the longest brand name that contains the manufacturer's name or is contained in it; else null.
     */
    public FolioBrand guessBrand(UserContext context, String strManufacturerID, String strManufacturerName) throws Exception {
        String strName = plain(strManufacturerName);
        String strID = plain(strManufacturerID);
        FolioBrand best = null;
        for (FolioBrand fb : getBrands(context)) {
            String strBrand = plain(fb.getName());
            if (strBrand.isEmpty()) {
                continue;
            }
            // An exact plain match returns at once, even if a partial match was kept earlier; the
            // ID is used only here.
            if (strBrand.equals(strName) || strBrand.equals(strID)) {
                return fb;
            }
            // The longest containing match wins: "Acme Inc." becomes "ACMEINC", which contains the
            // brand "ACME" and is contained in "ACMEINCORPORATED", so the longer brand, "Acme
            // Incorporated", is kept.
            if (!strName.isEmpty() && (strBrand.contains(strName) || strName.contains(strBrand))
                    && (best == null || strBrand.length() > plain(best.getName()).length())) {
                best = fb;
            }
        }
        return best;
    }

    private static String plain(String s) {
        // Upper-cases the text and drops everything except A-Z and 0-9, so "A&B Co." becomes
        // "ABCO" and null becomes empty.
        return s == null ? "" : s.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }
}
