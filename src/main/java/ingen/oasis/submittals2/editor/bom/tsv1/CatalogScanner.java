/*
 * Runs a catalog lookup over all BOM rows on a background thread, then reports on the result. scan
 * starts the thread unless one is still alive. run first runs one CatalogScanner_row per row on a
 * pool of THREAD_COUNT threads; those tasks add to nCount and nUpdated through the synchronized
 * add1 methods. It then opens a fresh connection, stores the counts on the submittal as the
 * initial baseline if none is set, and sorts each row's pages into archived, out of date, without
 * image or Folio. When bCheck is set it shows at most one message per scanner and refreshes each
 * row's web state.
 */
package ingen.oasis.submittals2.editor.bom.tsv1;

import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.swing.Message;

import norian.util.ThreadBottle;

public class CatalogScanner implements Runnable
{
    /**
     * Number of row tasks the pool runs at once.
     */
    final static int THREAD_COUNT = 2;
    
    UserContext contextM;
    BOM bom;
    
    /**
     * Once true, this scanner shows no further messages. It is also set when there is nothing to
     * report, so only the first checked scan can ever speak.
     */
    boolean bNotifiedOnce = false;
    boolean bCheck;
    
    /**
     * Reset at the start of each run and raised from pool threads only through add1ToCount and
     * add1ToUpdate.
     */
    int
        nCount = 0,
        nUpdated = 0;
    
    public CatalogScanner( UserContext context, BOM bom, boolean bCheck)
    {
        this.contextM = context;
        this.bom = bom;
        this.bCheck = bCheck;
    }
    
    /**
     * Static, so across all scanners only one scan thread runs at a time; a scan call while it is
     * alive is dropped, not queued.
     */
    static Thread th = null;
    
    public synchronized void scan()
    {
        if( th == null || !th.isAlive())
        {
            th = new Thread(this, "Submittal catalog lookup");
            th.start();
        }
    }
    
    @Override
    public void run()
    {
        // Rows are queued first and run only when start is called after the loop, while the
        // context they clone from is still open; waitAllDone blocks until all have finished, so
        // the counts below are final.
        ThreadBottle tb = new ThreadBottle("CatalogScanner", THREAD_COUNT);
        
        // Row tasks clone their own connections from this one; try-with-resources closes it only
        // after waitAllDone returns.
        try(UserContext context = contextM.cloneNewConnection())
        {
            nCount = 0;
            nUpdated = 0;
    
            tb.setAutoStop( true);
            for ( Row r : bom.view.getRows() )
            {
                tb.add(new CatalogScanner_row(context, this, r));
            }
            tb.start();
            tb.waitAllDone();
        } 
        catch( Exception ex)
        {
            // A failure here is reported, but the page check below still runs.
            Message.msg( bom, "Error scanning for updates", ex);
        }
        
        try(UserContext context = contextM.cloneNewConnection())
        {
            // The baseline is set only while the stored count is zero or below. Example: 12
            // non-blank rows with 5 updated stores a count of 12 and a match of 5.
            if( bom.getData().getSubmittal().getIntialItemCount() <= 0 )
            {
                bom.getData().getSubmittal().setIntialItemCount( nCount);
                bom.getData().getSubmittal().setIntialItemMatch( nUpdated);
            }
            
            StringBuilder sb = new StringBuilder();
            boolean
                bHasNoImages = false,
                bHasOne = false;

            int
                nFolioHits = 0;

            for ( Row r : bom.view.getRows() )
            {
                // Per-row flags: archived outranks out of date, and a row counts toward Folio only
                // when it has neither.
                boolean bWarning = false, bArchive = false;
                
                TransactionSetRow row = r.getModelRow();
               
                for ( CHSC_PAGE p : row.getPages() )
                {
                    // Null, BOM-only and blank pages are skipped. A page without an image marks
                    // bHasNoImages; a page with an image object marks bHasOne.
                    if( p != null && !p.isBOMOnly() && !p.isBlank())
                    {
                        if( ! p.hasImage() )
                        {
                            bHasNoImages = true;
                        }
                        else if( p.getCHSCImage() != null )
                        {
                            bHasOne = true;
                            
                            // isWarning is checked only for images that are neither archived nor
                            // virtually archived.
                            if( p.getCHSCImage().isArchived() ||
                                p.getCHSCImage().isVirtualArchived( context) )
                                bArchive = true;
                            else if( p.getCHSCImage().isWarning( context)) 
                                bWarning = true;
                        }
                    }
                }

                if( bArchive )
                    sb.append( "ARCHIVED PAGES FOR " + row.getType() + "  " + row.getPartNumber() + "\n");
                else if( bWarning)
                    sb.append( "Out of date pages FOR " + row.getType() + "  " + row.getPartNumber() + "\n");
                else if( row.isFolio() )
                    nFolioHits++;
                
            }
            
            // Everything below runs only for a checked scan; the baseline above is stored either
            // way.
            if( bCheck)
            {
                boolean bWouldNotify = false;
                
                if( sb.length() == 0 )
                {
                    // The no-images hint needs no problem rows and no examined page with an image
                    // object. Example: every page lacks an image, so the hint shows; one page with
                    // an image suppresses it.
                    if( bHasNoImages && !bHasOne )
                    {
                        bWouldNotify = true;
                        if( !bNotifiedOnce )
                        {
                            bNotifiedOnce = true;
                            Message.msg( bom, "New submittal information", ""
                                + "No images found on submittal....\n\n"
                                + "Create folders under the manufacturer entry on the left to "
                                + "store cut-sheets from the internet or other sources. Then drag the cut-sheets into the "
                                + "project BOM on the right. Don't forget to use the 'learn' feature to save time in the future!"
                                + "");
                        }
                    }
                }
                else 
                {
                    // Because the first message shown sets bNotifiedOnce, a Folio notice can
                    // appear only when neither earlier message did.
                    bWouldNotify = true;
                    if( !bNotifiedOnce )
                    {
                        bNotifiedOnce = true;
                        Message.msg( bom, "Errors on submittal", ""
                            + "PLEASE NOTE THE USE OF ARCHIVED OR OUT OF DATE PAGES\n\n"
                            + sb.toString());
                    }                    
                }
               
                if( nFolioHits > 0 )
                {
                    bWouldNotify = true;
                    if( !bNotifiedOnce )
                    {
                        bNotifiedOnce = true;
                        Message.msg( bom, "Folio Information", ""
                            + nFolioHits + " cut sheets were added by Folio.\n\n"
                            + "NOTE: Folio has automatically highlighted these cut sheets "
                            + "for your convenience. Please verify their accuracy before submitting.");
                    }
                }
                // Even with nothing to report, the flag is set, so later scans from this scanner
                // stay silent.
                if( !bWouldNotify )
                {
                    bNotifiedOnce = true;
                }
                
                // Row web state is refreshed only on checked scans, after the messages.
                for ( Row r : bom.view.getRows() )
                {
                    r.updateWWW( context);
                }
            }
        }
        catch( Exception ex)
        {
            Message.msg( bom, "Error scanning for updates", ex);
        }
        
    }
    
    /**
     * Synchronized because pool threads call it at the same time; add1ToCount below is
     * synchronized for the same reason.
     */
    public synchronized void add1ToUpdate()
    {
        nUpdated++;
    }
    public synchronized void add1ToCount()
    {
        nCount++;
    }

}
