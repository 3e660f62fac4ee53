// Stand-in for the maker's norian.locator library: finds servers on this machine from the settings.
package norian.locator;

import istad.chs.DBLogin;

import java.io.File;

/** "NorianFileServer" is the file-store folder (setting folder.filestore) as a file: URL. */
public class Locator {
    private static final Locator instance = new Locator();

    public static Locator getInstance() {
        return instance;
    }

    public ServerProperties locateServer(String strName) {
        if ("NorianFileServer".equals(strName)) {
            File f = new File(DBLogin.getSetting("folder.filestore")).getAbsoluteFile().toPath().normalize().toFile();
            f.mkdirs();
            return new ServerProperties(strName, f.toURI().toString());
        }
        throw new IllegalArgumentException("No server " + strName);
    }
}
