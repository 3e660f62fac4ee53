/*
 * Converts one grid column between JSON and a plain object. The JSON constructor reads each key
 * and falls back to a default when the key is missing. The setters adjust individual fields, and
 * getJson writes them back under the same key constants. Reading and then writing therefore keeps
 * the values, with missing keys coming back filled with their defaults, except dropdownClass,
 * which stays absent.
 */
package ingen.oasis.interapp.bom;

import norian.json.JObject;

/**
 * One column of a BOM grid as the web pages keep it:
 * {columnName, dataType, width, dropdown, dropdownClass, editable}.
 */
public class BOMColumnJson {
    private static final String COLUMN_NAME_KEY = "columnName";
    private static final String DATA_TYPE_KEY = "dataType";
    private static final String WIDTH_KEY = "width";
    private static final String DROPDOWN_KEY = "dropdown";
    private static final String DROPDOWN_CLASS_KEY = "dropdownClass";
    private static final String EDITABLE_KEY = "editable";

    private String strColumnName;
    /**
     * Default data type, used when none is set or read.
     */
    private String strDataType = "Text";
    private int nWidth;
    private boolean bDropdown;
    private String strDropdownClass;
    /**
     * Columns are editable unless told otherwise.
     */
    private boolean bEditable = true;

    public BOMColumnJson() {
    }

    public BOMColumnJson(JObject json) {
        strColumnName = json.getStringForKey(COLUMN_NAME_KEY);
        // Falls back to the current value, "Text", when the key is absent.
        strDataType = json.getStringForKey(DATA_TYPE_KEY, strDataType);
        // A missing width gives 0 rather than calling the integer getter on an absent key.
        nWidth = json.getForKey(WIDTH_KEY) == null ? 0 : json.getIntegerForKey(WIDTH_KEY);
        bDropdown = json.getBooleanForKey(DROPDOWN_KEY);
        strDropdownClass = json.getStringForKey(DROPDOWN_CLASS_KEY);
        // An absent "editable" key means true; only an explicit false makes the column read-only.
        bEditable = json.getForKey(EDITABLE_KEY) == null || json.getBooleanForKey(EDITABLE_KEY);
    }

    public String getColumnName() {
        return strColumnName;
    }

    public void setColumnName(String strColumnName) {
        this.strColumnName = strColumnName;
    }

    public void setDataType(String strDataType) {
        this.strDataType = strDataType;
    }

    public int getWidth() {
        return nWidth;
    }

    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    public void setDropdown(boolean bDropdown) {
        this.bDropdown = bDropdown;
    }

    public String getDropdownClass() {
        return strDropdownClass;
    }

    public void setDropdownClass(String strDropdownClass) {
        this.strDropdownClass = strDropdownClass;
    }

    public void setEditable(boolean bEditable) {
        this.bEditable = bEditable;
    }

    public JObject getJson() {
        JObject json = new JObject();
        json.set(COLUMN_NAME_KEY, strColumnName);
        json.set(DATA_TYPE_KEY, strDataType);
        json.set(WIDTH_KEY, nWidth);
        json.set(DROPDOWN_KEY, bDropdown);
        // The class is written only when it is set, so a column without a dropdown class has no
        // dropdownClass key at all.
        if (strDropdownClass != null) {
            json.set(DROPDOWN_CLASS_KEY, strDropdownClass);
        }
        json.set(EDITABLE_KEY, bEditable);
        return json;
    }
}
