// Stand-in for the maker's istad.chs.documents library: finds the print templates.
package istad.chs.documents;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.print.templates.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A territory's own template is the file folder.templates/&lt;territoryID&gt;/&lt;name&gt; (when
 * that setting is given); else the template shipped at /templates/&lt;name&gt; on the class path.
 */
public class DocumentFactory {
    public static Document getDocument(UserContext context, String strTerritoryID, String strName) throws Exception {
        String strFolder = DBLogin.getSetting("folder.templates");
        if (strFolder != null && !strFolder.isBlank() && strTerritoryID != null && !strTerritoryID.isBlank()) {
            File f = new File(new File(strFolder, strTerritoryID.trim()), strName);
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    return Document.read(in);
                }
            }
        }
        try (InputStream in = DocumentFactory.class.getResourceAsStream("/templates/" + strName)) {
            if (in == null) throw new FileNotFoundException("No print template " + strName);
            return Document.read(in);
        }
    }
}
