/*
 * Renders submittal spec pages (cut sheets) into print template documents and prints them to a
 * temporary PDF. getNewDocument picks a landscape or portrait template for the page's territory
 * and fills shared header data through Document.setData. addPage appends one DynamicTable per page
 * to the document's pages Vector. The model fields carry the last real page's quantity, type, part
 * number, manufacturer, description and notes forward, so a padding page built from a null view
 * repeats them. getFile splits a row's pages into documents of one orientation each, optionally
 * after a cover page, and pads for double-sided output.
 */
package ingen.oasis.submittals2.printrenderer;

import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.ImageDataView;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.templates.DynamicTable;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import norian.io.FileName;
import norian.io.TempFile;

public class CutSheet extends Document {

    /**
     * Passed to every UserImage built in addPage.
     */
    boolean bHighlights;
    /**
     * When set, getFile puts a cover page before the row's pages.
     */
    boolean bTypeCoverPage;
    /**
     * Overwritten by addPage for every CHSC_PAGE, so the constructor value applies only until the
     * first real page.
     */
    boolean bImage;
    /**
     * These defaults appear only on a non-page entry added before any real page; the first
     * CHSC_PAGE passed to addPage replaces them.
     */
    String strModelType = "IMAGE";
    String strModelPartNumber = "IMAGE";
    String strModelManufacturer = "";
    String strModelDescription = "IMAGE";
    String strModelNotes = "IMAGE";
    /**
     * Starts at 0 until a page or setModelQuantity supplies a value.
     */
    int nModelQuantity;

    public CutSheet(UserContext context, boolean bImage,
            boolean bHighlights, boolean bUseCustomerLogo,
            boolean bTypeCoverPage)
            throws SQLException {
        super(context, bUseCustomerLogo);
        this.bHighlights = bHighlights;
        this.bImage = bImage;
        this.bTypeCoverPage = bTypeCoverPage;
    }

    /**
     * Uses the submittal type cover template of the creating territory and shows the row's first
     * page plus, when a quote is loaded, that page's quote line.
     */
    istad.print.templates.Document getCoverPage(UserContext context, TransactionSetRow row) throws Exception {
        istad.print.templates.Document doc = istad.chs.documents.DocumentFactory.getDocument(context,
                row.getTransactionSet().getSubmittal().getCreateTerritoryID(),
                "SubmittalTypeCoverPage.xml");
        super.setData(context, doc);
        doc.setData("page", row.getPage(0));
        // page 0 is placed on the template even when null; only the quote-line lookup is guarded.
        if (super.getData().getQuote() != null && row.getPage(0) != null) {
            CHSC_QUOTELINE line = super.getData().getQuote()
                    .getLineByUID(row.getPage(0).getParentLineUID());
            if (line != null) {
                doc.setData("qline", line);
            }
        }
        return doc;
    }

    istad.print.templates.Document getNewDocument(UserContext context, ImageDataView idv) throws Exception {
        istad.print.templates.Document doc = null;
        String strTrtyId;
        // The territory comes from the page's submittal; for null or non-page views it is the
        // user's assigned territory.
        if (idv instanceof CHSC_PAGE) {
            CHSC_PAGE pgT = (CHSC_PAGE) idv;
            strTrtyId = pgT.getSubmittal().getCreateTerritoryID();
        } else {
            strTrtyId = context.getAssignedTerritoryID();
        }
        // Null views get the portrait template; the LANDSCAPE marker set here is what isLandscape
        // reads back in getFile.
        if (idv != null
                && idv.isLandscape()) {
            doc = istad.chs.documents.DocumentFactory.getDocument(context,
                    strTrtyId,
                    "SubmittalLandscapePage.xml");
            doc.setData("LANDSCAPE", "Y");
        } else {
            doc = istad.chs.documents.DocumentFactory.getDocument(context,
                    strTrtyId,
                    "SubmittalPortriatPage.xml");
            doc.setData("LANDSCAPE", "N");
        }
        if (idv instanceof CHSC_PAGE) {
            CHSC_PAGE pgT = (CHSC_PAGE) idv;
            // The first page seen supplies the submittal when none is set; this must come before
            // setData at the end so the header fields read that submittal.
            if (super.getData().getSubmittal() == null) {
                super.getData().setSubmittal(pgT.getSubmittal());
            }
            doc.setData("page", pgT);
            if (super.getData().getQuote() != null) {
                CHSC_QUOTELINE line = super.getData().getQuote()
                        .getLineByUID(pgT.getParentLineUID());
                if (line != null) {
                    doc.setData("qline", line);
                }
            }
        }
        setData(context, doc);
        return doc;
    }

