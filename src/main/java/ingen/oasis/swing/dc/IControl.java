package ingen.oasis.swing.dc;

import istad.sql.DBObject;

/** A form control bound to one field of a DBObject; setValues shows the row, getValues writes it. */
public interface IControl {
    void adjust();

    void bind(DBObject dbo);

    void commit();

    Object doFind(String strFind, int nP, Object o);

    String getValue();

    void getValues();

    /**
     * False here makes ControlFactory.isDataValid false.
     */
    boolean isDataValid();

    void setCaption(String str);

    void setControlFactory(ControlFactory cf);

    void setEditable(int nEditable);

    void setParameters(String strParameters);

    void setValues();

    void setup(String strCaption, String strFieldName);
}
