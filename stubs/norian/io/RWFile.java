// Stand-in for the maker's norian.io library.
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Whole-file reads and writes. */
public class RWFile {
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        Files.write(file.toPath(), bytes);
    }

    public static void writeString(File file, String s) throws IOException {
        Files.write(file.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    /** Copies the stream into the file and closes the stream. */
    public static void write(File file, InputStream is) throws IOException {
        try (InputStream in = is; OutputStream os = Files.newOutputStream(file.toPath())) {
            in.transferTo(os);
        }
    }
}
