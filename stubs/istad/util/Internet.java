// Stand-in for the maker's istad.util library (the browser is launched through java.awt.Desktop, else the address is logged).
package istad.util;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;
import java.util.HexFormat;

public class Internet {
    /** Opens the address in the system browser where supported, else logs it. */
    public static void surfURL(String url) {
        try {
            if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url.trim()));
                return;
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }
        Debug.log("surfURL: " + url);
    }

    /** Hex text to bytes; empty for text that is not hex. */
    public static byte[] getByte(String hex) {
        try {
            return HexFormat.of().parseHex(hex.trim());
        } catch (Exception ex) {
            return new byte[0];
        }
    }

    /** XML-escapes text. */
    public static String normalize(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
