/*
 * Shows a Swing save dialog seeded with a cleaned default name and makes sure the chosen path ends
 * with the wanted extension; getFileName returns the same choice as a path string.
 */
package ingen.oasis.core.util;

import java.awt.Component;

import javax.swing.JFileChooser;

/** Asks the user where to save a file; null when cancelled. */
public class File {
    public static java.io.File getFile(Component cmp, String strTitle, String strDefaultName, String strExtension) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(strTitle);
        // Each of \ / : * ? " < > | becomes an underscore, so "A/B:1" gives "A_B_1"; a null
        // default name starts as empty.
        String strName = strDefaultName == null ? "" : strDefaultName.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (strExtension != null && !strName.toLowerCase().endsWith(strExtension.toLowerCase())) strName += strExtension;
        fc.setSelectedFile(new java.io.File(strName));
        if (fc.showSaveDialog(cmp) != JFileChooser.APPROVE_OPTION) return null;
        java.io.File f = fc.getSelectedFile();
        // The user may type a name without the extension, so it is appended again; the
        // case-insensitive check leaves "plan.PDF" unchanged for ".pdf".
        if (strExtension != null && !f.getName().toLowerCase().endsWith(strExtension.toLowerCase())) {
            f = new java.io.File(f.getPath() + strExtension);
        }
        return f;
    }

    public static String getFileName(Component cmp, String strTitle, String strDefaultName, String strExtension) {
        java.io.File f = getFile(cmp, strTitle, strDefaultName, strExtension);
        return f == null ? null : f.getPath();
    }
}
