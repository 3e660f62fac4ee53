/*
 * A singleton factory that hands out attachment panels. Each Panel lists the file names of a saved
 * submittal's attachments and keeps the files added through the button or by drag and drop in a
 * pending queue. setup resets the panel for a row and loads the names. addFile makes an attachment
 * through the row's IAttachmentFactory, fills and validates it, then queues it. save writes the
 * queue to the database. Most IControl methods are empty, so the panel takes no part in field
 * binding.
 */
package ingen.oasis.swing.attachments;

import ingen.oasis.swing.attachments.old.AttachmentPanel_FileDrop;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_ATTACHMENTS;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Makes the attachment panels of the forms. */
public class AttachmentPanelFactory {
    static AttachmentPanelFactory instance = new AttachmentPanelFactory();

    public static AttachmentPanelFactory getInstance() {
        return instance;
    }

    /**
     * Each call returns a new panel, so panels share no state.
     */
    public IAttachmentPanel newPanel() {
        return new Panel();
    }

    /** The attachments of a submittal, by file name; files dropped or added wait for save. */
    static class Panel extends JPanel implements IAttachmentPanel {
        DefaultListModel<String> model = new DefaultListModel<>();
        JList<String> list = new JList<>(model);
        JButton cmdAdd = new JButton("Add file...");
        UserContext context;
        DBObject dbo;
        boolean bReadOnly;
        final ArrayList<IAttachment> pending = new ArrayList<>();

        Panel() {
            super(new BorderLayout());
            add(new JLabel("Attachments (drop files here)"), BorderLayout.NORTH);
            add(new JScrollPane(list), BorderLayout.CENTER);
            add(cmdAdd, BorderLayout.SOUTH);
            // Dropped files go one by one to addFile. The panel uses the same handler, so drops
            // outside the list also land.
            list.setTransferHandler(new AttachmentPanel_FileDrop(this::addFile));
            setTransferHandler(list.getTransferHandler());
            cmdAdd.addActionListener(e -> {
                JFileChooser fc = new JFileChooser();
                if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) addFile(fc.getSelectedFile());
            });
        }

        public void setup(UserContext context, Object parent, DBObject dbo, boolean bReadOnly) {
            this.context = context;
            this.dbo = dbo;
            this.bReadOnly = bReadOnly;
            // Clearing both lets a panel be reused for another row without carrying over files or
            // names.
            pending.clear();
            model.clear();
            cmdAdd.setEnabled(!bReadOnly && dbo instanceof IAttachmentFactory);
            try {
                // Only saved submittals load a list. New rows and other row types start empty, but
                // they may still take files when they are attachment factories.
                if (dbo instanceof CHSC_SUBMITTAL && !dbo.isNew()) {
                    CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
                    ArrayList<IAttachment> l = CHSC_SUBMITTAL_ATTACHMENTS.getSubmittalAttachments(context, s.getDBID(), s.getSubmittalID());
                    if (l != null) for (IAttachment att : l) model.addElement(att.getFileName());
                }
            } catch (Exception ex) {
                // A read failure shows a message and leaves the list empty; files can still be
                // added.
                Message.msg(this, "Could not read the attachments", ex);
            }
        }

        void addFile(File f) {
            // The same guard as the button's enabled state, since drops arrive whether or not the
            // button is enabled.
            if (bReadOnly || !(dbo instanceof IAttachmentFactory)) return;
            try {
                IAttachment att = ((IAttachmentFactory) dbo).newAttachment(context);
                // The whole file is read into memory, so a read error ends up in the catch below.
                att.setAttachment(Files.readAllBytes(f.toPath()));
                att.setDescription(f.getName());
                att.setFileName(f.getName());
                // A failed check shows its own message; the file is then neither queued nor
                // listed.
                if (AttachmentPanel_FileDrop.validate(this, att)) {
                    pending.add(att);
                    model.addElement(f.getName());
                }
            } catch (Exception ex) {
                Message.msg(this, "Could not attach " + f.getName(), ex);
            }
        }

        /**
         * Only queued files count as changes; names loaded in setup do not.
         */
        public boolean isDirty() {
            return !pending.isEmpty();
        }

        /**
         * Each attachment is removed from the queue only after its save returns. An SQLException
         * leaves it and the rest queued for another try. The cast requires each attachment to be a
         * DBObject.
         */
        public void save() throws SQLException {
            while (!pending.isEmpty()) {
                ((DBObject) pending.get(0)).save(context.getAnyConnection());
                pending.remove(0);
            }
        }

        public void adjust() {
        }

        public void bind(DBObject dbo) {
        }

        public void commit() {
        }

        public Object doFind(String strFind, int nP, Object o) {
            return null;
        }

        /**
         * A fixed caption, since the panel binds no field.
         */
        public String getValue() {
            return "Attachments";
        }

        public void getValues() {
        }

        public boolean isDataValid() {
            return true;
        }

        public void setCaption(String str) {
        }

        public void setControlFactory(ControlFactory cf) {
        }

        public void setEditable(int nEditable) {
        }

        public void setParameters(String strParameters) {
        }

        public void setValues() {
        }

        public void setup(String strCaption, String strFieldName) {
        }
    }
}
