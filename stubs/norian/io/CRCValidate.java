// Stand-in for the maker's norian.io library.
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;

/** CRC-32 and byte count of data, counted in parts or read from a file. */
public class CRCValidate {
    final CRC32 crc = new CRC32();
    long nCount;

    public CRCValidate() {
    }

    public CRCValidate(File file) throws IOException {
        try (InputStream is = Files.newInputStream(file.toPath())) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = is.read(buf)) > 0) {
                crc.update(buf, 0, n);
                nCount += n;
            }
        }
    }

    public void count(byte[] bytes) {
        crc.update(bytes);
        nCount += bytes.length;
    }

    public long getCount() {
        return nCount;
    }

    public long getCRC() {
        return crc.getValue();
    }

    /** "CRC,size:crc,count", the form the importer compares. */
    public String getSignature() {
        return "CRC,size:" + getCRC() + "," + getCount();
    }
}
