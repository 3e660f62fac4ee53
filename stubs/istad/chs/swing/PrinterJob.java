// Stand-in for the maker's istad.chs.swing library: print jobs go into a PDF (no printer device).
package istad.chs.swing;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.interapp.messaging.SendMessage;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.util.Debug;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import norian.email.IMessage;
import norian.email.IMessageItem;

/**
 * Renders template documents into one PDF. The printer "file:pdf2:&lt;path&gt;" writes that file
 * (opened afterwards when launch is on); "SendMessage2:" mails the PDF through SendMessage; any
 * other printer name writes a PDF into the temp folder (folder.temp).
 */
public class PrinterJob {
    final UserContext context;
    final Component cmp;
    final String strPrinter;
    final File file;
    final boolean bFile;
    final boolean bMessage;
    final JPDFPrinter printer;
    boolean bQuiet;
    boolean bLaunch = true;

    public PrinterJob(UserContext context, Component cmp, String strPrinter) throws IOException {
        this.context = context;
        this.cmp = cmp;
        this.strPrinter = strPrinter;
        bFile = strPrinter.startsWith("file:pdf2:");
        bMessage = strPrinter.startsWith("SendMessage2:");
        if (bFile) {
            file = new File(strPrinter.substring("file:pdf2:".length()));
        } else {
            String strName = bMessage ? "CutSheet" : "Print_" + strPrinter.replaceAll("[^A-Za-z0-9]+", "_");
            file = File.createTempFile(strName, ".pdf", tempFolder());
        }
        printer = new JPDFPrinter(file);
    }

    static File tempFolder() {
        String s = DBLogin.getSetting("folder.temp");
        File f = new File(s == null || s.isBlank() ? System.getProperty("java.io.tmpdir") : s).getAbsoluteFile().toPath().normalize().toFile();
        f.mkdirs();
        return f;
    }

    public static void print(Component cmp, UserContext context, String strPrinter, Vector<?> docs,
            boolean bFrontAndBack) throws Exception {
        PrinterJob job = new PrinterJob(context, cmp, strPrinter);
        job.setFrontAndBack(bFrontAndBack);
        job.print(docs);
        job.closePrinter();
    }

    public void setFrontAndBack(boolean b) {
        printer.setFrontAndBack(b);
    }

    public void setQuiet(boolean b) {
        bQuiet = b;
    }

    public void setLaunch(boolean b) {
        bLaunch = b;
    }

    public File getFile() {
        return file;
    }

    public void print(Vector<?> docs) throws Exception {
        for (Object o : docs) {
            print((Document) o);
        }
    }

    public void print(Document doc) throws Exception {
        doc.print(printer);
    }

    /** Finishes the PDF and delivers it. */
    public void closePrinter() throws Exception {
        printer.save();
        if (bMessage) {
            Message m = new Message(context, (CHSC_SUBMITTAL) null);
            m.setFrom(context.getUser());
            m.setSubject("Cut Sheet");
            m.setContent("text/plain", "");
            IMessageItem item = m.addItem();
            item.setContent("pdf", file);
            item.setSubject(file.getName());
            m.setIntialViewItem(item);
            ArrayList<IMessage> al = new ArrayList<>();
            al.add(m);
            SendMessage.getInstance().sendMessage(cmp, !bQuiet, context, null, null, "Cut-Sheet-Print", al);
        } else if (bFile) {
            if (bLaunch) OpenFile.getInstance().open(cmp, file.getAbsolutePath());
        } else {
            Debug.log("Printed on " + strPrinter + " into " + file.getAbsolutePath());
        }
    }
}
