package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.io.File;

import javax.swing.Icon;

import norian.io.TempFile;

/**
 * An image source of the web host: answers an icon or a file for an identifier. Rendered images are
 * cached in one folder, "images" under the temp folder of the settings.
 */
public abstract class AImageModel {

    /**
     * The folder is created on every call, so one removed while running comes back. A failed
     * mkdirs is not reported; the caller's write fails instead.
     */
    public static File getImageFolder() {
        File folder = new File(TempFile.getTempDirectoryFile(), "images");
        folder.mkdirs();
        return folder;
    }

    public abstract void setContext(UserContext context);

    public abstract Icon getImage(Object oImage, int nSize) throws Exception;

    public abstract String getImageIdentifier(Object oImage, int nSize) throws Exception;

    public abstract File getImageFile(String strIdentifier, boolean bBrowser) throws Exception;
}
