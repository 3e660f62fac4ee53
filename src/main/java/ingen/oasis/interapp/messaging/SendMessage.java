/*
 * Writes each message as its own MIME text file in the configured outbox folder. sendMessage
 * creates the folder and one uniquely named file per message, then calls write. write emits the
 * headers, then either a single text body or a multipart/mixed body with the text first and each
 * item after it as a base64 attachment. The helpers header, text, address and encode build the
 * lines, with CRLF line ends and non-ASCII words in RFC 2047 form.
 */
package ingen.oasis.interapp.messaging;

import ingen.oasis.interapp.objects.URICreator;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.util.Debug;

/**
 * Stand-in for the mail transport: each message is written as an RFC 822 / MIME file (.eml), with
 * its items as base64 attachments, into the folder of the setting "folder.outbox".
 */
public class SendMessage {
    private static final SendMessage instance = new SendMessage();

    public static SendMessage getInstance() {
        return instance;
    }

    /** Answers the files written, one per message. */
    public List<File> sendMessage(Component cmp, boolean bInteractive, UserContext context, DBObject parent,
            CHSC_SUBMITTAL submittal, String strSource, ArrayList<IMessage> messages) throws Exception {
        File folder = new File(DBLogin.getSetting("folder.outbox"));
        // mkdirs does nothing when the folder already exists. createTempFile puts a random part
        // between prefix and suffix, so two messages never share a file.
        folder.mkdirs();
        List<File> files = new ArrayList<>();
        for (IMessage m : messages) {
            File file = File.createTempFile("message-", ".eml", folder);
            try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                write(w, m, submittal, strSource);
            }
            Debug.getInstance().log("Message written to " + file.getAbsolutePath());
            files.add(file);
        }
        return files;
    }

    private void write(Writer w, IMessage m, CHSC_SUBMITTAL submittal, String strSource) throws IOException {
        // Only a Message carries a sender, so other IMessage kinds are written without a From
        // header.
        if (m instanceof Message && ((Message) m).from != null) {
            CHSC_USERS from = ((Message) m).from;
            header(w, "From", address(from.getFullName(), from.getUserID()));
        }
        if (!m.getTo().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (IAddress a : m.getTo()) {
                // The separator goes before every address but the first, giving "<a@x>, <b@y>".
                sb.append(sb.length() == 0 ? "" : ", ").append(address(a));
            }
            header(w, "To", sb.toString());
        }
        header(w, "Subject", encode(m.getSubject() == null ? "" : m.getSubject()));
        header(w, "Date", ZonedDateTime.now().format(DateTimeFormatter.RFC_1123_DATE_TIME));
        header(w, "MIME-Version", "1.0");
        header(w, "X-OASIS-Source", strSource);
        if (submittal != null && submittal.getDBID() != null) {
            header(w, "X-OASIS-Submittal", new URICreator(submittal).getURI());
        }
        Object content = m.getContent(false);
        String strText = content == null ? "" : content.toString();
        // The charset is appended to whatever type the message holds, so "text/plain" becomes
        // "text/plain; charset=UTF-8".
        String strTextType = m.getContentType() + "; charset=UTF-8";
        // Without items, the text is the whole body, with its Content-Type at top level and no
        // boundary.
        if (m.getItems().isEmpty()) {
            text(w, strTextType, strText);
            return;
        }
        // The random UUID keeps the boundary from occurring inside the text or the base64 data.
        String strBoundary = "=_OASIS_" + UUID.randomUUID();
        header(w, "Content-Type", "multipart/mixed; boundary=\"" + strBoundary + "\"");
        w.write("\r\nThis is a multi-part message in MIME format.\r\n");
        w.write("\r\n--" + strBoundary + "\r\n");
        text(w, strTextType, strText);
        for (IMessageItem item : m.getItems()) {
            File file = item.getFile();
            String strName = item.getSubject() != null ? item.getSubject() : file.getName();
            boolean bPDF = item instanceof Message.Item && "pdf".equalsIgnoreCase(((Message.Item) item).strType);
            // An item typed "pdf", or a name ending in ".pdf", is sent as PDF; any other file is
            // sent as generic binary.
            String strType = bPDF || strName.toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            w.write("\r\n--" + strBoundary + "\r\n");
            header(w, "Content-Type", strType + "; name=\"" + encode(strName) + "\"");
            header(w, "Content-Disposition", "attachment; filename=\"" + encode(strName) + "\"");
            header(w, "Content-Transfer-Encoding", "base64");
            w.write("\r\n");
            // The MIME encoder breaks the base64 into lines of 76 characters separated by CRLF.
            w.write(Base64.getMimeEncoder().encodeToString(Files.readAllBytes(file.toPath())));
            w.write("\r\n");
        }
        w.write("\r\n--" + strBoundary + "--\r\n");
    }

    private static void header(Writer w, String strName, String strValue) throws IOException {
        w.write(strName + ": " + (strValue == null ? "" : strValue) + "\r\n");
    }

    private static void text(Writer w, String strType, String strText) throws IOException {
        header(w, "Content-Type", strType);
        header(w, "Content-Transfer-Encoding", "8bit");
        // Both LF and CRLF become CRLF, as MIME needs; a lone CR is kept as is.
        w.write("\r\n" + strText.replaceAll("\r?\n", "\r\n") + "\r\n");
    }

    private static String address(IAddress a) {
        String strName = a instanceof CHSC_CONTACTS ? ((CHSC_CONTACTS) a).getFullName()
                : a instanceof CHSC_DISTRIBUTORS ? ((CHSC_DISTRIBUTORS) a).getDistributorName() : null;
        return address(strName, a.getEMail());
    }

    private static String address(String strName, String strMail) {
        String strAddress = "<" + (strMail == null ? "" : strMail.trim()) + ">";
        if (strName == null || strName.isBlank()) {
            return strAddress;
        }
        String strWord = encode(strName);
        // An ASCII name is quoted, with its double quotes turned into apostrophes so the quoting
        // holds, e.g. Al "Jr" Ray gives "Al 'Jr' Ray" <a@x>. A non-ASCII name is already an
        // encoded word and stays unquoted.
        return (strWord.equals(strName) ? "\"" + strName.replace("\"", "'") + "\"" : strWord) + " " + strAddress;
    }

    /** A header word in RFC 2047 form when it is not plain ASCII. */
    private static String encode(String s) {
        // Only printable ASCII (codes 32 to 126) passes unchanged; any other character, a tab
        // included, turns the whole string into one encoded word. Null answers null.
        if (s == null || s.chars().allMatch(c -> c >= 32 && c < 127)) {
            return s;
        }
        return "=?UTF-8?B?" + Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)) + "?=";
    }
}
