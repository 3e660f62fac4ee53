// Stand-in for the maker's norian.web.widgets library.
package norian.web.widgets;

/** A CSS colour: "#rgb", "#rrggbb", "rgb(r,g,b)" or "rgba(r,g,b,a)" with a from 0 to 1; none is black. */
public class Color {
    final java.awt.Color color;

    public Color(String strCSS) {
        String s = strCSS == null ? "" : strCSS.trim().toLowerCase();
        try {
            if (s.isEmpty()) {
                color = java.awt.Color.BLACK;
            } else if (s.startsWith("#")) {
                String h = s.substring(1);
                if (h.length() == 3) {
                    h = "" + h.charAt(0) + h.charAt(0) + h.charAt(1) + h.charAt(1) + h.charAt(2) + h.charAt(2);
                }
                color = new java.awt.Color(Integer.parseInt(h, 16));
            } else if (s.startsWith("rgb")) {
                String[] a = s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')).split(",");
                int nA = a.length > 3 ? (int) Math.round(Double.parseDouble(a[3].trim()) * 255) : 255;
                color = new java.awt.Color(Integer.parseInt(a[0].trim()), Integer.parseInt(a[1].trim()),
                        Integer.parseInt(a[2].trim()), nA);
            } else {
                throw new IllegalArgumentException("Not a colour: " + strCSS);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException ex) {
            throw new IllegalArgumentException("Not a colour: " + strCSS, ex);
        }
    }

    public java.awt.Color getAWTColor() {
        return color;
    }
}
