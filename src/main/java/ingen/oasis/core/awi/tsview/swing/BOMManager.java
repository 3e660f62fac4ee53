/*
 * A Swing grid for editing a submittal's bill of material. Every request goes through send, which
 * stamps the request with the DBID and submittal ID, runs a SubmittalEditorBOM handler in this
 * process, and then commits the user context, or rolls it back on failure. transact rebuilds the
 * shared columns and cells arrays from an answer that carries lines, then gives that answer to the
 * Actions. GridModel, SelectionModel and the lookup methods all read those arrays. Tool-bar
 * buttons, Ctrl+C/Ctrl+V and cell edits all reach the handler this way, and the constructor loads
 * the first grid with GetBOM.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.submittals.awi.editor.bom.BOMActions;
import ingen.oasis.submittals.awi.editor.bom.api.SubmittalEditorBOM;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Message;
import norian.util.Debug;

/**
 * The desktop grid of a submittal's bill of material. Every change is a transaction sent to the
 * SubmittalEditorBOM handler (in this process, committed after); the grid is redrawn from the
 * lines it answers. Start: BOMManager submittal:DBID:ID (after the login).
 */
public class BOMManager {
    /** The commands of the tool bar, by the names Actions.doAction takes. */
    static final String[][] COMMANDS = {{"addRow", "Add row"}, {"copySelected", "Copy"}, {"paste", "Paste"},
        {"pasteRows", "Paste rows"}, {"moveSelectedRowUp", "Up"}, {"moveSelectedRowDown", "Down"},
        {"removeRow", "Remove"}, {"learnItem", "Learn"}};

    final UserContext context;
    final String strDBID;
    final int nSubmittalID;
    final Actions actions;
    final JPanel panel = new JPanel(new BorderLayout());
    final Label lblTitle = new Label(" ", "title");
    final JTable table;
    final GridModel model = new GridModel();
    final SelectionModel selection = new SelectionModel();
    /**
     * Both arrays start empty, so the model shows 0 rows and 0 columns until the first redraw;
     * redraw replaces the arrays rather than editing them.
     */
    String[] columns = new String[0];
    /**
     * cells[r][c] belongs to columns[c], and every row holds exactly columns.length cells.
     */
    Cell[][] cells = new Cell[0][];