    public void addPage(UserContext context, istad.print.templates.Document doc, ImageDataView idv)
            throws Exception {
        Vector v;
        // Reuses an existing pages Vector, so repeated calls on the same document append pages in
        // call order.
        if (doc.getData("pages") instanceof Vector) {
            v = (Vector) doc.getData("pages");
        } else {
            v = new Vector();
            doc.setData("pages", v);
        }
        DynamicTable dt = new DynamicTable(1);
        v.add(dt);
        // Defaults to an empty string and is replaced only for pages when a quote is loaded.
        dt.setData("QuoteLine", "");
        if (idv instanceof CHSC_PAGE) {
            CHSC_PAGE pgT = (CHSC_PAGE) idv;
            // Pages with action code -1 get the OPTION flag; every other page gets PAGE.
            if (pgT.getActionCode() == -1) {
                dt.setData("OPTION", "Y");
            } else {
                dt.setData("PAGE", "Y");
            }
            if (super.getData().getQuote() != null) {
                dt.setData("QuoteLine", super.getData().getQuote()
                        .getLineByUID(pgT.getParentLineUID()));
            }
        } else {
            // A null or non-page view is a blank entry that shows the stored model values.
            dt.setData("BLANK", "Y");
            dt.setData("Quantity", "" + nModelQuantity);
            dt.setData("Type", strModelType);
            dt.setData("Manufacturer", strModelManufacturer);
            dt.setData("PartNumber", strModelPartNumber);
            dt.setData("Description", strModelDescription);
            dt.setData("Notes", strModelNotes);
        }
        // For a non-null view that is not a CHSC_PAGE, the stored model values are written
        // unchanged and only the canvas comes from the view.
        if (idv != null) {
            if (idv instanceof CHSC_PAGE) {
                CHSC_PAGE p = (CHSC_PAGE) idv;


                nModelQuantity = p.getQuantity();
                strModelType = idv.getType();
                strModelPartNumber = idv.getPartNumber();

                // Look up the manufacturer name by ID instead of taking it from the page object
                strModelManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, p.getManufacturerID());
                strModelDescription = idv.getDescription();
                strModelNotes = idv.getNotes();

                // when page is template, forces bImage to false
                bImage = p.hasImage() && !p.isTemplate();
            }
            dt.setData("Quantity", "" + nModelQuantity);
            dt.setData("Type", strModelType);
            dt.setData("PartNumber", strModelPartNumber);
            dt.setData("Manufacturer", strModelManufacturer);
            dt.setData("Description", strModelDescription);
            dt.setData("Notes", strModelNotes);
            if (bImage) {
                dt.setData("canvas", new UserImage(context, idv, bHighlights));
                // HaveCanvas is set only on the image branch; the other branch flags the entry
                // BLANK.
                dt.setData("HaveCanvas", "Y");
                dt.setData("BLANK", "");
            } else {
                dt.setData("canvas", new UserImage(context, idv, bHighlights));
                dt.setData("BLANK", "Y");
            }
        }
        // Copies header, footer, logos and quote number from the document into each page table, so
        // setData must already have run on doc.
        dt.setData("OutputFooter", doc.getData("OutputFooter"));
        dt.setData("OutputHeader", doc.getData("OutputHeader"));
        dt.setData("Logo", doc.getData("Logo"));
        dt.setData("WebLogo", doc.getData("WebLogo"));
        dt.setData("CustomerLogo", doc.getData("CustomerLogo"));
        dt.setData("FullQuoteNumber", doc.getData("FullQuoteNumber"));
    }

    public void setModelQuantity(int q) {
        nModelQuantity = q;
    }

    public void setModelType(String s) {
        strModelType = s;
    }

    public void setModelPartNumber(String s) {
        strModelPartNumber = s;
    }

    public void setModelManufacturer(String s) {
        strModelManufacturer = s;
    }

    public void setModelDescription(String s) {
        strModelDescription = s;
    }

    public void setModelNotes(String s) {
        strModelNotes = s;
    }

    /**
     * Builds a document holding exactly one page; SubmittalEditor's quick print calls this once
     * per page.
     */
    public istad.print.templates.Document getDocument(UserContext context, ImageDataView idv)
            throws Exception {
        istad.print.templates.Document doc = getNewDocument(context, idv);
        addPage(context, doc, idv);
        return doc;
    }

    /**
     * Returns null when the row has no pages; otherwise writes every printable page to a temp PDF
     * named after the row's type, else its part number, else CutSheet.
     */
    public File getFile(Component c, UserContext context,
            TransactionSetRow row, boolean bFrontAndBack, boolean bForPrinter)
            throws Exception {
        File file = null;
        if (row.getPages().size() > 0) {
            String strBase = row.getType();
            if (StringExtras.isBlankNULL(strBase)) {
                strBase = row.getPartNumber();
            }
            if (StringExtras.isBlankNULL(strBase)) {
                strBase = "CutSheet";
            }
            // Characters unusable in file names are removed before trimming.
            strBase = FileName.zapBadCharacters(strBase);
            strBase = strBase.trim();
            file = TempFile.createTempFile(strBase, ".pdf");

            Vector vDocs = new Vector();
            if (bTypeCoverPage) {
                vDocs.add(getCoverPage(context, row));
            }
            istad.print.templates.Document doc = null;
            int nCount = 0;

// A new document starts whenever orientation changes, so pages portrait, portrait, landscape,
// portrait give three documents holding 2, 1 and 1 pages.
for (CHSC_PAGE p : row.getPages()) {
    if (p != null && (!p.isCQ() || p.hasImage())) { // skip CQ pages that have no image
        if (doc == null || p.isLandscape() != isLandscape(doc)) {
            // Create a new doc if one doesn't exist or it's the wrong orientation.
            doc = getNewDocument(context, p);
            doc.setData("SetPartNumber", p.getPartNumber());
            doc.setData("ForPrinter", bForPrinter ? "Y" : "N");
            vDocs.add(doc);
            nCount = 0;
        }
        addPage(context, doc, p);
        nCount++;
    }
}
            
            // pad an odd page count with a blank page for double-sided printing
            if (nCount % 2 == 1 && bFrontAndBack) {
                addPage(context, doc, null);
            }
            // Printing still runs when every page was skipped, in which case vDocs holds at most
            // the cover page.
            print(c, file, vDocs, bFrontAndBack);
        }
        return file;
    }

    /**
     * True only for the exact marker Y that getNewDocument stores.
     */
    boolean isLandscape(istad.print.templates.Document doc) {
        String landscape = (String) doc.getData("LANDSCAPE");
        return landscape != null && landscape.equals("Y");
    }
}
