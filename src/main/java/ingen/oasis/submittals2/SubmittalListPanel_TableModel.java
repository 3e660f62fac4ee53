/*
 * Read-only table model for the submittal list. Plain columns come from submittal fields. Computed
 * columns look up related data for each cell: quote number and RA date from a parent quote (parent
 * type 1), PO number from a parent PO (parent type 2), and getMaxSet of the submittal. A URI
 * column is added only in web mode. Each computed cell logs any exception and shows an empty cell,
 * so failed lookups render blank.
 */
package ingen.oasis.submittals2;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;

public class SubmittalListPanel_TableModel extends ROTableModel {

    public SubmittalListPanel_TableModel(UserContext context, DBObject[] data) {
        super(context, data);
        // Columns are registered after the superclass has taken the context and rows.
        init();
    }

    /**
     * URI text built from the submittal; this column exists only when the web login is active.
     */
    public class Uri extends DBOColumn {
        public Uri() {
            super(SubmittalListPanel_TableModel.this, "uri", TextEditor.class, "");
        }

        /**
         * Rows that are not submittals return null, which shows as an empty cell.
         */
        public Object getValueAt(int nRow) {
            Object o = null;
            DBObject dbo = SubmittalListPanel_TableModel.this.getRowDBObject(nRow);
            if (dbo instanceof CHSC_SUBMITTAL) {
                // The transaction opened here is closed when the lookup ends, whether or not URI
                // creation fails.
                try (UserContext context = SubmittalListPanel_TableModel.this.getContext().startTransaction()) {
                    CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
                    o = new URICreator(s).getURI();
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
            return o;
        }

    }

    public class DBOQuoteNumber extends DBOColumn {
        public DBOQuoteNumber() {
            super(SubmittalListPanel_TableModel.this, "QuoteNumber", TextEditor.class, "");
        }

        public Object getValueAt(int nRow) {
            Object o = null;
            DBObject dbo = SubmittalListPanel_TableModel.this.getRowDBObject(nRow);
            if (dbo instanceof CHSC_SUBMITTAL) {
                try (UserContext context = SubmittalListPanel_TableModel.this.getContext().startTransaction()) {
                    CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
                    // Only quote parents give a value; a PO parent or a missing quote leaves the
                    // cell empty.
                    if (s.getParentType() == 1) {
                        // The quote is loaded from the database on every cell request, using the
                        // parent's DBID and ID.
                        CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, s.getParentDBID(), s.getParentID());
                        if (q != null) {
                            o = q.getFullQuoteNumber();
                        }
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
            return o;
        }
    }

    public class DBLineCount extends DBOColumn {
        public DBLineCount() {
            super(SubmittalListPanel_TableModel.this, "LineCount", NumberEditor.class, "");
        }

        public Object getValueAt(int nRow) {
            Object o = null;
            DBObject dbo = SubmittalListPanel_TableModel.this.getRowDBObject(nRow);
            if (dbo instanceof CHSC_SUBMITTAL) {
                CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
                // Shows getMaxSet of the submittal rather than a count of pages. The transaction
                // here uses the submittal's own context instead of the table's.
                try (UserContext context = s.getContext().startTransaction()) {
                    o = s.getMaxSet();
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
            return o;
        }
    }

    public class DBRADate extends DBOColumn {
        public DBRADate() {
            super(SubmittalListPanel_TableModel.this, "RADate", DateEditor.class, "");
        }

        public Object getValueAt(int nRow) {
            Object o = null;
            DBObject dbo = SubmittalListPanel_TableModel.this.getRowDBObject(nRow);
            if (dbo instanceof CHSC_SUBMITTAL) {
                try (UserContext context = SubmittalListPanel_TableModel.this.getContext().startTransaction()) {
                    CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
                    // Same quote lookup as the quote number column, returning the quote's RA date
                    // instead.
                    if (s.getParentType() == 1) {
                        CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, s.getParentDBID(), s.getParentID());
                        if (q != null) {
                            o = q.getRADate();
                        }
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
            return o;
        }
    }

    public class DBOPONumber extends DBOColumn {
        public DBOPONumber() {
            super(SubmittalListPanel_TableModel.this, "PONumber", TextEditor.class, "");
        }

        public Object getValueAt(int nRow) {
            Object o = null;
            DBObject dbo = SubmittalListPanel_TableModel.this.getRowDBObject(nRow);
            if (dbo instanceof CHSC_SUBMITTAL) {
                try (UserContext context = SubmittalListPanel_TableModel.this.getContext().startTransaction()) {
                    CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
                    // Parent type 2 is the PO parent set when a submittal is created from a PO;
                    // other parents leave the cell empty.
                    if (s.getParentType() == 2) {
                        CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, s.getParentDBID(), s.getParentID());
                        if (po != null) {
                            o = po.getPONumber();
                        }
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
            return o;
        }
    }

    /**
     * Column order follows these calls: plain fields first, then the computed columns, with the
     * web-only URI column last.
     */
    void init() {
        addTextField("Description", "Project");
        addNumberField("SubmittalID");
        addTextField("Notes");
        addTextField("DBID");
        addTextField("SubmittalFooter");
        addTextField("Project");
        addTextField("Location");
        addTextField("Location State", "LocationState");
        addTextField("Remarks");
        addTextField("Notes");
        addTextField("FrontAndBack");
        addTextField("TerritoryID", "CreateTerritoryID");
        addTextField("Workgroup", "CreateTerritoryID");
        addDateField("Create Date", "CreateDate");
        addUserField("Create User ID", "CreateUser");
        addDateField("Update Date", "UpdateDate");
        addUserField("Updatated User", "UpdateUser");
        addUserField("Updated By", "UpdateUser");
        addUserField("Submitted By", "SubmittedBy");
        addDateField("Submited On", "SubmitedOn");
        addDateField("Bid Date", "BidDate");
        addTextField("Initial Item Count", "IntialItemCount");
        addTextField("Initial Item Match", "IntialItemMatch");
        addColumn(new DBOQuoteNumber());
        addColumn(new DBLineCount());
        addColumn(new DBOPONumber());
        addColumn(new DBRADate());
        // DBLogin.isWEB is read when the model is built, so each model keeps its column set for
        // its lifetime.
        if (DBLogin.isWEB()) addColumn((new Uri()));
    }

}
