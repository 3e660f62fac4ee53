/*
 * Supplies submittal pictures to the photo image framework, as icons for display and as files for
 * a browser. A submittal or a colon-separated string names the record. getImageIdentifier turns
 * either into a key ending in the size, and getImageFile parses such a key back into a record and
 * a size. Images come from the submittal's attachment whose specialization matches "Photo.%", and
 * fall back to the SUBMITTALS icon. setContext must be called first, because every lookup uses the
 * stored UserContext.
 */
package ingen.oasis.submittals.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class SubmittalsImage_model extends PhotoImage_model
{
    UserContext     context;

    public void      setContext(UserContext context)
    {
        this.context = context;
    }

    public Icon getImage(Object o, int nSize)  throws Exception
    {
        Icon ii = null;

        if (o instanceof CHSC_SUBMITTAL)
        {
            CHSC_SUBMITTAL dist = (CHSC_SUBMITTAL) o;
            ii = getAsImage(context, 3, dist.getDBID(), dist.getSubmittalID(), nSize);
        }
        else if ((o instanceof String))
        {
            // The string must split into exactly three ':' parts, where the second is taken as the
            // DBID and the third as the numeric ID; any other shape falls through to the default
            // image.
            String[] astr = NString.tokenize((String)o, ":");
            if ((astr != null) && (astr.length == 3))
            {
                String strDBID = astr[1];
                int   nID = norian.math.Integer.parse(astr[2]);

                ii = getAsImage(context, 3, strDBID, nID, nSize);
            }
        }

        // Covers unknown objects, malformed strings and submittals without a usable photo.
        if (ii == null)
            ii = getDefaultImage(-1, nSize);

        return ii;
    }

    public String   getImageIdentifier(Object  o, int nSize)  throws Exception
    {
        String   str;

        if (o instanceof DBObject)
        {
            DBObject  dbo = (DBObject)o;
            URICreator uc = new URICreator(dbo);
            // Example: a size of 64 gives the object's URI followed by ":64".
            str = uc.getURI() + ":" + nSize;
        }
        else if ((o instanceof String))
        {
            str = (String)o;
            str = str + ":" + nSize;
        }
        else
            str = "submittal:none:" + nSize;

        return str;
    }

    public File     getImageFile(String  strIdentifier, boolean  bBrowser)  throws Exception
    {
        File  file = null;

        // Placeholder keys from getImageIdentifier contain ":none:". For a browser, the SUBMITTALS
        // resource is written to the image folder only when the file is missing, and the same file
        // is reused afterwards.
        if (bBrowser && (strIdentifier.contains(":none:")))
        {
            file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_SUBMITTALS.svg"));
            if (!file.exists())
                RWFile.write(file, oasis4.getInstance().getResourceAsStream("SUBMITTALS"));
        }
        else
        {
            URIToObject  uto = new URIToObject(strIdentifier);
            DBObject     dbo = uto.getFirstTransactionDBO(context);
            if (dbo instanceof CHSC_SUBMITTAL)
            {
                CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL)dbo;

                int            nSize = -1;
                // The size is the last ':' part of the key, so a key ending in ":64" yields 64.
                String[]       astr = NString.tokenize(strIdentifier, ":");
                nSize = norian.math.Integer.parse(astr[(astr.length - 1)]);

                file = getAsFile(context, 1, submittal.getDBID(), submittal.getSubmittalID(), nSize);
            }
        }

        return file;
    }

    protected ImageIcon   getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize)  throws Exception
    {
        ImageIcon        ii = null;
        IAttachment   att = CHSC_SUBMITTAL_ATTACHMENTS.getSpecializationAttachment(context, strDBID, nID, "Photo.%");

        if ((ii == null) && (att != null))
        {
            byte[] bytes = att.getAttachment(context);
            // Attachments of 100 bytes or fewer are treated as having no image, and null is
            // returned.
            if ((bytes != null) && (bytes.length > 100))
                ii = new ImageIcon(att.getAttachment(context));
        }

        return ii;
    }

    protected ImageIcon   getDefaultImage(int nType, int nSize)
    {
        ImageIcon        ii = oasis4.getIcon(nSize, "SUBMITTALS");

        return ii;
    }
}
