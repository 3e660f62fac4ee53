package ingen.oasis.submittals2.editor.page;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Checks in the background that a catalog image holds a loadable PDF page, and marks the editor's
 * "Edit base image" label when it does not.
 */
public class PDFVerifier
{
    /**
     * One shared instance; verify uses no fields, so threads can share it.
     */
    static PDFVerifier verifier = new PDFVerifier();

    public static PDFVerifier getInstance()
    {
        return verifier;
    }

    /**
     * @return null when the bytes are a PDF with at least one page, else what is wrong.
     */
    public String verify(byte[] bytes)
    {
        if (bytes == null || bytes.length == 0)
            return "no PDF";
        // try-with-resources closes the document even when counting the pages fails.
        try (PDDocument doc = Loader.loadPDF(bytes))
        {
            return doc.getNumberOfPages() > 0 ? null : "PDF has no page";
        } catch (Exception ex)
        {
            // Any load or parse failure gives this one message.
            return "PDF damaged";
        }
    }

    /**
     * The bytes are read on the caller's thread (the context's connection stays there); the PDF is
     * parsed on another thread and the label is changed on the event thread.
     */
    public void reviewImageThreaded(UserContext context, CHSC_IMAGE image, JLabel lblEditBaseImage)
    {
        byte[] bytes = image.getFullImage(context);
        Thread th = new Thread(() ->
        {
            String strProblem = verify(bytes);
            // A valid PDF leaves the label as it was; nothing here resets it.
            if (strProblem != null)
                SwingUtilities.invokeLater(() ->
                {
                    lblEditBaseImage.setText("  Edit base image (" + strProblem + "!)");
                    lblEditBaseImage.setForeground(Color.red);
                });
        }, "PDFVerifier");
        // Daemon, so a slow parse never keeps the application from exiting.
        th.setDaemon(true);
        th.start();
    }
}
