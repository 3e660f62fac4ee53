// Stand-in for the maker's norian.swing library.
package norian.swing.dnd;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;

/**
 * Makes components drop targets. Each dropped item is handed to process(): the object of a Dragger of this program,
 * else each dropped File, else a URL, else the dropped text.
 */
public abstract class Dropper extends DropTargetAdapter {
    private static final DataFlavor URL_FLAVOR;

    static {
        DataFlavor df = null;
        try {
            df = new DataFlavor("application/x-java-url;class=java.net.URL");
        } catch (ClassNotFoundException ex) {
            // java.net.URL is always there
        }
        URL_FLAVOR = df;
    }

    protected final Component owner;

    public Dropper(Component owner) {
        this.owner = owner;
        addDropTarget(owner);
    }

    public void addDropTarget(Component c) {
        if (!GraphicsEnvironment.isHeadless()) new DropTarget(c, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
    }

    /** Receives one dropped item. */
    public abstract void process(Object o) throws Exception;

    @Override
    public void drop(DropTargetDropEvent e) {
        List<Object> items = new ArrayList<>();
        try {
            // a copy, so that no drag source (a file manager) deletes its original
            e.acceptDrop((e.getSourceActions() & DnDConstants.ACTION_COPY) != 0
                    ? DnDConstants.ACTION_COPY : e.getDropAction());
            Transferable t = e.getTransferable();
            if (t.isDataFlavorSupported(Dragger.LOCAL_OBJECT)) {
                items.add(t.getTransferData(Dragger.LOCAL_OBJECT));
            } else if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                for (Object f : (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor)) items.add((File) f);
            } else if (t.isDataFlavorSupported(URL_FLAVOR)) {
                items.add((URL) t.getTransferData(URL_FLAVOR));
            } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                items.add(t.getTransferData(DataFlavor.stringFlavor));
            }
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
        }
        e.dropComplete(!items.isEmpty());
        // processed after the drop has finished, so that the handlers may open dialogs
        SwingUtilities.invokeLater(() -> {
            for (Object o : items) {
                try {
                    process(o);
                } catch (Exception ex) {
                    istad.swing.Message.msg(owner, "Drop failed", ex);
                }
            }
        });
    }
}
