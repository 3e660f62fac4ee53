// Stand-in for the maker's norian.nfp library: one file being uploaded to the file server.
package norian.nfp.service;

import java.io.File;

public class Upload {
    final File file;
    int nNextPart = 1;
    String strURL;

    public Upload(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public int getNextPart() {
        return nNextPart;
    }

    /** Called by the client as each part is stored. */
    public void partStored() {
        nNextPart++;
    }

    public void setstrURL(String strURL) {
        this.strURL = strURL;
    }

    /** The address of the stored file, once the upload has ended. */
    public String getstrURL() {
        return strURL;
    }
}
