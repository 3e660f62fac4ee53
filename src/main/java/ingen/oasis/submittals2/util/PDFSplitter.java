/*
 * Splits a PDF into one temp file per page, in page order, dropping any page rotation on the way.
 * process must run before getPages, which returns the same list the splitter fills; dispose
 * deletes every file in that list.
 */
package ingen.oasis.submittals2.util;

import java.io.File;
import java.util.ArrayList;

import norian.io.TempFile;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PDFSplitter {

    File fileSource;
    /**
     * Running process twice appends a second set of page files to this list.
     */
    ArrayList<File> aFiles = new ArrayList<>();

    public PDFSplitter(File f) {
        fileSource = f;
    }

    public void process() throws Exception {
        try (PDDocument doc = Loader.loadPDF(fileSource)) {
            for (int nPage = 0; nPage < doc.getNumberOfPages(); nPage++) {
                File fileTemp = TempFile.createTempFile("pdf", ".pdf");
                PDDocument docTemp = new PDDocument();
                PDPage page = doc.getPage(nPage);
                // A page stored with a rotation such as 90 is written with 0, so its single-page
                // file shows the page unrotated.
                if (page.getRotation() != 0) {
                    page.setRotation(0);
                }
                docTemp.addPage(page);

                docTemp.save(fileTemp);

                aFiles.add(fileTemp);
            }
        }

    }

    public ArrayList<File> getPages() {
        return aFiles;
    }

    public void dispose() throws Exception {
        for (File f : aFiles) {
            f.delete();
        }
    }

}
