// Stand-in for the maker's norian.util library.
package norian.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** URL and text encodings. */
public class Internet {
    /** Null gives null; a malformed escape leaves the text as it is. */
    public static String url_decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            return s;
        }
    }

    public static String url_encode(String s) {
        return s == null ? null : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Upper-case hex of the bytes: "60" gives "3630". */
    public static String normalizeByte(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
        }
        return sb.toString();
    }

    // Reverses the XML escapes of normalized text (amp, lt, gt, quot, apos, &#n; and &#xh;). Null gives null.
    public static String denormalize(String s) {
        if (s == null || s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int nEnd = c == '&' ? s.indexOf(';', i) : -1;
            if (nEnd > i + 1 && nEnd - i <= 10) {
                String strName = s.substring(i + 1, nEnd);
                String strValue = null;
                switch (strName) {
                    case "amp": strValue = "&"; break;
                    case "lt": strValue = "<"; break;
                    case "gt": strValue = ">"; break;
                    case "quot": strValue = "\""; break;
                    case "apos": strValue = "'"; break;
                    default:
                        try {
                            if (strName.startsWith("#x") || strName.startsWith("#X")) {
                                strValue = new String(Character.toChars(Integer.parseInt(strName.substring(2), 16)));
                            } else if (strName.startsWith("#")) {
                                strValue = new String(Character.toChars(Integer.parseInt(strName.substring(1))));
                            }
                        } catch (IllegalArgumentException ex) {
                            strValue = null;
                        }
                }
                if (strValue != null) {
                    sb.append(strValue);
                    i = nEnd + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
