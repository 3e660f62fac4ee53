// Stand-in for the maker's istad.sql library: the base of every CHSC_ row class.
package istad.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

/**
 * One row of one table. The values are kept by column name; {@link #getSelectListColumnNames()}
 * lists every column and {@link #getKeyColumnNames()} the ones that identify the row. A row read
 * from the database is updated by {@link #save(Connection)}, a new one is inserted.
 */
public abstract class DBObject {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    private boolean bNew = true;

    public abstract String getTableName();

    public abstract String[] getSelectListColumnNames();

    protected abstract String[] getKeyColumnNames();

    public Object getValue(String strColumn) {
        return values.get(strColumn.toUpperCase());
    }

    public void setValue(String strColumn, Object value) {
        values.put(strColumn.toUpperCase(), value);
    }

    /** The value of a column as text, null when it has none. */
    public String get(String strColumn) {
        Object o = getValue(strColumn);
        if (o == null) return null;
        if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        return o.toString();
    }

    /** Sets a column from its text, converted to the type of the value it holds. */
    public void setByName(String strColumn, String strValue) {
        Object old = getValue(strColumn);
        Object value = strValue;
        if (strValue != null && old != null && !(old instanceof String)) {
            String s = strValue.trim();
            if (old instanceof Integer) value = s.isEmpty() ? null : Integer.valueOf(new BigDecimal(s).intValue());
            else if (old instanceof BigDecimal) value = s.isEmpty() ? null : new BigDecimal(s);
            else if (old instanceof Date) value = s.isEmpty() ? null : Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
        }
        setValue(strColumn, value);
    }

    protected String getString(String strColumn) {
        return get(strColumn);
    }

    protected int getInt(String strColumn) {
        Object o = getValue(strColumn);
        if (o == null) return 0;
        if (o instanceof Number) return ((Number) o).intValue();
        String s = o.toString().trim();
        return s.isEmpty() ? 0 : new BigDecimal(s).intValue();
    }

    protected BigDecimal getBigDecimal(String strColumn) {
        Object o = getValue(strColumn);
        if (o == null || o instanceof BigDecimal) return (BigDecimal) o;
        return new BigDecimal(o.toString().trim());
    }

    protected Date getDate(String strColumn) {
        Object o = getValue(strColumn);
        if (o instanceof java.sql.Date) return new Date(((java.sql.Date) o).getTime());
        return (Date) o;
    }

    protected byte[] getBytes(String strColumn) {
        return (byte[]) getValue(strColumn);
    }

    public boolean isNew() {
        return bNew;
    }

    protected void setNew(boolean bNew) {
        this.bNew = bNew;
    }

    /** Fills the row from the current row of a result set holding its columns. */
    public void load(ResultSet res) throws SQLException {
        for (String c : getSelectListColumnNames()) {
            Object o = res.getObject(c);
            if (o instanceof java.sql.Blob) o = ((java.sql.Blob) o).getBytes(1, (int) ((java.sql.Blob) o).length());
            else if (o instanceof java.sql.Clob) o = ((java.sql.Clob) o).getSubString(1, (int) ((java.sql.Clob) o).length());
            else if (o instanceof Long || o instanceof Short || o instanceof Byte) o = ((Number) o).intValue();
            setValue(c, o);
        }
        bNew = false;
    }

    public void insert(Connection conn) throws SQLException {
        String[] cols = getSelectListColumnNames();
        StringBuilder sql = new StringBuilder("INSERT INTO " + getTableName() + " (" + String.join(", ", cols) + ") VALUES (");
        for (int i = 0; i < cols.length; i++) sql.append(i == 0 ? "?" : ", ?");
        List<Object> params = new ArrayList<>();
        for (String c : cols) params.add(getValue(c));
        execute(conn, sql.append(")").toString(), params.toArray());
        bNew = false;
    }

