// Stand-in for the maker's norian.json library.
package norian.json;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/** JSON text reader and writer, and the value conversions of JObject/JArray. */
class JParser {
    private final String s;
    private int pos;

    JParser(String s) {
        this.s = s;
    }

    Object parseAll() {
        Object o = value();
        skip();
        if (pos < s.length()) {
            throw error("unexpected text");
        }
        return o;
    }

    private IllegalArgumentException error(String strWhat) {
        return new IllegalArgumentException("Bad JSON at " + pos + ": " + strWhat);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    private char next() {
        skip();
        if (pos >= s.length()) {
            throw error("unexpected end");
        }
        return s.charAt(pos);
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            JObject jo = new JObject();
            pos++;
            if (next() == '}') {
                pos++;
                return jo;
            }
            while (true) {
                if (next() != '"') {
                    throw error("key expected");
                }
                String strKey = string();
                if (next() != ':') {
                    throw error("':' expected");
                }
                pos++;
                jo.map.put(strKey, value());
                c = next();
                pos++;
                if (c == '}') {
                    return jo;
                }
                if (c != ',') {
                    throw error("',' or '}' expected");
                }
            }
        }
        if (c == '[') {
            JArray ja = new JArray();
            pos++;
            if (next() == ']') {
                pos++;
                return ja;
            }
            while (true) {
                ja.list.add(value());
                c = next();
                pos++;
                if (c == ']') {
                    return ja;
                }
                if (c != ',') {
                    throw error("',' or ']' expected");
                }
            }
        }
        if (c == '"') {
            return string();
        }
        if (s.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        }
        if (s.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        }
        if (s.startsWith("null", pos)) {
            pos += 4;
            return null;
        }
        int nStart = pos;
        while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
            pos++;
        }
        if (nStart == pos) {
            throw error("value expected");
        }
        String strNum = s.substring(nStart, pos);
        try {
            BigDecimal bd = new BigDecimal(strNum);
            if (strNum.indexOf('.') < 0 && strNum.indexOf('e') < 0 && strNum.indexOf('E') < 0) {
                int nBits = bd.toBigInteger().bitLength();
                if (nBits < 32) {
                    return bd.intValue();
                }
                if (nBits < 64) {
                    return bd.longValue();
                }
            }
            return bd;
        } catch (NumberFormatException ex) {
            throw error("bad number " + strNum);
        }
    }

    private String string() {
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= s.length()) {
                throw error("unterminated string");
            }
            char c = s.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= s.length()) {
                throw error("unterminated string");
            }
            c = s.charAt(pos++);
            switch (c) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    if (pos + 4 > s.length()) {
                        throw error("bad \\u escape");
                    }
                    sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default: sb.append(c);
            }
        }
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof JObject) {
            ArrayList<Map.Entry<String, Object>> entries;
            synchronized (o) {
                entries = new ArrayList<>(((JObject) o).map.entrySet());
            }
            sb.append('{');
            boolean bFirst = true;
            for (Map.Entry<String, Object> e : entries) {
                if (!bFirst) {
                    sb.append(',');
                }
                bFirst = false;
                quote(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof JArray) {
            ArrayList<Object> items;
            synchronized (o) {
                items = new ArrayList<>(((JArray) o).list);
            }
            sb.append('[');
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, items.get(i));
            }
            sb.append(']');
        } else if (o instanceof BigDecimal) {
            sb.append(((BigDecimal) o).toPlainString());
        } else if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            sb.append(Double.isFinite(d) ? String.valueOf(o) : "null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            quote(sb, o.toString());
        }
    }

    static void quote(StringBuilder sb, String str) {
        sb.append('"');
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    static String asString(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).toPlainString();
        }
        return o.toString();
    }

    static BigDecimal asBigDecimal(Object o) {
        if (o instanceof BigDecimal) {
            return (BigDecimal) o;
        }
        if (o instanceof Number || o instanceof String) {
            try {
                return new BigDecimal(o.toString().trim());
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    static int asInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1 : 0;
        }
        BigDecimal bd = asBigDecimal(o);
        return bd == null ? -1 : bd.intValue();
    }

    static boolean asBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        if (o instanceof String) {
            String str = ((String) o).trim();
            return str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("true")
                    || str.equalsIgnoreCase("T") || str.equals("1") || str.equalsIgnoreCase("on");
        }
        return false;
    }
}
