/*
 * Merges a sequence of PDF files into one output PDF, or into numbered parts when a size cap is
 * set. It adds a bookmark per input file and rewrites link annotations into page jumps. add
 * imports every page of a file into the current part, opening a new part first when none is
 * active. close saves the part and closes the inputs, and getFiles closes and returns every file
 * written. Links whose URI starts with "spage:" wait in alReferences until a file with the
 * matching title arrives; "toc" links jump to the Bill of Material page of the same part.
 */
package ingen.oasis.submittals2.editor;

import istad.io.CopyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

public class Flattener {
    File fileBase;
    String strNamePrefix = "";
    File fileActive;
    ArrayList<File> aF = new ArrayList<File>();
    ArrayList<PDDocument> alCloseMe = new ArrayList<PDDocument>();
    /**
     * A directory is used as the output folder as is. A file gives its parent folder, and its name
     * minus a trailing ".pdf" in any letter case becomes the prefix, so "Sub.PDF" yields "Sub".
     */
    public Flattener(File f) {
        if (f.isDirectory()) {
            fileBase = f;
        } else {
            fileBase = f.getParentFile();
            strNamePrefix = f.getName();
            if (strNamePrefix.toUpperCase().endsWith(".PDF")) {
                strNamePrefix = strNamePrefix.substring(0,strNamePrefix.length() - 4);
            }
        }
    }
    /**
     * Cap in megabytes. Zero or less writes a single file; otherwise parts are named with "_part_"
     * and a number counted from 1.
     */
    int nCap = 0;
    int nPart = 0;
    public void setFileSizeCap(int n) {
        nCap = n;
    }
    long nAddedSize;
    PDDocument doc;
    PDDocumentOutline outline;
    PDOutlineItem itemRoot;
    PDPage pTOC = null;

    /**
     * Keyed by the text after "spage:"; each entry holds a page carrying the links and the links
     * still waiting for a target.
     */
    HashMap<String,BOMLinkList> alReferences = new HashMap<String,BOMLinkList>();

    public class BOMLinkList {
        PDPage page;
        ArrayList<PDAnnotationLink> alLinks = new ArrayList<PDAnnotationLink>();
        public BOMLinkList(PDPage page) {
            this.page = page;

        }
        public void add(PDAnnotationLink l) {
            alLinks.add(l);
        }

        /**
         * Replaces each collected link with a borderless link at the same rectangle that jumps to
         * page p, fitted to the window.
         */
        public void linkTo(PDPage p) throws Exception {
            for (PDAnnotationLink l : alLinks) {
                page.getAnnotations().remove(l);

                PDAnnotationLink link = new PDAnnotationLink();
                link.setBorderStyle(null);
                link.setBorder(new COSArray());

                PDPageDestination destination = new PDPageFitDestination();

                PDActionGoTo action = new PDActionGoTo();
                destination.setPage(p);  // this is the referenced page...
                action.setDestination((PDDestination) destination);
                link.setAction(action);

                link.setPage(page);
                link.setRectangle(l.getRectangle());
                page.getAnnotations().add(link);
            }
        }
    }

    public void add(File f, String strTOC) throws Exception {
        // The running size is only checked while a part is open and the cap is positive. When it
        // passes the cap, the part is saved and this file starts the next part. For example, 51 MB
        // against a cap of 50 exceeds it, while 50.9 MB truncates to 50 and does not.
        if (fileActive != null && nCap > 0) {
            CopyResult cr = new CopyResult(f);
            nAddedSize += cr.getCount();
            long nNowM = nAddedSize / 1024 / 1024;
            if (nNowM > nCap) {
                close();
            }
        }
        if (fileActive == null) {
            if (nCap <= 0 ) {
                fileActive = new File(fileBase, strNamePrefix + ".pdf");
            } else {
                nPart++;
                fileActive = new File(fileBase, strNamePrefix + "_part_" + nPart + ".pdf");
            }
            aF.add(fileActive);
            doc = new PDDocument();
            outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            itemRoot = new PDOutlineItem();
            itemRoot.setTitle("Submittal");
            itemRoot.openNode();
            outline.addFirst(itemRoot);
        }
        // Inputs stay open until close saves the part, so pages imported from them are still
        // readable while writing.
        PDDocument docIn = Loader.loadPDF(f);
        alCloseMe.add(docIn);
        
        boolean bFirstPage = true;
        for (PDPage page : docIn.getPages()) {
            page = doc.importPage(page);
            // The first page of the file titled "Bill of Material" becomes the target of "toc"
            // links for the rest of its part.
            if (pTOC == null && strTOC != null && strTOC.equals("Bill of Material")) {
                pTOC = page;
            }

            // Iterates a copy because matching links are removed from and added to the page's own
            // annotation list inside the loop.
            List<PDAnnotation> al = new ArrayList<PDAnnotation>(page.getAnnotations());
            for (PDAnnotation annotation : al) {

                if (annotation instanceof PDAnnotationLink) {
                    PDAnnotationLink l = (PDAnnotationLink) annotation;
                    if (l.getAction() instanceof PDActionURI) {
                        PDActionURI actionURI = (PDActionURI) l.getAction();
                        String strURI = actionURI.getURI();
                        if ( strURI.startsWith("spage:")) {
                            String strI = strURI.substring(6);
                            // Links with the same key are gathered into one entry, which is
                            // created the first time that key is seen.
                            BOMLinkList bll = alReferences.get(strI);
                            if (bll == null) {
                                bll = new BOMLinkList(page);
                                alReferences.put(strI, bll);
                            }
                            bll.add(l);
                        } else if (strURI.startsWith("toc")) {
                            // A toc link is rewritten only when the Bill of Material page is
                            // already known in this part; otherwise it keeps its URI action.
                            if (pTOC != null) {
                                page.getAnnotations().remove(l);
                                PDAnnotationLink link = new PDAnnotationLink();
                                link.setBorderStyle(null);
                                link.setBorder(new COSArray());

                                PDPageDestination destination = new PDPageFitDestination();

                                PDActionGoTo action = new PDActionGoTo();
                                destination.setPage(pTOC);  // this is the referenced page...
                                action.setDestination((PDDestination) destination);
                                link.setAction(action);

                                link.setPage(page);
                                link.setRectangle(l.getRectangle());
                                page.getAnnotations().add(link);
                            }
                        }
                    }
                }
            }

            // Only the first page of each input resolves spage references that earlier files made
            // under its title, and only it gets a bookmark under the root item.
            if (bFirstPage) {
                bFirstPage = false;
                BOMLinkList bll = alReferences.get(strTOC);
                if (bll != null) {
                    bll.linkTo(page);
                }
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle(strTOC);
                item.setDestination(page);
                itemRoot.addLast(item);
            }
        }
    }
    /**
     * Saves the active part only if one is open, then clears the part state so the next add starts
     * a new part. Calling it with no part open just resets.
     */
    public void close() throws Exception {
        if (doc != null) {
            doc.save(fileActive);
            doc = null;
            for (PDDocument docIn : alCloseMe) {
                docIn.close();
            }
        }
        fileActive = null;
        pTOC = null;
        nAddedSize = 0;
    }
    /**
     * Closes first so the last part is written before the list is returned.
     */
    public ArrayList<File> getFiles() throws Exception {
        close();
        return aF;
    }
}
