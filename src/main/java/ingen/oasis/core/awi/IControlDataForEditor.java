package ingen.oasis.core.awi;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Editable page data: the page sets the context, then the URI, then reads and writes the fields
 * its controls are bound to by name and row.
 */
public interface IControlDataForEditor extends IControlData {

    /** Null when the data may be saved, else the reason it may not. */
    String isDataValid();

    boolean isDirty();

    void startChanges();

    void endChanges();

    boolean save() throws Exception;

    void setContext(UserContext context);

    UserContext getContext();

    /**
     * Values are addressed by field name and row; a page binds its controls at row 0 when it
     * opens.
     */
    Object getValue(String strName, int nRow);

    void setValue(String strName, int nRow, Object value);

    /**
     * The defaults answer no specifiers and empty contact texts, never null.
     */
    default ArrayList<ICustomerWithRole> getAllSpecifiers() throws SQLException {
        return new ArrayList<>();
    }

    default String getCustomerContact(ICustomerWithRole customer) throws SQLException {
        return "";
    }

    default String getContactPhoneNumber(ICustomerWithRole customer) throws SQLException {
        return "";
    }
}