    public void update(Connection conn) throws SQLException {
        StringBuilder sql = new StringBuilder("UPDATE " + getTableName() + " SET ");
        List<Object> params = new ArrayList<>();
        boolean first = true;
        for (String c : getSelectListColumnNames()) {
            if (isKey(c)) continue;
            sql.append(first ? "" : ", ").append(c).append(" = ?");
            params.add(getValue(c));
            first = false;
        }
        execute(conn, sql.append(keyWhere(params)).toString(), params.toArray());
    }

    /** Inserts a new row, updates one that was read. */
    public void save(Connection conn) throws SQLException {
        if (bNew) insert(conn);
        else update(conn);
    }

    public void delete(Connection conn) throws SQLException {
        List<Object> params = new ArrayList<>();
        execute(conn, "DELETE FROM " + getTableName() + keyWhere(params), params.toArray());
        bNew = true;
    }

    private boolean isKey(String c) {
        for (String k : getKeyColumnNames()) if (k.equalsIgnoreCase(c)) return true;
        return false;
    }

    private String keyWhere(List<Object> params) {
        StringBuilder sql = new StringBuilder(" WHERE ");
        String[] keys = getKeyColumnNames();
        for (int i = 0; i < keys.length; i++) {
            sql.append(i == 0 ? "" : " AND ").append(keys[i]).append(" = ?");
            params.add(getValue(keys[i]));
        }
        return sql.toString();
    }

    /** Runs an insert, update or delete with its parameters; answers the rows changed. */
    public static int execute(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(conn, sql, params)) {
            return ps.executeUpdate();
        }
    }

    public static PreparedStatement prepare(Connection conn, String sql, Object... params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p instanceof Date && !(p instanceof Timestamp)) p = new Timestamp(((Date) p).getTime());
            ps.setObject(i + 1, p);
        }
        return ps;
    }

    /** The rows of the object's table that match a where clause ("" for all) with its parameters. */
    public static <T extends DBObject> List<T> select(Connection conn, Supplier<T> make, String where, Object... params)
            throws SQLException {
        T proto = make.get();
        String sql = "SELECT " + String.join(", ", proto.getSelectListColumnNames()) + " FROM " + proto.getTableName()
                + (where == null || where.isEmpty() ? "" : " " + where);
        List<T> list = new ArrayList<>();
        try (PreparedStatement ps = prepare(conn, sql, params); ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                T row = make.get();
                row.load(res);
                list.add(row);
            }
        }
        return list;
    }

    /** The next free number of a column: one more than the largest, among the rows of a where clause. */
    public static int nextID(Connection conn, String table, String column, String where, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(conn, "SELECT MAX(" + column + ") FROM " + table
                + (where == null || where.isEmpty() ? "" : " " + where), params); ResultSet res = ps.executeQuery()) {
            return res.next() ? res.getInt(1) + 1 : 1;
        }
    }

    public static String quote(String s) {
        if (s == null) return "NULL";
        return "'" + s.replace("'", "''") + "'";
    }

    public static String quote(int n) {
        return Integer.toString(n);
    }

    /** A date as a literal of the connection's database. */
    public static String quote(Connection conn, Date d) {
        if (d == null) return "NULL";
        return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(d) + "'";
    }

    /** The database's clock; this machine's without a connection. */
    public static Date getDBTime(Connection conn) throws SQLException {
        if (conn == null) return new Date();
        try (Statement st = conn.createStatement(); ResultSet res = st.executeQuery("SELECT CURRENT_TIMESTAMP")) {
            res.next();
            return new Date(res.getTimestamp(1).getTime());
        }
    }

    /** "A, B" with alias "a" gives "a.A, a.B". */
    public static String aliasSelectList(String strSelectList, String strAlias) {
        StringBuilder sb = new StringBuilder();
        for (String c : strSelectList.split(",")) sb.append(sb.length() == 0 ? "" : ", ").append(strAlias).append('.').append(c.trim());
        return sb.toString();
    }

    public static void close(ResultSet res) {
        if (res == null) return;
        try {
            Statement st = res.getStatement();
            res.close();
            if (st != null) st.close();
        } catch (SQLException e) {
            // already closed
        }
    }
}
