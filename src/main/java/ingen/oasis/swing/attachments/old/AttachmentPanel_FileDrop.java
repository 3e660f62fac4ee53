/*
 * A transfer handler that accepts only file-list drops and passes each plain file to a consumer,
 * plus a static check that an attachment holds bytes and a name. importData skips directories and
 * returns true even when it passes nothing. Failing to read the drop shows a message and returns
 * false.
 */
package ingen.oasis.swing.attachments.old;

import ingen.oasis.swing.attachments.IAttachment;

import istad.swing.Message;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.TransferHandler;

/** Takes files dropped on an attachment list, and checks an attachment before it is saved. */
public class AttachmentPanel_FileDrop extends TransferHandler {
    Consumer<File> target;

    public AttachmentPanel_FileDrop(Consumer<File> target) {
        this.target = target;
    }

    public boolean canImport(TransferSupport ts) {
        // Text or other flavors are refused, so the drop cursor shows no drop.
        return ts.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    @SuppressWarnings("unchecked")
    public boolean importData(TransferSupport ts) {
        try {
            for (File f : (List<File>) ts.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
                // Only regular files are passed on; folders in the drop are skipped silently.
                if (f.isFile()) target.accept(f);
            }
            return true;
        } catch (Exception ex) {
            Message.msg(ts.getComponent(), "Could not attach the file", ex);
            return false;
        }
    }

    /** An attachment may be saved when it holds a named, non-empty file. */
    public static boolean validate(Component cmp, IAttachment att) {
        byte[] ab = att.getAttachment();
        // The check fails on null or zero-length bytes, or on a null or empty file name, and then
        // shows a message.
        if (ab == null || ab.length == 0 || att.getFileName() == null || att.getFileName().isEmpty()) {
            Message.msg(cmp, "Attachment not added", "The file " + att.getFileName() + " is empty.");
            return false;
        }
        return true;
    }
}
