// Stand-in for the maker's norian.nfp file-server client; the server is the file-store folder on this machine.
package norian.nfp.service.client;

import norian.nfp.service.Session;
import norian.nfp.service.Upload;
import norian.io.CRCValidate;
import norian.snp.IConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stores each upload as &lt;folder&gt;/&lt;dbid&gt;/&lt;random&gt;/&lt;name&gt; in the folder of the
 * connection's file: URL, parts appended in order; the upload's address is that file's URL.
 */
public class NorianFilePost {
    final IConnection connection;

    public NorianFilePost(IConnection connection) {
        this.connection = connection;
    }

    public Session getSession(String strDBID, String strUser, String strPassword) throws Exception {
        if (strUser == null || strUser.isBlank() || strPassword == null) {
            throw new SecurityException("File server login refused");
        }
        File folder = new File(connection.getURL().toURI());
        return new Session(strDBID, strUser, folder);
    }

    public Upload uploadStart(Session s, String strName) throws IOException {
        check(s);
        String strDB = s.getDBID() == null ? "files" : s.getDBID().replaceAll("[^A-Za-z0-9_-]", "_");
        File dir = new File(new File(s.getFolder(), strDB), UUID.randomUUID().toString());
        if (!dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File f = new File(dir, new File(strName).getName());
        f.createNewFile();
        return new Upload(f);
    }

    /** Appends the part; answers the number of the next part. */
    public int uploadPart(Session s, Upload u, int nPart, byte[] bytes) throws IOException {
        check(s);
        if (nPart != u.getNextPart()) throw new IOException("Part " + nPart + " out of order, expected " + u.getNextPart());
        try (OutputStream out = new FileOutputStream(u.getFile(), true)) {
            out.write(bytes);
        }
        u.partStored();
        return u.getNextPart();
    }

    /** Checks the byte count and CRC-32 of the stored file and answers the upload with its address. */
    public Upload uploadEnd(Session s, Upload u, long nCount, long nCRC) throws IOException {
        check(s);
        CRCValidate crc = new CRCValidate(u.getFile());
        if (crc.getCount() != nCount || crc.getCRC() != nCRC) {
            u.getFile().delete();
            throw new IOException("Upload of " + u.getFile().getName() + " failed its check: " + crc.getCount() + " of " + nCount + " bytes");
        }
        u.setstrURL(u.getFile().toURI().toString());
        return u;
    }

    public void closeSession(Session s) {
        s.close();
    }

    static void check(Session s) throws IOException {
        if (s == null || !s.isOpen()) throw new IOException("No file server session");
    }
}
