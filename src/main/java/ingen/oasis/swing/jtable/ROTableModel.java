/*
 * A read-only Swing table model over an array of DBObject rows, whose columns are Column objects
 * added one at a time. A plain column reads its property from the row on each call. A DBOColumn
 * value goes through a cache keyed "row:column". The first request for such a cell stores PENDING,
 * queues the computation on a shared worker thread and answers null. The worker then stores the
 * result and fires a cell update on the event thread, so the table asks again and reads the cached
 * value. computeColumns fills the cache on the calling thread instead, and setUseThreads(false)
 * computes each DBOColumn cell inline.
 */
package ingen.oasis.swing.jtable;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.util.Debug;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A read-only table of DBObject rows (null rows: none). Computed columns (DBOColumn) are filled
 * on a background thread unless setUseThreads(false).
 */
public class ROTableModel extends AbstractTableModel {
    /**
     * One executor serves every model, so computed cells of all tables run one at a time in
     * submission order. The daemon thread does not keep the JVM alive.
     */
    static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread th = new Thread(r, "ROTableModel");
        th.setDaemon(true);
        return th;
    });
    /**
     * Marks a cell whose computation is queued; it is compared by identity, so it cannot be
     * confused with a computed null.
     */
    static final Object PENDING = new Object();

    UserContext context;
    DBObject[] rows;
    final ArrayList<Column> columns = new ArrayList<>();
    /**
     * The event thread and the worker both use this map, so every access locks on it.
     */
    final HashMap<String, Object> cache = new HashMap<>();
    boolean bUseThreads = true;

    public ROTableModel(UserContext context, DBObject[] rows) {
        this.context = context;
        this.rows = rows;
    }

    public UserContext getContext() {
        return context;
    }

    public DBObject getRowDBObject(int nRow) {
        // Answers null for a null array or an out-of-range row instead of throwing;
        // Column.getValueAt depends on that.
        return rows == null || nRow < 0 || nRow >= rows.length ? null : rows[nRow];
    }

    public void setUseThreads(boolean b) {
        bUseThreads = b;
    }

    public void addColumn(Column col) {
        // Setting owner lets the column read rows through this model. The structure event makes a
        // JTable rebuild its columns.
        col.owner = this;
        columns.add(col);
        fireTableStructureChanged();
    }

    public void addTextField(String strLabel, String strProperty) {
        addColumn(new Column(strLabel, strProperty, String.class));
    }

    public void addTextField(String strProperty) {
        addTextField(strProperty, strProperty);
    }

    public void addNumberField(String strProperty) {
        addColumn(new Column(strProperty, strProperty, Number.class));
    }

    public void addDateField(String strLabel, String strProperty) {
        addColumn(new Column(strLabel, strProperty, Date.class));
    }

    public void addUserField(String strLabel, String strProperty) {
        addTextField(strLabel, strProperty);
    }

    public Column getColumnMap(int nColumn) {
        return columns.get(nColumn);
    }

    public int getRowCount() {
        return rows == null ? 0 : rows.length;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int nColumn) {
        return columns.get(nColumn).getColumnName();
    }

    public Class<?> getColumnClass(int nColumn) {
        // Answers valueClass, not columnClass, so a JTable chooses the renderer by value type:
        // Date, Number or, for most computed columns, Object.
        return columns.get(nColumn).valueClass;
    }

    public Object getValueAt(int nRow, int nColumn) {
        Column col = columns.get(nColumn);
        if (!(col instanceof DBOColumn) || !bUseThreads) return col.getValueAt(nRow);
        // For example, row 3, column 1 uses the key "3:1", the same form computeColumns writes.
        String strKey = nRow + ":" + nColumn;
        synchronized (cache) {
            // containsKey, not a null check, so a computed null is served from the cache instead
            // of being queued again.
            if (cache.containsKey(strKey)) {
                Object o = cache.get(strKey);
                return o == PENDING ? null : o;
            }
            // PENDING goes in under the lock before the job is queued, so repeated paints of one
            // cell queue only one job.
            cache.put(strKey, PENDING);
        }
        worker.execute(() -> {
            Object o = null;
            try {
                o = col.getValueAt(nRow);
            } catch (RuntimeException ex) {
                Debug.log(ex);
            }
            synchronized (cache) {
                cache.put(strKey, o);
            }
            // Model events must reach Swing on the event thread; the update repaints the cell, and
            // the repaint reads the cached value.
            SwingUtilities.invokeLater(() -> fireTableCellUpdated(nRow, nColumn));
        });
        return null;
    }

    /** Computes the computed columns at once, for readers that take the values once (a print, a web page). */
    public void computeColumns() {
        // Fires no table events and overwrites any PENDING entry with the real value.
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < getColumnCount(); c++) {
                if (columns.get(c) instanceof DBOColumn) {
                    Object o = columns.get(c).getValueAt(r);
                    synchronized (cache) {
                        cache.put(r + ":" + c, o);
                    }
                }
            }
        }
    }

    /** A column showing one property of the row. */
    public static class Column {
        ROTableModel owner;
        String strName;
        String strProperty;
        Class<?> columnClass;
        Class<?> valueClass;

        Column(String strName, String strProperty, Class<?> valueClass) {
            this.strName = strName;
            this.strProperty = strProperty;
            this.columnClass = valueClass;
            this.valueClass = valueClass;
        }

        public String getColumnName() {
            return strName;
        }

        /** The editor class of a computed column, else the class of the values. */
        public Class<?> getColumnClass() {
            return columnClass;
        }

        public Object getValueAt(int nRow) {
            DBObject dbo = owner.getRowDBObject(nRow);
            if (dbo == null) return null;
            // String columns read through get and the others through getValue, whose object goes
            // to the renderer unchanged.
            return valueClass == String.class ? dbo.get(strProperty) : dbo.getValue(strProperty);
        }
    }

    /** A column whose value a subclass computes from the row. */
    public static class DBOColumn extends Column {
        public DBOColumn(ROTableModel owner, String strName, Class<?> editorClass, String strFormat) {
            // A computed column has no property; Object is only a placeholder until the editor
            // class below sets the value class.
            super(strName, null, Object.class);
            this.owner = owner;
            this.columnClass = editorClass;
            String str = editorClass == null ? "" : editorClass.getSimpleName();
            // The value class comes from the prefix of the editor class's simple name: a name
            // starting "Number" gives Number, and a null editor gives "" and so Object.
            valueClass = str.startsWith("Date") ? Date.class : str.startsWith("Number") ? Number.class : Object.class;
        }

        public Object getValueAt(int nRow) {
            // The base class computes nothing, so a cell of a plain DBOColumn stays empty.
            return null;
        }
    }
}
