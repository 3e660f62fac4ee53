// Stand-in for the maker's istad.io library.
package istad.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** The CRC-32 and byte count of a file's content. */
public class CopyResult {
    private final long crc;
    private final long count;

    public CopyResult(File file) throws IOException {
        CRC32 c = new CRC32();
        long n = 0;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[65536];
            int r;
            while ((r = in.read(buf)) > 0) {
                c.update(buf, 0, r);
                n += r;
            }
        }
        crc = c.getValue();
        count = n;
    }

    public long getCRC() {
        return crc;
    }

    public long getCount() {
        return count;
    }
}
