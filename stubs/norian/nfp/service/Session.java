// Stand-in for the maker's norian.nfp library: a session on the file server (stand-in: the file-store folder).
package norian.nfp.service;

import java.io.File;

public class Session {
    final String strDBID;
    final String strUser;
    final File folder;
    boolean bOpen = true;

    public Session(String strDBID, String strUser, File folder) {
        this.strDBID = strDBID;
        this.strUser = strUser;
        this.folder = folder;
    }

    public String getDBID() {
        return strDBID;
    }

    public File getFolder() {
        return folder;
    }

    public boolean isOpen() {
        return bOpen;
    }

    public void close() {
        bOpen = false;
    }
}
