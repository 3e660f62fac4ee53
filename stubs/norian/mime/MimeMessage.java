// Stand-in for the maker's norian.mime library.
package norian.mime;

import norian.io.TempFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A multipart MIME body: parts parsed from a request, each into a temp file. */
public class MimeMessage {
    final List<MimePart> parts = new ArrayList<>();
    final String strBoundary;

    /** Parses a multipart body; the boundary comes from the Content-Type header value. */
    public MimeMessage(String strContentType, InputStream in) throws IOException {
        strBoundary = getBoundary(strContentType);
        if (strBoundary == null) {
            throw new IOException("No multipart boundary in " + strContentType);
        }
        byte[] data = in.readAllBytes();
        byte[] delim = ("--" + strBoundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + strBoundary).getBytes(StandardCharsets.ISO_8859_1);
        int nPos = indexOf(data, delim, 0);
        while (nPos >= 0) {
            int nStart = nPos + delim.length;
            if (nStart + 1 < data.length && data[nStart] == '-' && data[nStart + 1] == '-') {
                break;
            }
            nStart = skipLine(data, nStart);
            String strHeaders = "";
            int nBodyStart = nStart + 2;
            if (!(nStart + 1 < data.length && data[nStart] == '\r' && data[nStart + 1] == '\n')) {
                int nHeadersEnd = indexOf(data, crlf2, nStart);
                if (nHeadersEnd < 0) {
                    break;
                }
                strHeaders = new String(data, nStart, nHeadersEnd - nStart, StandardCharsets.UTF_8);
                nBodyStart = nHeadersEnd + 4;
            }
            int nEnd = indexOf(data, next, nBodyStart - 2);
            if (nEnd < 0) {
                break;
            }
            MimePart part = new MimePart();
            for (String strLine : strHeaders.split("\r\n")) {
                int nColon = strLine.indexOf(':');
                if (nColon > 0) {
                    part.setParameter(strLine.substring(0, nColon).trim(), strLine.substring(nColon + 1).trim());
                }
            }
            File file = TempFile.createTempFile("mime", ".part");
            try (OutputStream os = Files.newOutputStream(file.toPath())) {
                os.write(data, nBodyStart, Math.max(0, nEnd - nBodyStart));
            }
            part.setFile(file);
            parts.add(part);
            nPos = nEnd + 2;
        }
    }

    static String getBoundary(String strContentType) {
        if (strContentType == null) {
            return null;
        }
        for (String strParam : strContentType.split(";")) {
            strParam = strParam.trim();
            if (strParam.regionMatches(true, 0, "boundary=", 0, 9)) {
                String s = strParam.substring(9).trim();
                return s.startsWith("\"") && s.endsWith("\"") && s.length() > 1 ? s.substring(1, s.length() - 1) : s;
            }
        }
        return null;
    }

    static int skipLine(byte[] data, int nPos) {
        while (nPos < data.length && data[nPos] != '\n') {
            nPos++;
        }
        return nPos + 1;
    }

    static int indexOf(byte[] data, byte[] what, int nFrom) {
        outer:
        for (int i = Math.max(0, nFrom); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public int getPartCount() {
        return parts.size();
    }

    public MimePart getPart(int nIndex) {
        return parts.get(nIndex);
    }

    /** Deletes the parts' files. */
    public void cleanup() {
        for (MimePart part : parts) {
            if (part.getFile() != null) {
                part.getFile().delete();
            }
        }
    }
}
