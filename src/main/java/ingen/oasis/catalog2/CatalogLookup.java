/*
 * Finds the scanned pages for a manufacturer and part number by asking an ordered list of ILookup
 * sources in turn and keeping the first non-null PageSet. getInstance keeps one shared instance,
 * and useTS2 rebuilds the source list based on the database ID, whether Folio sources are wanted,
 * and two global preferences. Results are cached under "manufacturer:part" in a map that getCache
 * empties, along with each source's own cache, when the calendar day changes. find adds a fallback
 * through related manufacturers and finally discards any set that contains a page whose image is
 * missing or archived.
 */
package ingen.oasis.catalog2;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.catalog2.lookup.FolioLookup;
import ingen.oasis.catalog2.lookup.RawHImage;
import ingen.oasis.catalog2.lookup.RawImage;
import ingen.oasis.catalog2.lookup.SmartImage;
import ingen.oasis.core.SystemIntalizer;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_HIMAGEHIGHLIGHT;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.ImageDataView;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class CatalogLookup
{
    /**
     * Shared instance returned by getInstance. setFactory can replace it.
     */
    static CatalogLookup cl;

    /**
     * The first getInstance call with a non-null context re-applies useTS2 with that context's
     * preferences, once per instance.
     */
    boolean bDidFullInit = false;

    ILookup lTS2;
    ArrayList<ILookup> lList = new ArrayList<ILookup>();

    HashMap<String, PageSet> hCache = new HashMap<String, PageSet>();
    Date dateCache = new Date();


    public static void setFactory(CatalogLookup c)
    {
        cl = c;
    }

    /**
     * For example, a first call with a null context builds the list with Folio wanted. A later
     * call with a context then runs useTS2(context, true), and if SUBMITTALS_NO_FOLIO is set that
     * switches the flag to false and rebuilds the list without FolioLookup.
     */
    public static CatalogLookup getInstance(UserContext context) throws Exception
    {
        if (cl == null)
        {
            cl = new CatalogLookup(context);
        }
        if ((cl.bDidFullInit == false) && (context != null))
        {
            cl.useTS2(context, cl.bUseTS);
            cl.bDidFullInit = true;
        }
        return cl;
    }


    public CatalogLookup(UserContext context) throws Exception
    {
        useTS2(context, true);
    }

    /**
     * The Folio flag applied on the last rebuild. useTS2 compares against it to decide whether the
     * list must change.
     */
    boolean bUseTS = false;
    public final void useTS2(UserContext context, boolean b) throws Exception
    {
        // Folio is dropped only when it was requested, a context is present and the global
        // SUBMITTALS_NO_FOLIO preference is true.
        if (b)
        if (context != null)
        if (context.getGlobalPreferences(null).get("SUBMITTALS_NO_FOLIO", false) == true)
        {
            b = false;
        }
        // The list is rebuilt only when the flag changes or the list is empty. A changed
        // SUBMITTALS_SCAN_ME_FIRST alone does not reorder an existing list.
        if ((bUseTS != b) || lList.isEmpty())
        {
            lList.clear();
            // The CUTSHEETS001 database always gets just RawHImage and SmartImage, whatever the
            // flag, though bUseTS still records the flag.
            if (DBLogin.getDBID().equals("CUTSHEETS001"))
            {
                lList.add(new RawHImage());
                lList.add(new SmartImage());
            }
            else
            if (b == true)
            {
                // With SUBMITTALS_SCAN_ME_FIRST, RawHImage is asked before FolioLookup. Otherwise
                // FolioLookup comes first.
                if ((context != null) && (context.getGlobalPreferences(null).get("SUBMITTALS_SCAN_ME_FIRST", false) == true))
                {
                    lList.add(new RawHImage());
                    lList.add(new FolioLookup());
                    lList.add(new SmartImage());
                    lList.add(new RawImage());
                }
                else
                {
                    lList.add(new FolioLookup());
                    lList.add(new RawHImage());
                    lList.add(new SmartImage());
                    lList.add(new RawImage());
                }
            }
            else
            {
                lList.add(new RawHImage());
                lList.add(new SmartImage());
                lList.add(new RawImage());
            }
            bUseTS = b;
        }
    }

    public PageSet find(UserContext context, String strManufacturerID, String strPartNumber, boolean bUseFolio) throws Exception
    {
        // The key joins the two values with a colon, e.g. "COLUMBIA:LBRP-M-LS-ML-CS0-EMR".
        String strKey = strManufacturerID+":"+strPartNumber;
        PageSet ps = getCache(strKey);
        if (ps == null)
        {
            // The lookups run on a cloned connection that try-with-resources closes when the
            // search ends. The manufacturer record and its phone entries are read through the
            // original context.
            try (UserContext contextT = context.cloneNewConnection())
            {
                ps = findI(contextT, strManufacturerID, strPartNumber, bUseFolio);
                if (ps == null)
                {
                    // If no match was found and the manufacturer is flagged
                    // to share scans with its brands, look the part up
                    // under each related manufacturer.
                    CHSC_MANUFACTURERS mfgThis = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
                    if (mfgThis != null)
                    {
                        CHSC_MANUFACTURER_PHONE[] phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(context.getAnyConnection(), mfgThis, "SheetsScansBrands");
                        if ( (phones != null) && (phones.length > 0))
                        {
                            // The brand fallback only runs when the first "SheetsScansBrands"
                            // phone entry of the manufacturer holds exactly "Y".
                            if (NString.equals(phones[0].getPhoneNumber(), "Y") == true)
                            {
                                List<CHSC_MANUFACTURERS> al = CHSC_MANUFACTURERS_Factory.getInstance().getRelatedManufacturers(contextT, strManufacturerID);
                                for (CHSC_MANUFACTURERS mfg : al)
                                {
                                    ps = findI(contextT, mfg.getManufacturerID(), strPartNumber, bUseFolio);
                                    if (ps != null)
                                    {
                                        // A related manufacturer's set is accepted only if all its
                                        // non-null pages together carry at least two highlights.
                                        // For example, one page with one highlight gives a count
                                        // of 1, and the loop moves on.
                                        int nCount = 0;
                                        for (ImageDataView idv : ps.getPages())
                                        {
                                            if (idv != null)
                                            {
                                                nCount += idv.getHighlights().size();
                                            }
                                        }
                                        if (nCount >= 2)
                                        {
                                            // The accepted set is cached under the original key,
                                            // so the next find for this pair skips the fallback.
                                            // findI has already cached it under the related
                                            // manufacturer's key.
                                            addCache(strKey, ps);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This check also runs on cached sets, so a set whose CHSC_HIMAGE image was later archived
        // is rejected on every call while it stays in the cache.
        if (ps != null)
        {
            for (ImageDataView idv : ps.getPages())
            {
                if (idv instanceof CHSC_HIMAGE)
                {
                    CHSC_HIMAGE h = (CHSC_HIMAGE)idv;
                    if ( (h.getCHSCImage() == null) || (h.getCHSCImage().isArchived()==true))
                    {
                        ps = null;
                        break;
                    }
                }
            }
        }
        return ps;
    }

    synchronized void addCache(String strKey, PageSet ps)
    {
        hCache.put(strKey, ps);
    }

    /**
     * The cache lives for one calendar day. The first read on a new day clears this map and every
     * source's cache before looking up the key. These methods synchronize on the instance so
     * concurrent finds share the map and date safely.
     */
    synchronized PageSet getCache(String strKey)
    {
        Date dateNow = new Date();
        if (DateUtil.isSameDay(dateNow, dateCache) == false)
        {
            dateCache = dateNow;
            clearCache();
        }
        return hCache.get(strKey);
    }

    public synchronized void clearCache()
    {
        hCache.clear();
        for(ILookup il : lList)
        {
            il.clearCache();
        }
    }

    /**
     * Folio sources are skipped when bUseFolio is false. The first source that returns a set wins,
     * and that set is cached under this manufacturer's key.
     */
    private PageSet findI(UserContext context, String strManufacturerID, String strPartNumber, boolean bUseFolio) throws Exception
    {
        String strKey = strManufacturerID+":"+strPartNumber;
        PageSet ps = getCache(strKey);
        if (ps == null)
        {
            for(ILookup l : lList)
            {
                if ((bUseFolio == false) && (l.isFolio()))
                {
                    continue;
                }
                ps = l.find(context, strManufacturerID, strPartNumber);
                if (ps != null)
                {
                    addCache(strKey, ps);
                    break;
                }
            }
        }
        return ps;
    }

    /**
     * Runs a manual lookup: prepares the system, connects to a SQL Server database, forces the
     * non-Folio source list, runs two finds and prints the page part numbers and highlight debug
     * text of the first result.
     */
    final public static void main(String[] args)
    {
        try
        {
            SystemIntalizer.beforeDatabaseConnect();
            SystemIntalizer.getPreferencesPath();

            Database db = new Database("SQLServer", "sqlhost.example", "1433", "CutSheets", "oasis", null);
            UserContext context = new OASISUserContext(db);
            // getInstance first completes the full init with the constructor's Folio setting, and
            // useTS2 then switches the list to the non-Folio sources.
            CatalogLookup.getInstance(context).useTS2(context, false);
            PageSet ps = CatalogLookup.getInstance(context).find(context, "COLUMBIA", "(2) GALN-SA3C-840-U-T3-BK (6) RSP30-5.0-7-BLK-DM2180-BC-VDI (KW, MCE)", false);
            System.out.println("pass 1 complete ..");
            CatalogLookup.getInstance(context).find(context, "COLUMBIA", "LBRP-M-LS-ML-CS0-EMR", false);
            System.out.println("pass 2 complete ..");
            if (ps == null)
            {
                System.out.println("**** not found ****");
            }
            else
            {
                for (ImageDataView idv : ps.getPages())
                {
                    if (idv != null)
                    {
                        System.out.println("HIMAGE: "+idv.getPartNumber());
                        for (IDVHighlight h : idv.getHighlights())
                        {
                            // Every highlight is cast to CHSC_HIMAGEHIGHLIGHT to reach its debug
                            // text.
                            CHSC_HIMAGEHIGHLIGHT hH = (CHSC_HIMAGEHIGHLIGHT)h;
                            System.out.println("  "+hH.getDebugText());
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }
}
