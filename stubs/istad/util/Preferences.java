// Stand-in for the maker's istad.util library.
package istad.util;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import javax.swing.AbstractButton;

/** Per-user settings kept in a properties file in the user's home folder; every change is saved at once. */
public class Preferences {
    private static Properties props;

    private static File file() {
        return new File(System.getProperty("user.home"), ".oasis_preferences.properties");
    }

    private static synchronized Properties props() {
        if (props == null) {
            props = new Properties();
            File f = file();
            if (f.exists()) {
                try (InputStream in = new FileInputStream(f)) {
                    props.load(in);
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
        }
        return props;
    }

    public static synchronized void save() {
        try (OutputStream out = new FileOutputStream(file())) {
            props().store(out, "OASIS user preferences");
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

    public static String get(String key) {
        return props().getProperty(key);
    }

    public static String get(String key, String def) {
        return props().getProperty(key, def);
    }

    public static int get(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (Exception ex) {
            return def;
        }
    }

    public static boolean get(String key, boolean def) {
        String s = get(key);
        return s == null ? def : Boolean.parseBoolean(s.trim());
    }

    /** Restores a check box's, radio or toggle button's state if one was stored. */
    public static void get(String key, AbstractButton b) {
        String s = get(key);
        if (s != null) b.setSelected(Boolean.parseBoolean(s.trim()));
    }

    /** Restores a window's bounds ("x,y,width,height") if they were stored. */
    public static void get(String key, Window w) {
        String s = get(key);
        if (s == null) return;
        try {
            String[] p = s.split(",");
            Rectangle r = new Rectangle(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                    Integer.parseInt(p[2].trim()), Integer.parseInt(p[3].trim()));
            if (r.width > 0 && r.height > 0) w.setBounds(r);
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

    public static synchronized void set(String key, String value) {
        if (value == null) props().remove(key);
        else props().setProperty(key, value);
        save();
    }

    public static void set(String key, int value) {
        set(key, String.valueOf(value));
    }

    public static void set(String key, boolean value) {
        set(key, String.valueOf(value));
    }

    public static void set(String key, AbstractButton b) {
        set(key, b.isSelected());
    }

    public static void set(String key, Window w) {
        Rectangle r = w.getBounds();
        set(key, r.x + "," + r.y + "," + r.width + "," + r.height);
    }
}
