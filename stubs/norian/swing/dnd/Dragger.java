// Stand-in for the maker's norian.swing library.
package norian.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.GraphicsEnvironment;
import javax.swing.JComponent;

/** Makes a component a drag source of the object getSelected() answers (handed as-is to a Dropper in this program). */
public abstract class Dragger extends DragSourceAdapter implements DragGestureListener {
    /** The flavor of an object dragged inside this program. */
    public static final DataFlavor LOCAL_OBJECT;

    static {
        DataFlavor df = null;
        try {
            df = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object");
        } catch (ClassNotFoundException ex) {
            // java.lang.Object is always there
        }
        LOCAL_OBJECT = df;
    }

    private Object dragged;

    public Dragger(JComponent source) {
        if (!GraphicsEnvironment.isHeadless()) {
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(source,
                    DnDConstants.ACTION_COPY_OR_MOVE, this);
        }
    }

    /** The object to drag. */
    public abstract Object getSelected();

    /** Called after a successful drop of the object. */
    public abstract void dropSuccess(Object o, boolean bMove);

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        Object o = getSelected();
        if (o == null) return;
        dragged = o;
        e.startDrag(DragSource.DefaultCopyDrop, new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {LOCAL_OBJECT};
            }

            public boolean isDataFlavorSupported(DataFlavor df) {
                return LOCAL_OBJECT.equals(df);
            }

            public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(df)) throw new UnsupportedFlavorException(df);
                return o;
            }
        }, this);
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        Object o = dragged;
        dragged = null;
        if (e.getDropSuccess()) dropSuccess(o, e.getDropAction() == DnDConstants.ACTION_MOVE);
    }
}
