// Stand-in for the maker's istad.print.templates library: a Printer that writes a PDF file.
package istad.print.templates;

import java.awt.Font;
import java.awt.Graphics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JPDFPrinter extends Printer {
    final File file;

    public JPDFPrinter(File file) {
        this.file = file;
    }

    @Override
    public void save() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            write(out);
        }
    }

    /** Control characters and characters the Graphics' font cannot show become spaces. */
    public static String mapUnprintableToSpace(Graphics g, String str) {
        if (str == null) return "";
        Font f = g.getFont();
        StringBuilder sb = new StringBuilder(str.length());
        for (int n = 0; n < str.length(); n++) {
            char ch = str.charAt(n);
            boolean bBad = ch < ' ' || (ch >= 0x7f && ch < 0xa0) || (f != null && !f.canDisplay(ch));
            sb.append(bBad ? ' ' : ch);
        }
        return sb.toString();
    }
}
