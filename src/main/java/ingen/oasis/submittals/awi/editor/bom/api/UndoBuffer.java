/*
 * Keeps undo and redo checkpoints for a submittal as XML snapshot files in an auto-save directory,
 * plus a control XML file that tracks the checkpoint range and recent per-user activity. logUpdate
 * writes a snapshot after the current one, drops redo files beyond it and trims the oldest. undo
 * and redo move CurrentFile within FirstFile..LastFile and restore that snapshot into the shared
 * TransactionSet, whose row list is replaced in place. Each move bumps update_sequence. Users and
 * Updates in the control file feed getUpdateUsers and getUpdateMap, which flag other users' recent
 * edits.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.UserColorRegistry;
import ingen.oasis.submittals2.TransactionSet;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.util.Internet;
import istad.util.StringExtras;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class UndoBuffer {
    /**
     * Limit on how far FirstFile may trail LastFile. With 100, up to 101 snapshot files are kept.
     */
    static final int nMaxChanges = 100;

    UserContext context;
    CHSC_SUBMITTAL submittal;
    TransactionSet tSet;
    /**
     * In-memory control document holding the FirstFile, CurrentFile, LastFile and update_sequence
     * attributes plus Users and Updates children. It is written back to the recovery file after
     * position changes.
     */
    IXMLNode nControl;
    /**
     * Loaded and pruned lazily by getUpdates, then reused for the life of this instance.
     */
    IXMLNode nUpdates = null;
    HashMap<String, String> hmSignatureUser; // Signature, UserID
    /**
     * Built once by getUpdateUsers and not refreshed afterwards.
     */
    HashSet<String> hUpdateUsers;

    public UndoBuffer(UserContext context, TransactionSet tSet) {
        this.context = context;
        this.tSet = tSet;
        this.submittal = tSet.getSubmittal();

        // A missing or unreadable control file falls back to an empty UndoBufferControl node.
        try (FileReader fr = new FileReader(getRecoveryControleFile())) {
            nControl = DocReader.getInstance().parse(fr, false);
        } catch (Exception ex) {
            nControl = new XMLNode();
            nControl.setNodeName("UndoBufferControl");
        }
    }

    public static File getAutoSaveDirectory() {
        File fileQAS;
        // In web mode snapshots go to the temp directory; otherwise they go to
        // .oasis/QuoteAutoSave under the user's home, which is created if missing.
        if (DBLogin.isWEB()) {
            fileQAS = TempFile.getTempDirectoryFile();
        } else {
            File fileBoot = new File(System.getProperty("user.home"));
            fileQAS = new File(fileBoot, ".oasis");
            fileQAS = new File(fileQAS, "QuoteAutoSave");
            fileQAS.mkdirs();
        }
        return fileQAS;
    }

    File getFile(int n) {
        // Snapshot names follow S<submittalID>-C<n>.xml; for example, submittal 42 at checkpoint 7
        // is S42-C7.xml.
        File file = new File(getAutoSaveDirectory(), "S" + submittal.getSubmittalID() + "-C" + n + ".xml");
        return file;
    }

    File getRecoveryControleFile() {
        File file = new File(getAutoSaveDirectory(), "S" + submittal.getSubmittalID() + "_Recovery.xml");
        return file;
    }

    /**
     * Deletes every snapshot of this submittal, then rewrites the control file with all three
     * positions at -1, so the next checkpoint written is number 0. The Users and Updates nodes
     * stay in the rewritten file.
     */
    public void cleanup() throws Exception {
        String strBase = "S" + submittal.getSubmittalID() + "-C";
        File[] files = getAutoSaveDirectory().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(strBase)) {
                    f.delete();
                }
            }
        }
        getRecoveryControleFile().delete();
        nControl.setAttribute("LastFile", "-1");
        nControl.setAttribute("CurrentFile", "-1");
        nControl.setAttribute("FirstFile", "-1");
        RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
    }

    public boolean hasRecovery() {
        return getActiveRecoveryFile() != null;
    }

    public File getActiveRecoveryFile() {
        File file = null;
        try {
            byte[] bytes = RWFile.readBytes(getRecoveryControleFile());
            // A recovery counts as active only when the control file holds exactly the single byte
            // "Y"; any other content, or a read IOException, yields null.
            if (bytes != null && bytes.length == 1) {
                String str = new String(bytes);
                if (str.equals("Y")) {
                    final String strKey = "S" + submittal.getSubmittalID() + "-";
                    final File fileAutoDir = getAutoSaveDirectory();
                    File[] files = fileAutoDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String strName) {
                            return strName.startsWith(strKey);
                        }
                    });

                    // pick the file with the highest checkpoint number
                    for (File f : files) {
                        if (file == null) {
                            file = f;
                        } else if (getInteger(file) < getInteger(f)) {
                            file = f;
                        }
                    }
                }
            }
        } catch (IOException ex) {
        }
        return file;
    }

    /**
     * Parses a name like S42-C12.xml: splitting on "." gives S42-C12 and xml, splitting on "-"
     * gives S42 and C12, and removing C leaves 12. Names of any other shape give -1.
     */
    int getInteger(File f) {
        int n = -1;
        String strN = f.getName();
        String[] astr = StringExtras.tokenize(strN, ".");
        if (astr.length == 2) {
            astr = StringExtras.tokenize(astr[0], "-");
            if (astr.length == 2) {
                String strNumber = StringExtras.removeChars(astr[1], "C");
                n = Intenger.parse(strNumber);
            }
        }
        return n;
    }

    /**
     * Steps back only while CurrentFile is above FirstFile. For example, with First 0 and Current
     * 3, it restores S<id>-C2.xml and saves Current as 2. At the first checkpoint nothing happens.
     */
    public void undo() throws Exception {
        int nCurrentFile = nControl.getAttributeIntValue("CurrentFile");
        int nFirstFile = nControl.getAttributeIntValue("FirstFile");

        if (nCurrentFile > nFirstFile) {
            nCurrentFile--;
            nControl.setAttribute("CurrentFile", "" + nCurrentFile);
            restore(getFile(nCurrentFile));
            nControl.setAttribute("CurrentFile", "" + nCurrentFile);
            RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
            updateUpdateSequence();
        }
    }

    void updateUpdateSequence() {
        int nSequence = getUpdateSequence();
        // Bumps the value from getUpdateSequence by one, so an unset or negative value becomes 2.
        nControl.setAttribute("update_sequence", "" + (nSequence + 1));
    }

    public int getUpdateSequence() {
        int n = nControl.getAttributeIntValue("update_sequence");
        // A stored value below zero is read as 1.
        if (n < 0) {
            n = 1;
        }
        return n;
    }

    public void redo() throws Exception {
        int nCurrentFile = nControl.getAttributeIntValue("CurrentFile");
        int nLastFile = nControl.getAttributeIntValue("LastFile");

        // Mirrors undo and moves forward only while CurrentFile is below LastFile.
        if (nCurrentFile < nLastFile) {
            nCurrentFile++;
            nControl.setAttribute("CurrentFile", "" + nCurrentFile);
            restore(getFile(nCurrentFile));
            nControl.setAttribute("CurrentFile", "" + nCurrentFile);
            RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
            updateUpdateSequence();
        }
    }

    public void logUpdate(boolean bWriteCheckpoint, List<String> alUpdateSignatures) throws Exception {
        int nCurrentFile = nControl.getAttributeIntValue("CurrentFile");
        int nFirstFile = nControl.getAttributeIntValue("FirstFile");
        int nLastFile = nControl.getAttributeIntValue("LastFile");

        if (bWriteCheckpoint) {
            // Writing a new checkpoint discards the redo branch. For example, with First 0,
            // Current 2 and Last 5, files C3..C5 are deleted, the new snapshot becomes C3, and
            // Current and Last both become 3.
            if (nCurrentFile < nLastFile) {
                for (int nIndex = nCurrentFile + 1; nIndex <= nLastFile; nIndex++) {
                    getFile(nIndex).delete();
                }
            }

            String strXML = getXML();
            File file = getFile(nCurrentFile + 1);
            RWFile.writeString(file, strXML);
            nCurrentFile++;
            // The first checkpoint written, or the first after cleanup, also sets FirstFile.
            if (nFirstFile < 0) {
                nFirstFile = nCurrentFile;
            }
            nLastFile = nCurrentFile;
            // Trims the oldest files when the range exceeds the limit. For example, First 0 and
            // Last 101 give a difference of 101, so C0 is deleted and FirstFile becomes 1.
            if (nLastFile - nFirstFile > nMaxChanges) {
                int nNewFirstFile = nLastFile - nMaxChanges;
                for (int nIndex = nFirstFile; nIndex < nNewFirstFile; nIndex++) {
                    getFile(nIndex).delete();
                }
                nFirstFile = nNewFirstFile;
            }
            updateUpdateSequence();
        }

        // Whether or not a checkpoint was written, the caller's entry under Users is found or
        // added and stamped with the database time.
        IXMLNode nUsers = nControl.getNodeAtPath("Users");
        if (nUsers == null) {
            nUsers = nControl.addNew();
            nUsers.setNodeName("Users");
        }

        IXMLNode nUser = null;
        if (nUsers.getChildren() != null) {
            for (IXMLNode n : nUsers.getChildren()) {
                if (n.getAttributeValue("UserID").equals(context.getUserID())) {
                    nUser = n;
                    break;
                }
            }
        }
        
        if (nUser == null) {
            nUser = nUsers.addNew();
            nUser.setNodeName("User");
            nUser.setAttribute("UserID", context.getUserID());
            nUser.setAttribute("FullName", context.getFullName());
        }
        
        nUser.setAttribute("LastUpdate", DateUtil.getDatabaseStandard(context.getDBTime(), true));

        // Each signature is recorded with the caller's ID and the current database time, for
        // getUpdateMap.
        if (alUpdateSignatures != null) {
            for (String str : alUpdateSignatures) {
                IXMLNode nUpdate = getUpdates().addNew();
                nUpdate.setNodeName("Update");
                nUpdate.setAttribute("Signature", str);
                nUpdate.setAttribute("UserID", context.getUserID());
                nUpdate.setAttribute("Date", DateUtil.getDatabaseStandard(context.getDBTime(), true));
            }
        }

        // The positions are written back even when no checkpoint was made, because the user and
        // update data changed.
        nControl.setAttribute("CurrentFile", "" + nCurrentFile);
        nControl.setAttribute("FirstFile", "" + nFirstFile);
        nControl.setAttribute("LastFile", "" + nLastFile);
        RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
    }

    IXMLNode getUpdates() {
        // On the first load, entries whose Date string sorts before the local time 30 seconds ago
        // are removed, so only recent signatures stay.
        if (nUpdates == null) {
            nUpdates = nControl.getNodeAtPath("Updates");
            if (nUpdates == null) {
                nUpdates = nControl.addNew();
                nUpdates.setNodeName("Updates");
            } else if (nUpdates.getChildren() != null) {
                // clean up
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, -30);
                String strOld = DateUtil.getDatabaseStandard(cal.getTime(), true);
                ArrayList<IXMLNode> alRemove = new ArrayList<>();
                for (IXMLNode n : nUpdates.getChildren()) {
                    if (n.getAttributeValue("Date").compareTo(strOld) < 0) {
                        alRemove.add(n);
                    }
                }
                for (IXMLNode n : alRemove) {
                    nUpdates.remove(n);
                }
            }
        }
        return nUpdates;
    }

    HashMap<String, String> getSignatureUser() {
        // Built once from the Updates entries; for a repeated signature, the user on the last
        // entry wins.
        if (hmSignatureUser == null) {
            hmSignatureUser = new HashMap<>();
            if (getUpdates().getChildren() != null) {
                for (IXMLNode n : getUpdates().getChildren()) {
                    hmSignatureUser.put(n.getAttributeValue("Signature"), n.getAttributeValue("UserID"));
                }
            }
        }
        return hmSignatureUser;
    }

    /**
     * Maps each signature made by another user to that user's background color. The caller's own
     * signatures, and users with no color set, are left out.
     */
    public HashMap<String, String> getUpdateMap() {
        HashMap<String, String> hm = new HashMap<>();
        for (String strSignature : getSignatureUser().keySet()) {
            if (!NString.equals(getSignatureUser().get(strSignature), context.getUserID())) {
                UserColorRegistry.ColorSet set = UserColorRegistry.getInstance().getUserColorSet(getSignatureUser().get(strSignature));
                if (set != null) {
                    hm.put(strSignature, set.getBackgroundColor());
                }
            }
        }
        return hm;
    }

    public HashSet<String> getUpdateUsers() {
        // Collects users whose LastUpdate string sorts after the local time 90 seconds ago; this
        // can include the current user.
        if (hUpdateUsers == null) {
            hUpdateUsers = new HashSet<>();
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, -90);
            String strOld = DateUtil.getDatabaseStandard(cal.getTime(), true);

            IXMLNode nUsers = nControl.getNodeAtPath("Users");
            if (nUsers != null && nUsers.getChildren() != null) {
                for (IXMLNode n : nUsers.getChildren()) {
                    if (n.getAttributeValue("LastUpdate").compareTo(strOld) > 0) {
                        hUpdateUsers.add(n.getAttributeValue("UserID"));
                    }
                }
            }
        }

        return hUpdateUsers;
    }

    /**
     * Writes one element named after the table, with a child per select-list column. A null value
     * becomes an empty element marked NULL="1", so restore can tell null apart from an empty
     * string. Other values go through Internet.normalize.
     */
    void getDBOXML(StringBuffer sb, DBObject dbo) {
        if (dbo != null) {
            sb.append("<" + dbo.getTableName() + ">\n");
            String[] strs = dbo.getSelectListColumnNames();
            for (int nIndex = 0; nIndex < strs.length; nIndex++) {
                String str = dbo.get(strs[nIndex]);
                sb.append("<" + strs[nIndex]);
                if (str == null) {
                    sb.append(" NULL=\"1\" ");
                }
                sb.append(">");
                if (str != null) {
                    sb.append(Internet.normalize(str));
                }
                sb.append("</" + strs[nIndex] + ">\n");
            }
            sb.append("</" + dbo.getTableName() + ">\n");
        }
    }

    /**
     * The snapshot is a TRANSACTION root holding the submittal row followed by one element per
     * page.
     */
    public String getXML() throws SQLException {
        StringBuffer sb = new StringBuffer();
        sb.append("<TRANSACTION>\n");
        getDBOXML(sb, submittal);
        for (CHSC_PAGE pg : submittal.getPageListCopy()) {
            getDBOXML(sb, pg);
        }
        sb.append("</TRANSACTION>\n");
        return sb.toString();
    }

    public void restore(File file) throws Exception {
        try (FileInputStream fis = new FileInputStream(file)) {
            restore(fis);
        }
    }

    public void restore(InputStream is) throws Exception {
        // All current pages are removed first, so after the restore the submittal holds only the
        // pages found in the snapshot.
        for (CHSC_PAGE pg : tSet.getSubmittal().getPageListCopy()) {
            tSet.getSubmittal().remove(pg);
        }

        // Fields marked NULL="1" are set to null, and other fields are denormalized and set by
        // name. Elements with table names other than these two are ignored.
        IXMLNode nRoot = DocReader.getInstance().parse(new InputStreamReader(is), false);
        for (IXMLNode nTable : nRoot.getChildren()) {
            switch (nTable.getNodeName()) {
                case "CHSC_SUBMITTAL":
                    for (IXMLNode nField : nTable.getChildren()) {
                        String strField = nField.getNodeName();
                        if (NString.equals(nField.getAttributeValue("NULL"), "1")) {
                            tSet.getSubmittal().setByName(strField, null);
                        } else {
                            tSet.getSubmittal().setByName(strField, norian.util.Internet.denormalize(nField.getNodeValue()));
                        }
                    }
                    break;
                case "CHSC_PAGE":
                    CHSC_PAGE pg = new CHSC_PAGE(tSet.getSubmittal(), 0, 0);
                    for (IXMLNode nField : nTable.getChildren()) {
                        String strField = nField.getNodeName();
                        if (NString.equals(nField.getAttributeValue("NULL"), "1")) {
                            pg.setByName(strField, null);
                        } else {
                            pg.setByName(strField, norian.util.Internet.denormalize(nField.getNodeValue()));
                        }
                    }
                    tSet.getSubmittal().add(pg);
                    break;
            }
        }
        // The row list is refilled in place with rows rebuilt from the restored submittal, so code
        // holding this TransactionSet sees the restored state.
        tSet.getRows().clear();
        tSet.getRows().addAll(new TransactionSet(tSet.getSubmittal()).getRows());
    }
}