    public BOMManager(UserContext context, String strDBID, int nSubmittalID, Actions actions) throws Exception {
        this.context = context;
        this.strDBID = strDBID;
        this.nSubmittalID = nSubmittalID;
        this.actions = actions;
        // The Actions must know this grid before the transact at the end of the constructor,
        // because that call ends with actions.setData.
        actions.setBOM(this);
        table = new JTable(model);
        table.setName("bom");
        table.setCellSelectionEnabled(true);
        // With auto-resize off, the preferred widths that redraw takes from the layout are kept as
        // given.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JToolBar toolbar = new JToolBar();
        for (String[] cmd : COMMANDS) {
            JButton b = new JButton(cmd[1]);
            b.setName(cmd[0]);
            // Each button sends its own command name, e.g. the "Up" button calls
            // doAction("moveSelectedRowUp").
            b.addActionListener(e -> actions.doAction(cmd[0]));
            toolbar.add(b);
        }
        // Ctrl+C and Ctrl+V on the focused table run the same commands as the Copy and Paste
        // buttons.
        bindKey(KeyEvent.VK_C, "copySelected");
        bindKey(KeyEvent.VK_V, "paste");
        JPanel pnlTop = new JPanel(new BorderLayout());
        pnlTop.add(lblTitle, BorderLayout.NORTH);
        pnlTop.add(toolbar, BorderLayout.SOUTH);
        panel.add(pnlTop, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        JObject jRequest = new JObject();
        jRequest.set("Request", "GetBOM");
        // If this first load fails, the exception leaves the constructor and no grid is built.
        transact(jRequest);
    }

    void bindKey(int nKey, String strAction) {
        // The command name is both the input-map key and the action-map key, so the keystroke
        // finds the action that passes that name on.
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(nKey, KeyEvent.CTRL_DOWN_MASK), strAction);
        table.getActionMap().put(strAction, new AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                actions.doAction(strAction);
            }
        });
    }

    /** Sends the request for this submittal to the handler and answers its reply. */
    JObject send(JObject jRequest) throws Exception {
        // These two fields are set on the caller's own request object and replace any values it
        // already held.
        jRequest.set("DBID", strDBID);
        jRequest.set("SubmittalID", nSubmittalID);
        try {
            JObject jResponse = new SubmittalEditorBOM().process(new APIContext(context, ""), null, new JObject(), jRequest, null);
            // The commit happens only after the handler returns. Any exception rolls the context
            // back and is then rethrown, so a failed request leaves nothing committed.
            context.commit();
            return jResponse;
        } catch (Exception ex) {
            context.rollback();
            throw ex;
        }
    }

    /** Sends the request and redraws the grid from the answer, which the actions then see. */
    public void transact(JObject jRequest) throws Exception {
        JObject jResponse = send(jRequest);
        // An answer without "lines" leaves the grid as it was, but the Actions still receive it.
        if (jResponse.getArrayForKey("lines") != null) {
            redraw(jResponse);
        }
        actions.setData(jResponse);
    }

    /** Sends the request without redrawing. */
    public void sendOnly(JObject jRequest) throws Exception {
        // The answer is dropped: the grid is not redrawn and the Actions are not told.
        send(jRequest);
    }

    void redraw(JObject jResponse) {
        JArray jaLayout = null;
        JArray jaWidths = null;
        JObject joLayout = jResponse.getObjectForKey("layout");
        // Column names and widths come only from the first entry of layout.rows, which has a
        // "layout" array of names and a "columns" array of {name,width} objects.
        if (joLayout != null && joLayout.getArrayForKey("rows") != null && joLayout.getArrayForKey("rows").getSize() > 0) {
            jaLayout = joLayout.getArrayForKey("rows").getObject(0).getArrayForKey("layout");
            jaWidths = joLayout.getArrayForKey("rows").getObject(0).getArrayForKey("columns");
        }
        // With no layout in the answer, the previous column names stay, and the new lines are read
        // against them.
        if (jaLayout != null) {
            columns = new String[jaLayout.getSize()];
            for (int c = 0; c < columns.length; c++) {
                columns[c] = jaLayout.getString(c);
            }
        }
        JArray jaLines = jResponse.getArrayForKey("lines");
        // redraw needs a non-null "lines" array, which transact checks before calling it.
        cells = new Cell[jaLines.getSize()][];
        for (int r = 0; r < cells.length; r++) {
            JObject joLine = jaLines.getObject(r);
            cells[r] = new Cell[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // A cell's ID is the line ID, "_" and the column name, e.g. line "P42" and column
                // "Qty" give "P42_Qty". This is the <rowID>_<column> signature form that update
                // requests use.
                cells[r][c] = new Cell(joLine.getStringForKey("ID") + "_" + columns[c], getText(joLine.getObjectForKey(columns[c])), r, c);
            }
        }
        // The structure change rebuilds the table's columns and drops their earlier widths, so the
        // widths are set only after this call.
        model.fireTableStructureChanged();
        for (int i = 0; jaWidths != null && i < jaWidths.getSize(); i++) {
            // Widths are matched to columns by name. Unknown names and widths of zero or less are
            // skipped, and columns with no entry keep the default width.
            int c = java.util.Arrays.asList(columns).indexOf(jaWidths.getObject(i).getStringForKey("name"));
            int nWidth = jaWidths.getObject(i).getIntegerForKey("width");
            if (c >= 0 && nWidth > 0) {
                table.getColumnModel().getColumn(c).setPreferredWidth(nWidth);
            }
        }
        // The title shows the answer's Message when it has one, else e.g. "Submittal DB1:7".
        lblTitle.setText(jResponse.getStringForKey("Message") == null ? "Submittal " + strDBID + ":" + nSubmittalID
                : jResponse.getStringForKey("Message"));
    }

    /** A cell's text: its value, or the number of pages of a Pages cell. */
    static String getText(JObject joCell) {
        if (joCell == null) {
            return "";
        }
        JArray jaPages = joCell.getArrayForKey("Pages");
        if (jaPages != null) {
            // A cell that has Pages shows only a count, e.g. three entries give "3 page(s)";
            // GridModel keeps the Pages column read-only.
            return jaPages.getSize() + " page(s)";
        }
        return joCell.getStringForKey("value", "");
    }

    public SelectionModel getSelectionModel() {
        return selection;
    }

    public Cell getCellWithUniqueID(String strID) {
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                // This is a linear scan over every cell; it returns null when no cell has the ID,
                // e.g. after a redraw that removed the row.
                if (cell.strUniqueID.equals(strID)) {
                    return cell;
                }
            }
        }
        return null;
    }

    public int getCellRowIndex(Cell cell) {
        // Row and column indexes are the positions from the last redraw.
        return cell.nRow;
    }

    public int getCellColumnIndex(Cell cell) {
        return cell.nColumn;
    }

    /** The cell at the place, null outside the grid. */
    public Cell getCellAt(int nRow, int nColumn) {
        // The bounds check lets callers pass the table's -1 (nothing editing or selected) and get
        // null back.
        return nRow >= 0 && nRow < cells.length && nColumn >= 0 && nColumn < columns.length ? cells[nRow][nColumn] : null;
    }

    /** The column's name, null outside the grid. */
    public String getColumnName(int nColumn) {
        return nColumn >= 0 && nColumn < columns.length ? columns[nColumn] : null;
    }

    public JTable getTable() {
        return table;
    }

    public Component getBOMControl() {
        return panel;
    }

    public IControlRegistry getControlRegistry() {
        // The registry holds only the title label; any other class, or null, gives an empty list.
        return strClass -> {
            List<IControl> l = new ArrayList<>();
            if (strClass != null && strClass.equals(lblTitle.getCSSClass())) {
                l.add(lblTitle);
            }
            return l;
        };
    }

    /** The grid's selection by cell signature. */
    public class SelectionModel {

        /** The selected cells, row by row (a new list the caller may change). */
        public List<String> getSelected() {
            List<String> l = new ArrayList<>();
            // This walks every selected row against every selected column, and isCellSelected
            // drops the pairs in that rectangle that are not actually selected.
            for (int r : table.getSelectedRows()) {
                for (int c : table.getSelectedColumns()) {
                    if (table.isCellSelected(r, c) && getCellAt(r, c) != null) {
                        l.add(cells[r][c].strUniqueID);
                    }
                }
            }
            return l;
        }

        /** The cell being edited, else the lead cell. */
        public String getEditCellID() {
            // When no cell is being edited, the table reports -1, which gives null here and falls
            // back to the lead cell.
            Cell cell = getCellAt(table.getEditingRow(), table.getEditingColumn());
            return cell == null ? getLeadSelectionID() : cell.strUniqueID;
        }

        public String getLeadSelectionID() {
            // The lead comes from the row and column selection models; -1 in either one gives
            // null.
            Cell cell = getCellAt(table.getSelectionModel().getLeadSelectionIndex(),
                    table.getColumnModel().getSelectionModel().getLeadSelectionIndex());
            return cell == null ? null : cell.strUniqueID;
        }
    }

    /** The cells as a table model; an edited value goes to the handler as an update of its cell. */
    class GridModel extends AbstractTableModel {
        public int getRowCount() {
            return cells.length;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int nColumn) {
            return columns[nColumn];
        }

        public Object getValueAt(int nRow, int nColumn) {
            return cells[nRow][nColumn].strText;
        }

        public boolean isCellEditable(int nRow, int nColumn) {
            // Only a column named exactly "Pages" is read-only; every other column can be edited.
            return !columns[nColumn].equals("Pages");
        }

        public void setValueAt(Object value, int nRow, int nColumn) {
            Cell cell = cells[nRow][nColumn];
            String strValue = value == null ? "" : value.toString();
            // An edit that leaves the text unchanged sends nothing to the handler.
            if (strValue.equals(cell.strText)) {
                return;
            }
            JObject jRequest = new JObject();
            JArray ja = new JArray();
            JObject jo = new JObject();
            jo.set("Signature", cell.strUniqueID);
            jo.set("Value", strValue);
            ja.add(jo);
            jRequest.set("Request", "UpdateAndGetBOM");
            jRequest.set("UpdateCell", ja);
            try {
                // A successful update redraws the grid from the answer; on failure redraw never
                // runs, so the old cells stay.
                transact(jRequest);
            } catch (Exception ex) {
                // setValueAt cannot throw checked exceptions, so a failure is logged and shown to
                // the user instead.
                Debug.getInstance().log(ex);
                Message.msg(panel, "Error", ex.getMessage());
            }
        }
    }

    /** Opens the grid of the submittal named by the argument (submittal:DBID:ID) after the login. */
    public static void main(String[] args) throws Exception {
        // Setup runs before a database connection is opened; the connection here is opened,
        // committed and closed by try-with-resources before the login.
        SystemIntalizer.beforeDatabaseConnect();
        try (Connection conn = DBLogin.open()) {
            conn.commit();
        }
        UserContext context = UserLogin.login(null);
        // The argument is resolved to its first transaction object and cast to a submittal; with
        // no argument, the submittal is null.
        CHSC_SUBMITTAL submittal = args.length == 0 ? null
                : (CHSC_SUBMITTAL) new URIToObject(args[0]).getFirstTransactionDBO(context);
        if (submittal == null) {
            System.err.println("No submittal " + (args.length == 0 ? "given (submittal:DBID:ID)" : args[0]));
            // The process stops with status 1 before any window is built.
            System.exit(1);
        }
        // The window is built on the event thread. An exception from the constructor is wrapped in
        // IllegalStateException, which invokeAndWait passes to main as an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                BOMManager bom = new BOMManager(context, submittal.getDBID(), submittal.getSubmittalID(), new BOMActions());
                JFrame frame = new JFrame("Bill of material - " + submittal.getProject());
                // Closing the window ends the whole process.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(bom.getBOMControl());
                frame.setSize(1000, 500);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }
}
