/*
 * Rotates every page of a PDF by a fixed amount. setRotate sets the amount, and process adds it to
 * each page's current rotation and saves the pages to a new temp file. getRotated returns that
 * file, or null before process, and dispose deletes it.
 */
package ingen.oasis.submittals2.util;

import java.io.File;

import norian.io.TempFile;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PDFRotate {

    File fileSource;
    int nRotate;
    File fileResult;

    public PDFRotate(File f) {
        fileSource = f;
    }

    public void setRotate(int n) {
        nRotate = n;
    }

    public void process() throws Exception {
        try (PDDocument doc = Loader.loadPDF(fileSource)) {
            PDDocument docTemp = new PDDocument();

            for (int nPage = 0; nPage < doc.getNumberOfPages(); nPage++) {
                PDPage page = doc.getPage(nPage);
                // Apply desired rotation
                int nThisRot = page.getRotation();
                // The amount is added, not set, so a page already at 90 ends at 180 after
                // setRotate(90).
                page.setRotation(nThisRot + nRotate);

                docTemp.addPage(page);
            }

            File fileTemp = TempFile.createTempFile("pdf", ".pdf");
            docTemp.save(fileTemp);

            fileResult = fileTemp;
        }

    }

    public File getRotated() {
        return fileResult;
    }

    public void dispose() throws Exception {
        fileResult.delete();
    }

}
